/*
 * Shows a list of outfall markers held in memory and filters it by name, with no network request.
 * getOutfallDatas reads the list given to the constructor and shows every marker. doFuzzyQuery
 * reads the same list and shows only the markers whose name contains the typed text. Each marker
 * becomes a parent row with its name and area, holding one child row with its other details.
 */
package com.welnefen.hzz.home.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.bean.ArcgisMapOutfallDetailsParentBean;
import com.welnefen.hzz.bean.ArcgisMapOutfallDetailsSonBean;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.home.activity.ArcgisMapOutfallDetailsActivity;
import com.welnefen.hzz.home.model.HomeModel;

import java.util.ArrayList;
import java.util.List;

public class ArcgisMapOutfallDetailsPresenter implements IArcgisMapOutfallDetailsPresenter {
    private ArcgisMapOutfallDetailsActivity mView;
    private HomeModel mModel;
    /**
     * Held by reference from the constructor. It may be null, and both methods treat null as no
     * markers.
     */
    private List<ArcgisMarkerInfoBean> datas;

    public ArcgisMapOutfallDetailsPresenter(ArcgisMapOutfallDetailsActivity view,
                                            List<ArcgisMarkerInfoBean> datas) {
        mView = view;
        this.datas = datas;
    }

    @Override
    public void getOutfallDatas() {
        List<MultiItemEntity> lists = new ArrayList<>();
        // A null list still reaches updateRecyDatas, as an empty list, so the screen is cleared.
        if (datas != null) {
            for (ArcgisMarkerInfoBean bean :
                    datas) {
                ArcgisMapOutfallDetailsParentBean parentBean = new ArcgisMapOutfallDetailsParentBean(
                        bean.getOutFallName(),
                        bean.getOutFallArea());
                parentBean.addSubItem(new ArcgisMapOutfallDetailsSonBean(bean.getOutFallRiverName(),
                        bean.getOutFallCreateTime(),
                        bean.getOutFallType(),
                        bean.getOutFallPartition(),
                        bean.getOutFallDischargeType(),
                        bean.getOutFallIntoRiverType(),
                        bean.getOutFallCode(),
                        bean.getLongitude(),
                        bean.getLatitude()));
                lists.add(parentBean);
            }
        }

        mView.updateRecyDatas(lists);
    }

    @Override
    public void doFuzzyQuery(String partName) {
        List<MultiItemEntity> lists = new ArrayList<>();
        if (datas != null) {
            for (ArcgisMarkerInfoBean bean :
                    datas) {
                // Case-sensitive substring match using String.contains. An empty partName matches
                // every marker and gives the full list, while a null partName throws
                // NullPointerException. Example: "Bridge" matches "North Bridge Outfall" but not
                // "bridge".
                if (bean.getOutFallName().contains(partName)) {
                    ArcgisMapOutfallDetailsParentBean parentBean = new ArcgisMapOutfallDetailsParentBean(
                            bean.getOutFallName(),
                            bean.getOutFallArea());
                    parentBean.addSubItem(new ArcgisMapOutfallDetailsSonBean(bean.getOutFallRiverName(),
                            bean.getOutFallCreateTime(),
                            bean.getOutFallType(),
                            bean.getOutFallPartition(),
                            bean.getOutFallDischargeType(),
                            bean.getOutFallIntoRiverType(),
                            bean.getOutFallCode(),
                            bean.getLongitude(),
                            bean.getLatitude()));
                    lists.add(parentBean);
                }
            }
        }

        // Replaces the shown rows on each call, so filters don't stack; every query starts again
        // from the full list.
        mView.updateRecyDatas(lists);
    }
}
