/*
 * Fetches black-water counts through BlackWaterModel and turns them into bar chart entries for
 * BlackWaterChartFragment. getChartDatas shows the refresh indicator, and the reply callback
 * closes it. The callback then parses the data array into BlackWaterChartBean objects and passes
 * both the bar entries and those beans to the view. A failed request only closes the indicator and
 * shows a network-error toast.
 */
package com.welnefen.hzz.home.presenter;

import com.github.mikephil.charting.data.BarEntry;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.BlackWaterChartBean;
import com.welnefen.hzz.home.fragment.BlackWaterChartFragment;
import com.welnefen.hzz.home.model.BlackWaterModel;
import com.welnefen.hzz.nohttp.HttpListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackWaterChartPresenter implements IBlackWaterChartPresenter {
    private BlackWaterChartFragment mView;
    private BlackWaterModel mModel;

    public BlackWaterChartPresenter(BlackWaterChartFragment view) {
        this.mView = view;
        this.mModel = new BlackWaterModel(view.getContext());
    }

    @Override
    public void getChartDatas() {
        mView.showRefresh();
        mModel.getBlackWaterChartDatas(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The reply can arrive after the fragment has left its activity. Returning early
                // keeps the callback off a detached view, and the refresh indicator is left as it
                // was.
                if (mView.getActivity() == null) {
                    return;
                }
                mView.closeRefresh();
                List<BlackWaterChartBean> lists = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        BlackWaterChartBean bean = BlackWaterChartBean.getBlackWaterChartBean(obj);
                        lists.add(bean);
                    }
                    //翻转集合，再组装成MPAndroidChart的柱状图数据
                    Collections.reverse(lists);
                    ArrayList<BarEntry> dataLists = new ArrayList<BarEntry>();
                    for (int i = 0; i < lists.size(); i++) {
                        BlackWaterChartBean bean = lists.get(i);
                        float count = bean.getCount();
                        // Bars sit 10 units apart on the x axis: three items give x = 0, 10 and
                        // 20. After the reverse, the last JSON element sits at x = 0. The bean
                        // list passed alongside keeps that same order, so bean i belongs to bar i.
                        dataLists.add(new BarEntry(10f * i, count));
                    }

                    mView.updateData(dataLists, lists);
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showToast(mView.getString(R.string.internet_error));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (mView.getActivity() == null) {
                    return;
                }
                mView.closeRefresh();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        });
    }
}
