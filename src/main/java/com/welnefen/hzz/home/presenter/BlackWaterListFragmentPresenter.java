/*
 * Drives the paged black-water list in BlackWaterListFragment. doInitData and doSearch both
 * request page 1, and on success they reset the page, record the server total, refill the shared
 * datas list and bump searchGeneration. doLoadMore requests the next page with the stored search
 * text, appends the rows and adds their count to current until current reaches total. Every
 * callback first checks that the fragment still has an activity. Load-more callbacks also drop
 * replies from an older generation.
 */
package com.welnefen.hzz.home.presenter;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.BlackWaterListFragmentRecyclerBean;
import com.welnefen.hzz.home.fragment.BlackWaterListFragment;
import com.welnefen.hzz.home.model.BlackWaterModel;
import com.welnefen.hzz.home.paser.BlackWaterListFragmentRecyclerPaser;
import com.welnefen.hzz.nohttp.HttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackWaterListFragmentPresenter implements IBlackWaterListFragmentPresenter {
    private BlackWaterListFragment mView;
    private BlackWaterModel mModel;
    /**
     * The rows currently shown. getDataBean indexes into this list, so positions follow the order
     * in which the first page, a search or load-more added rows.
     */
    private List<BlackWaterListFragmentRecyclerBean> datas;
    /**
     * Text of the last successful search. It is sent with every later first-page and load-more
     * request.
     */
    private String searchContent = "";

    /**
     * page is the last page loaded, total is the server's count from the last first-page reply,
     * and current is the number of rows loaded since then.
     */
    private int page = 0;
    private int total = 0;
    private int current = 0;

    /**
     * Goes up each time a first page or a search arrives, so load-more replies that belong to an
     * older query are dropped.
     */
    private int searchGeneration = 0;

    public BlackWaterListFragmentPresenter(BlackWaterListFragment view) {
        this.mView = view;
        this.mModel = new BlackWaterModel(view.getContext());
    }

    @Override
    public void doInitData() {
        mView.showRefresh();
        mModel.getBlackWaterListDatas(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (mView.getActivity() == null) {
                    return;
                }
                mView.closeRefresh();
                page = 1;
                searchGeneration++;
                // total is read from the top-level total key of the reply, not from inside a data
                // object.
                getTotalNum(response.get());
                // datas is replaced with the freshly parsed list, whereas doSearch clears and
                // refills the existing list in place.
                datas = BlackWaterListFragmentRecyclerPaser.paserJson(response.get());
                current = datas.size();
                mView.updateDatas(datas);
                mView.loadMoreComplete();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (mView.getActivity() == null) {
                    return;
                }
                mView.closeRefresh();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        }, "1", searchContent);
    }

    /**
     * If the total key is null or the text is not valid JSON, total keeps its previous value.
     */
    private void getTotalNum(String response) {
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            if (!object.isNull("total")) {
                total = object.getInt("total");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLoadMore() {
        // For example, with total 25 and current 20, page 2 is requested. Once it adds 5 rows,
        // current reaches 25 and the next call ends loading.
        if (current >= total) {
            mView.loadMoreEnd();
        } else {
            // The page is advanced before the request and sent as a string. onFailed steps it back
            // so a retry asks for the same page.
            page += 1;
            final int generation = searchGeneration;
            mModel.getBlackWaterListDatas(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    if (mView.getActivity() == null || generation != searchGeneration) {
                        return;
                    }
                    List<BlackWaterListFragmentRecyclerBean> lists = BlackWaterListFragmentRecyclerPaser.paserJson(response.get());
                    // Appending to datas keeps view positions aligned with getDataBean, while
                    // addDatas passes only the new rows to the view.
                    datas.addAll(lists);
                    current = current + lists.size();
                    mView.addDatas(lists);
                    mView.loadMoreComplete();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    if (mView.getActivity() == null || generation != searchGeneration) {
                        return;
                    }
                    page -= 1;
                    mView.loadMoreFailed();
                }
            }, page + "", searchContent);
        }
    }

    @Override
    public void doSearch(final String content) {
        mView.showRefresh();
        mModel.getBlackWaterListDatas(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (mView.getActivity() == null) {
                    return;
                }
                mView.closeRefresh();
                page = 1;
                searchGeneration++;
                // The text is stored only on success, so a failed search keeps the previous text
                // for later load-more and refresh requests.
                searchContent = content;
                getTotalNum(response.get());
                // datas is still null if no first page has arrived yet. Otherwise the same list
                // object is cleared and refilled.
                if (datas == null) {
                    datas = new ArrayList<BlackWaterListFragmentRecyclerBean>();
                }
                datas.clear();
                datas.addAll(BlackWaterListFragmentRecyclerPaser.paserJson(response.get()));
                current = datas.size();
                mView.updateDatas(datas);
                mView.loadMoreComplete();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (mView.getActivity() == null) {
                    return;
                }
                mView.closeRefresh();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        }, "1", content);
    }

    @Override
    public BlackWaterListFragmentRecyclerBean getDataBean(int position) {
        return datas.get(position);
    }
}
