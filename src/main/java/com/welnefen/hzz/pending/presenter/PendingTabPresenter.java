/*
 * Connects PendingTabFragment to PendingModel for two lists, pending and finished. getDatas loads
 * page 1 of the list whose title matches, records the server total and the loaded count, and
 * pushes the parsed items to the view. The load-more methods request the next page only while
 * fewer items are loaded than the total. Page, count, total and department are shared by both
 * lists, so getDatas must run first, and paging reflects whichever list it loaded last.
 */
package com.welnefen.hzz.pending.presenter;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.PendingBean;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.pending.fragment.PendingTabFragment;
import com.welnefen.hzz.pending.model.PendingModel;
import com.welnefen.hzz.pending.paser.PendingPaser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingTabPresenter implements IPendingTabPresenter {


    private PendingTabFragment mView;
    private PendingModel mModel;

    /**
     * Last page requested from the server. It is reset to 1 on refresh and moved forward before
     * each load-more request.
     */
    private int pendingPage = 1;
    /**
     * Number of items loaded so far for the current list. It is compared with the total to decide
     * when paging ends.
     */
    private int pendingCurrentNum = 0;
    /**
     * Total reported by the server in data.total. It keeps its previous value when a response
     * carries no total.
     */
    private int pengingTotal = 0;
    /**
     * Department filter remembered from getDatas, so load-more requests use the same filter.
     */
    private String depart = "";


    public PendingTabPresenter(PendingTabFragment pendingTabFragment) {
        this.mView = pendingTabFragment;
        mModel = new PendingModel(pendingTabFragment.getActivity());
    }


    @Override
    public void getDatas(String which, String depart) {
        this.depart = depart;
        mView.showRefresh();
        // The list is chosen by comparing against localized title strings. A value matching
        // neither sends no request.
        if (which.equals(mView.getString(R.string.pending_title))){
            mModel.getPendingDatas(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    mView.closeRefresh();
                    try {
                        JSONObject object = new JSONObject(response.get());
                        // The total is read here because the parser returns only the items. A
                        // missing data object throws, which shows the network error toast instead
                        // of updating the list.
                        JSONObject data = object.getJSONObject("data");
                        if (!data.isNull("total")){
                            pengingTotal = data.getInt("total");
                        }
                        // The parser catches its own JSONException, so a malformed item list still
                        // reaches updateDatas as an empty or partial list.
                        List<PendingBean> list = PendingPaser.parserJson(response.get());
                        mView.updateDatas(list);
                        pendingCurrentNum = list.size();
                        // Only the pending list updates the badge count.
                        mView.refreshBadge(pengingTotal);
                        pendingPage = 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showToast(mView.getString(R.string.internet_error));
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    mView.closeRefresh();
                    mView.showToast(mView.getString(R.string.internet_error));
                }
            },"1",depart);
        }else if (which.equals(mView.getString(R.string.pending_finish))){
            mModel.getPendingFinishDatas(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    mView.closeRefresh();
                    try {
                        JSONObject object = new JSONObject(response.get());
                        JSONObject data = object.getJSONObject("data");
                        if (!data.isNull("total")){
                            pengingTotal = data.getInt("total");
                        }
                        List<PendingBean> list = PendingPaser.parserJson(response.get());
                        mView.updateDatas(list);
                        pendingCurrentNum = list.size();
                        pendingPage = 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showToast(mView.getString(R.string.internet_error));
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    mView.closeRefresh();
                    mView.showToast(mView.getString(R.string.internet_error));
                }
            },"1",depart);
        }
    }

    @Override
    public void addMorePengdingDatas() {
        // Example: with a total of 25, a refresh loads 10 items and two load-mores add 10 and 5.
        // The count then reaches 25 and the next call ends paging. A total of 0, or one never
        // received, ends paging at once.
        if (pendingCurrentNum >= pengingTotal){
            mView.loadMoreEnd();
        }else {
            // Incremented before the request so the new page number is sent. The failure handler
            // undoes it, so a retry asks for the same page again.
            pendingPage++;
            mModel.getPendingDatas(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // An unparsable page adds nothing and still completes. The count stays
                    // unchanged, so the next call requests the following page.
                    List<PendingBean> list = PendingPaser.parserJson(response.get());
                    mView.addDatas(list);
                    pendingCurrentNum += list.size();
                    mView.loadMoreComplete();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    mView.loadMoreFailed();
                    pendingPage--;
                }
            },pendingPage+"",depart);
        }
    }

    @Override
    public void addMorePengingFinishDatas() {
        if (pendingCurrentNum >= pengingTotal){
            mView.loadMoreEnd();
        }else {
            // Same page advance and rollback as the pending list, but against the finished-items
            // request.
            pendingPage++;
            mModel.getPendingFinishDatas(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    List<PendingBean> list = PendingPaser.parserJson(response.get());
                    mView.addDatas(list);
                    pendingCurrentNum += list.size();
                    mView.loadMoreComplete();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    mView.loadMoreFailed();
                    pendingPage--;
                }
            },pendingPage+"",depart);
        }
    }

}
