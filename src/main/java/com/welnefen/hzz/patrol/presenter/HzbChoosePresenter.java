/*
 * Fetches the Hzb list for the choose activity and keeps the last parsed result. getHzbDatas shows
 * the dialog and asks PatrolModel for the data. On success it parses the response with
 * HzbChooseJsonPaser, stores the result in hzbBeanList and passes it to the view. On failure it
 * closes the dialog and shows the network error string.
 */
package com.welnefen.hzz.patrol.presenter;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.HzbBean;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.patrol.activity.HzbChooseActivity;
import com.welnefen.hzz.patrol.model.PatrolModel;
import com.welnefen.hzz.patrol.parser.HzbChooseJsonPaser;

import java.util.List;

public class HzbChoosePresenter implements IHzbChoosePresenter {
    private HzbChooseActivity mView;
    private PatrolModel mModel;
    private List<HzbBean> hzbBeanList;

    public HzbChoosePresenter(HzbChooseActivity mView) {
        this.mView = mView;
        mModel = new PatrolModel(mView);
    }

    @Override
    public void getHzbDatas() {
        mView.showDialog();
        mModel.getHzbChooseDatas(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                hzbBeanList = HzbChooseJsonPaser.paserJson(response.get());
                mView.updateRecyclerDatas(hzbBeanList);
                mView.closeDialog();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        });
    }

    @Override
    public List<HzbBean> getTotalDatas() {
        // Null until the first successful response; each success replaces the list rather than
        // merging into it.
        return hzbBeanList;
    }
}
