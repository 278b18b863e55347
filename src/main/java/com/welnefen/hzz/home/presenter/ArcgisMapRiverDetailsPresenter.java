/*
 * Runs the river detail search screen: it fills the level and area spinners, turns the chosen
 * filters into a first-page request, and pages further results in on demand. The spinner methods
 * must run before doSearch, because doSearch maps spinner positions back to the bean lists they
 * store. A successful search stores its filters, resets the counters and bumps searchGeneration.
 * doLoadMore then replays those filters with the next page number until the loaded count reaches
 * the server total.
 */
package com.welnefen.hzz.home.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.ArcgisMapRiverDetailsParentBean;
import com.welnefen.hzz.bean.ArcgisMapRiverDetailsSonbean;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.bean.OrganizationBean;
import com.welnefen.hzz.home.activity.ArcgisMapRiverDetailsActivity;
import com.welnefen.hzz.home.model.HomeModel;
import com.welnefen.hzz.home.paser.ArcgisMapRiverPaser;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArcgisMapRiverDetailsPresenter implements IArcgisMapRiverDetailsPresenter {
    private ArcgisMapRiverDetailsActivity mView;
    private HomeModel mModel;

    /**
     * Last page loaded for the current query. It is 0 before any search, and a successful search
     * sets it to 1.
     */
    private int page = 0;

    /**
     * Filled by getLevelSpinnerDatas. Spinner position n maps to element n-1 because position 0 is
     * the "all" entry added first.
     */
    private List<DataDictionaryBean> riverLevelBeans;
    /**
     * Filled by getAreaSpinnerDatas with the same offset of one for the leading "all areas" entry.
     */
    private List<OrganizationBean> organizationBeans;

    /**
     * Every marker of the current query. A search replaces it and each load-more appends to it.
     */
    private List<ArcgisMarkerInfoBean> riverAndBillboardLists;

    /**
     * Filters of the last successful search, replayed by doLoadMore so later pages match the
     * first.
     */
    private String searchLevel = "";
    private String searchArea = "";
    private String content = "";
    private String riverPeople = "";

    /**
     * total is the server's count from the last search reply, and currentNum counts markers added
     * since that search. Load-more stops once currentNum reaches total, which is already true at
     * construction when both are 0.
     */
    private int total = 0;
    private int currentNum = 0;

    /**
     * Goes up each time a search succeeds, so load-more replies that belong to an older query are
     * dropped.
     */
    private int searchGeneration = 0;

    public ArcgisMapRiverDetailsPresenter(ArcgisMapRiverDetailsActivity view) {
        this.mView = view;
        this.mModel = new HomeModel(view);
    }

    @Override
    public List<String> getLevelSpinnerDatas() {
        List<String> levelSpinnerDatas = new ArrayList<>();
        levelSpinnerDatas.add(mView.getString(R.string.arcgis_map_all));
        riverLevelBeans = CCPAppManager.getRiverLevelBean();
        for (DataDictionaryBean bean : riverLevelBeans) {
            levelSpinnerDatas.add(bean.getName());
        }
        return levelSpinnerDatas;
    }

    @Override
    public List<String> getAreaSpinnerDatas() {
        List<String> areaSpinnerLists = new ArrayList<>();
        areaSpinnerLists.add(mView.getString(R.string.arcgis_map_all_area));
        organizationBeans = CCPAppManager.getOrganizationBean();
        for (OrganizationBean bean : organizationBeans) {
            areaSpinnerLists.add(bean.getFullName());
        }
        return areaSpinnerLists;
    }

    @Override
    public void doSearch(final String riverPeople, final String content, final int levelIndex, final List<Integer> areaIndexList) {
        // Level position 0 leaves the level empty, so no level filter is sent. For example,
        // levelIndex 3 sends the code of riverLevelBeans element 2.
        String tempSearchLevel = "";
        if (levelIndex > 0) {
            tempSearchLevel = riverLevelBeans.get(levelIndex - 1).getCodeId();
        }
        final String finalLevel = tempSearchLevel;

        // Area positions become a comma-separated id list. For example, [2, 5] gives the ids of
        // organizationBeans elements 1 and 4, trimmed and joined as "id1,id4".
        final StringBuilder area = new StringBuilder();
        if (null != areaIndexList && areaIndexList.size() != 0) {
            for (int i = 0; i < areaIndexList.size(); i++) {
                int areaIndex = areaIndexList.get(i);
                // Position 0 is the all-areas entry. Reaching it ends the loop, so later positions
                // are ignored, and if it comes first no area filter is sent.
                if (areaIndex == 0) {
                    break;
                }
                if (area.length() > 0) {
                    area.append(",");
                }
                area.append(organizationBeans.get(areaIndex - 1).getOrganizationId().trim());
            }
        }
        mView.showDialog();
        // Always asks for page 1. The query fields are stored only in onSucceed, so a failed
        // search leaves the previous query, page and counts in place for load-more.
        mModel.getArcgisMapRiverDetailsDatas(1, content, finalLevel, area.toString(), riverPeople, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                mView.closeDialog();
                getTotalNum(response);
                ArcgisMapRiverDetailsPresenter.this.content = content;
                ArcgisMapRiverDetailsPresenter.this.searchLevel = finalLevel;
                ArcgisMapRiverDetailsPresenter.this.searchArea = area.toString();
                ArcgisMapRiverDetailsPresenter.this.riverPeople = riverPeople;
                page = 1;
                currentNum = 0;
                // Bumping the generation here makes any load-more reply started under the previous
                // query return early.
                searchGeneration++;
                riverAndBillboardLists = ArcgisMapRiverPaser.paserJson(response.get());
                List<MultiItemEntity> recycDatas = new ArrayList<>();
                // Each marker becomes one expandable parent row holding river name and level, with
                // a single child holding its detail, contact, coordinate and code fields.
                for (ArcgisMarkerInfoBean bean : riverAndBillboardLists) {
                    ArcgisMapRiverDetailsParentBean parentBean = new ArcgisMapRiverDetailsParentBean(bean.getRiverName(), bean.getRiverLevel());

                    parentBean.addSubItem(new ArcgisMapRiverDetailsSonbean(
                            bean.getBelong(), bean.getRiverStart(), bean.getRiverEnd(), bean.getRiverLength(),
                            bean.getName(), bean.getPost(), bean.getMobile(), bean.getLongitude(), bean.getLatitude(), bean.getRiverCode()));
                    recycDatas.add(parentBean);
                    currentNum++;
                }
                // updateRecyDatas replaces the shown list, while load-more uses addRecyDatas to
                // append.
                mView.updateRecyDatas(recycDatas);
                mView.setNeedLoadMore();
                mView.loadMoreComplete();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        });
    }

    /**
     * Reads data.total from the reply. If the key is null or the JSON cannot be parsed, total
     * keeps its previous value.
     */
    private void getTotalNum(Response<String> response) {
        JSONObject object = null;
        try {
            object = new JSONObject(response.get());
            JSONObject jsonObject = object.getJSONObject("data");
            if (!jsonObject.isNull("total")) {
                total = jsonObject.getInt("total");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLoadMore() {
        if (currentNum >= total) {
            mView.loadMoreEnd();
        } else {
            // The page is advanced before the request, and onFailed steps it back so a retry asks
            // for the same page.
            page += 1;
            final int generation = searchGeneration;
            mModel.getArcgisMapRiverDetailsDatas(page, content, searchLevel, searchArea, riverPeople, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    if (generation != searchGeneration) {
                        return;
                    }
                    List<ArcgisMarkerInfoBean> lists = ArcgisMapRiverPaser.paserJson(response.get());
                    // New markers are appended both to the stored list and to the view, keeping
                    // earlier rows and counting each one into currentNum.
                    riverAndBillboardLists.addAll(lists);
                    List<MultiItemEntity> recycDatas = new ArrayList<>();
                    for (ArcgisMarkerInfoBean bean : lists) {
                        ArcgisMapRiverDetailsParentBean parentBean = new ArcgisMapRiverDetailsParentBean(bean.getRiverName(), bean.getRiverLevel());
                        parentBean.addSubItem(new ArcgisMapRiverDetailsSonbean(
                                bean.getBelong(), bean.getRiverStart(), bean.getRiverEnd(), bean.getRiverLength(),
                                bean.getName(), bean.getPost(), bean.getMobile(), bean.getLongitude(), bean.getLatitude(), bean.getRiverCode()));
                        recycDatas.add(parentBean);
                        currentNum++;
                    }
                    mView.addRecyDatas(recycDatas);
                    mView.loadMoreComplete();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    if (generation != searchGeneration) {
                        return;
                    }
                    page -= 1;
                    mView.loadMoreFailed();
                }
            });
        }
    }
}
