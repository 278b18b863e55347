/*
 * Runs a searchable, paged list of billboard markers for a map details screen.
 * getLevelSpinnerDatas fills the level choices and caches the level beans that getBillboardDatas
 * later uses to turn a spinner position into a level code. A search always fetches page 1; on
 * success it resets paging and stores its criteria. doLoadMore repeats the stored criteria with
 * the next page and stops once the shown count reaches the server's total. Each marker appears as
 * a parent row holding one child row.
 */
package com.welnefen.hzz.home.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.ArcgisMapBillboardDetailsParentBean;
import com.welnefen.hzz.bean.ArcgisMapBillboardDetailsSonBean;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.home.activity.ArcgisMapBillboardDetailsActivity;
import com.welnefen.hzz.home.model.HomeModel;
import com.welnefen.hzz.home.paser.ArcgisMapRiverBillboardPaser;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArcgisMapBillboardDetailsPresenter implements IArcgisMapBillboardDetailsPresenter {
    private ArcgisMapBillboardDetailsActivity mView;
    private HomeModel mModel;

    public ArcgisMapBillboardDetailsPresenter(ArcgisMapBillboardDetailsActivity view) {
        mView = view;
        mModel = new HomeModel(mView);
    }


    private int page = 1;
    private int total = 0;
    private int currentNum = 0;

    /**
     * Goes up each time a search succeeds, so load-more replies that belong to an older query are
     * dropped.
     */
    private int searchGeneration = 0;

    /**
     * Criteria of the last successful search. doLoadMore sends these, not the arguments of a
     * search that is still pending or that failed.
     */
    private String levelSearch = "";
    private String billboardNameSearch = "";
    private String riverNameSearch = "";

    /**
     * Set only by getLevelSpinnerDatas, so that method must run before getBillboardDatas is called
     * with a position above 0.
     */
    private List<DataDictionaryBean> riverLevelBeans;

    @Override
    public List<String> getLevelSpinnerDatas() {
        List<String> list = new ArrayList<>();
        // Entry 0 is the "all" choice, which shifts every level by one relative to
        // riverLevelBeans.
        list.add(mView.getString(R.string.arcgis_map_all));
        riverLevelBeans = CCPAppManager.getRiverLevelBean();
        for (DataDictionaryBean bean :
                riverLevelBeans) {
            list.add(bean.getName());
        }
        return list;
    }

    @Override
    public void getBillboardDatas(int position, final String billboardName, final String riverName) {
        // Position 0 sends an empty level. Position 2 reads riverLevelBeans.get(1), the second
        // level bean.
        final String finalLevel = position > 0 ? riverLevelBeans.get(position - 1).getCodeId() : "";
        mView.showDialog();
        mModel.getArcgisMapBillBoardDatas(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                mView.closeDialog();

                //总数
                getTotalNum(response);

                //页数从第一页初始化
                page = 1;
                //当前显示条数
                currentNum = 0;
                // Incremented only on success, so any load-more for the previous query that
                // returns after this point is ignored.
                searchGeneration++;

                //保存搜索条件
                billboardNameSearch = billboardName;
                riverNameSearch = riverName;
                levelSearch = finalLevel;

                // Each marker gives one parent row with its name and one child row with river,
                // area, image and coordinates. currentNum counts markers, not adapter rows.
                List<ArcgisMarkerInfoBean> list = ArcgisMapRiverBillboardPaser.paserJson(response.get());
                List<MultiItemEntity> lists = new ArrayList<>();
                for (ArcgisMarkerInfoBean bean :
                        list) {
                    ArcgisMapBillboardDetailsParentBean levelParentBean = new ArcgisMapBillboardDetailsParentBean(bean.getBillBoardName());
                    levelParentBean.addSubItem(new ArcgisMapBillboardDetailsSonBean(bean.getBillBoardRiverName(),
                            bean.getBillBoardArea(), bean.getImageUrl(), bean.getLongitude(), bean.getLatitude()));
                    lists.add(levelParentBean);
                    currentNum++;
                }
                mView.updateRecyDatas(lists);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                // A failure leaves the old criteria, page and counts in place, so load-more
                // continues the earlier search.
                mView.showToast(mView.getString(R.string.internet_error));
            }
        }, finalLevel, billboardName, riverName, 1);
    }

    private void getTotalNum(Response<String> response) {
        try {
            // Parses the reply a second time, separately from the parser, because the total sits
            // under "data". A JSON error, or a missing "data" or "total", leaves total at its
            // previous value.
            JSONObject object = new JSONObject(response.get());
            object = object.getJSONObject("data");
            if (!object.isNull("total"))
                total = object.getInt("total");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLoadMore() {
        // Example: with total 25 and replies of 10 markers each, currentNum is 10 after the
        // search. Two load-mores raise it to 20 and then 30, and the next call ends loading.
        if (currentNum >= total) {
            mView.loadMoreEnd();
        } else {
            //页数自增，获取数据
            page++;
            // Taken when the request is sent and compared in both callbacks.
            final int generation = searchGeneration;
            mModel.getArcgisMapBillBoardDatas(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    if (generation != searchGeneration) {
                        return;
                    }

                    List<ArcgisMarkerInfoBean> list = ArcgisMapRiverBillboardPaser.paserJson(response.get());
                    List<MultiItemEntity> lists = new ArrayList<>();
                    for (ArcgisMarkerInfoBean bean :
                            list) {
                        ArcgisMapBillboardDetailsParentBean levelParentBean = new ArcgisMapBillboardDetailsParentBean(bean.getBillBoardName());
                        levelParentBean.addSubItem(new ArcgisMapBillboardDetailsSonBean(bean.getBillBoardRiverName(),
                                bean.getBillBoardArea(), bean.getImageUrl(), bean.getLongitude(), bean.getLatitude()));
                        lists.add(levelParentBean);
                        currentNum++;
                    }
                    mView.addRecyDatas(lists);
                    mView.loadMoreComplete();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // A stale failure leaves page untouched, because the newer search has already
                    // reset it to 1.
                    if (generation != searchGeneration) {
                        return;
                    }
                    //请求失败页数减一
                    page--;
                    mView.loadMoreFailed();
                }
            }, levelSearch, billboardNameSearch, riverNameSearch, page);
        }
    }
}
