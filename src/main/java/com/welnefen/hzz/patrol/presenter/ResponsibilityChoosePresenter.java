/*
 * Loads the river and billboard list the user picks a responsibility from, 20 items per page, with
 * or without an organisation code. A fresh load or search replaces the list and records the
 * server's total, and loadMore then adds later pages until the loaded count reaches that total.
 * The page number, the counts, the last successful search filters and a search generation number
 * are shared by all these calls. A load-more reply is dropped if a search has succeeded since it
 * was sent, so old pages never mix into newer results.
 */
package com.welnefen.hzz.patrol.presenter;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.home.paser.ArcgisMapRiverPaser;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.patrol.activity.ResponsibilityChooseActivity;
import com.welnefen.hzz.patrol.model.PatrolModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsibilityChoosePresenter implements IResponsibilityChoosePresenter {

    private ResponsibilityChooseActivity mView;
    private PatrolModel mModel;

    public ResponsibilityChoosePresenter(ResponsibilityChooseActivity mView) {
        this.mView = mView;
        mModel = new PatrolModel(mView);
    }

    /**
     * The list shown on screen: it is replaced by loads and searches and added to by load-more,
     * and it is null until a first load succeeds.
     */
    private List<ArcgisMarkerInfoBean> riverAndBillboardLists;
    /**
     * page is the last page requested, total is the server's item count, and current is how many
     * items are held locally; loadMore compares current with total to know when to stop.
     */
    private int page = 1;
    private int total = 0;
    private int current = 0;

    /**
     * Goes up each time a search succeeds, so load-more replies that belong to an older query are
     * dropped.
     */
    private int searchGeneration = 0;
    /**
     * Filters saved only when a search succeeds, so load-more keeps using the last search that
     * worked, or empty strings before any search.
     */
    private String riverName = "";
    private String people = "";
    @Override
    public void getDatas() {
        mView.showDialog();
        mModel.getResponsibilityChooseDatas(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // The total sits under "data"; if "data" is missing, the exception skips the
                    // list update, and if only "total" is missing, the previous total is kept.
                    JSONObject json = new JSONObject(response.get()).getJSONObject("data");
                    if (!json.isNull("total")){
                        total = json.getInt("total");
                    }
                    riverAndBillboardLists = ArcgisMapRiverPaser.paserJson(response.get());
                    // current starts at the size of the first page, such as 20 when the server
                    // returns a full page.
                    current = riverAndBillboardLists.size();
                    mView.updateRecyDatas(riverAndBillboardLists);
                    mView.closeDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.closeDialog();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        },"1","20","","");
    }

    @Override
    public void getDatasByOrg(String orgCode) {
        mView.showDialog();
        mModel.getResponsibilityChooseDatasByOrg(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get()).getJSONObject("data");
                    if (!json.isNull("total")){
                        total = json.getInt("total");
                    }
                    riverAndBillboardLists = ArcgisMapRiverPaser.paserJson(response.get());
                    current = riverAndBillboardLists.size();
                    mView.updateRecyDatas(riverAndBillboardLists);
                    mView.closeDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.closeDialog();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        },"1","20","","",orgCode);
    }

    @Override
    public void doSearch(String riverName, String people) {
        mView.showDialog();
        mModel.getResponsibilityChooseDatas(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                mView.closeDialog();
                try {
                    JSONObject json = new JSONObject(response.get()).getJSONObject("data");
                    if (!json.isNull("total")){
                        total = json.getInt("total");
                    }
                    riverAndBillboardLists = ArcgisMapRiverPaser.paserJson(response.get());
                    current = riverAndBillboardLists.size();
                    page = 1;
                    // Raising the generation makes any load-more still waiting on an older query
                    // discard its reply.
                    searchGeneration++;
                    ResponsibilityChoosePresenter.this.riverName = riverName;
                    ResponsibilityChoosePresenter.this.people = people;
                    mView.updateRecyDatas(riverAndBillboardLists);
                    // Resets the load-more footer after a search.
                    mView.loadMoreComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        },"1","20",riverName,people);
    }

    /**
     * Does the same work as doSearch and also sends orgCode; it shares the same generation
     * counter, so it also cancels any load-more still waiting.
     */
    @Override
    public void doSearchByOrg(String riverName, String people, String orgCode) {
        mView.showDialog();
        mModel.getResponsibilityChooseDatasByOrg(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                mView.closeDialog();
                try {
                    JSONObject json = new JSONObject(response.get()).getJSONObject("data");
                    if (!json.isNull("total")){
                        total = json.getInt("total");
                    }
                    riverAndBillboardLists = ArcgisMapRiverPaser.paserJson(response.get());
                    current = riverAndBillboardLists.size();
                    page = 1;
                    searchGeneration++;
                    ResponsibilityChoosePresenter.this.riverName = riverName;
                    ResponsibilityChoosePresenter.this.people = people;
                    mView.updateRecyDatas(riverAndBillboardLists);
                    mView.loadMoreComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        },"1","20",riverName,people,orgCode);
    }

    @Override
    public void loadMore() {
        if (current >= total){
            mView.loadMoreEnd();
        }else {
            // page is raised before the request so the next page is asked for, and it is lowered
            // again if the request fails.
            page++;
            // Captures the generation at send time, to be compared when the reply arrives.
            final int generation = searchGeneration;
            mModel.getResponsibilityChooseDatas(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // A stale reply changes nothing, not even page, because the newer search has
                    // already set page back to 1.
                    if (generation != searchGeneration) {
                        return;
                    }
                    List<ArcgisMarkerInfoBean> riverAndBillboardLists = ArcgisMapRiverPaser.paserJson(response.get());
                    ResponsibilityChoosePresenter.this.riverAndBillboardLists.addAll(riverAndBillboardLists);
                    mView.addRecyDatas(riverAndBillboardLists);
                    // current grows by the number of items actually returned, so a short last page
                    // still ends paging once current reaches total.
                    current += riverAndBillboardLists.size();
                    mView.loadMoreComplete();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    if (generation != searchGeneration) {
                        return;
                    }
                    // Moving page back lets the next attempt request the same page again and not
                    // skip it.
                    page--;
                    mView.loadMoreFailed();
                }
            },page+"","20",riverName,people);
        }
    }

    @Override
    public void loadMoreByOrg(String orgCode) {
        if (current >= total){
            mView.loadMoreEnd();
        }else {
            page++;
            final int generation = searchGeneration;
            mModel.getResponsibilityChooseDatasByOrg(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    if (generation != searchGeneration) {
                        return;
                    }
                    List<ArcgisMarkerInfoBean> riverAndBillboardLists = ArcgisMapRiverPaser.paserJson(response.get());
                    ResponsibilityChoosePresenter.this.riverAndBillboardLists.addAll(riverAndBillboardLists);
                    mView.addRecyDatas(riverAndBillboardLists);
                    current += riverAndBillboardLists.size();
                    mView.loadMoreComplete();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    if (generation != searchGeneration) {
                        return;
                    }
                    page--;
                    mView.loadMoreFailed();
                }
            },page+"","20",riverName,people,orgCode);
        }
    }

    @Override
    public List<ArcgisMarkerInfoBean> getTotalDatas() {
        return riverAndBillboardLists;
    }
}
