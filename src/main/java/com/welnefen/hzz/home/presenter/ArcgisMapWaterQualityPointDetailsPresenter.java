/*
 * Turns the water-quality point markers passed in at construction into expandable rows for the
 * view, without any network request. Each marker becomes a parent row titled with its section
 * name, with one child carrying river name, section type, target and measured quality, and
 * coordinates. getWaterQualityPointDatas shows every marker, and doFuzzyQuery shows the matching
 * subset; both replace the view's whole list.
 */
package com.welnefen.hzz.home.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.bean.ArcgisMapWaterDetailsParentBean;
import com.welnefen.hzz.bean.ArcgisMapWaterDetailsSonBean;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.home.activity.ArcgisMapWaterQualityPointDetailsActivity;
import com.welnefen.hzz.home.model.HomeModel;

import java.util.ArrayList;
import java.util.List;

public class ArcgisMapWaterQualityPointDetailsPresenter implements IArcgisMapWaterQualityPointDetailsPresenter {
    private ArcgisMapWaterQualityPointDetailsActivity mView;
    private List<ArcgisMarkerInfoBean> datas;
    private HomeModel mModel;

    public ArcgisMapWaterQualityPointDetailsPresenter(ArcgisMapWaterQualityPointDetailsActivity view, List<ArcgisMarkerInfoBean> datas) {
        this.mView = view;
        this.datas = datas;
    }

    @Override
    public void getWaterQualityPointDatas() {
        List<MultiItemEntity> recyData = new ArrayList<>();
        // A null list yields an empty row list, which is still pushed to the view so its rows are
        // cleared.
        if (null != datas) {
            for (ArcgisMarkerInfoBean bean : datas) {
                ArcgisMapWaterDetailsParentBean parentBean = new ArcgisMapWaterDetailsParentBean(bean.getWaterPointSectionName());
                parentBean.addSubItem(new ArcgisMapWaterDetailsSonBean(
                        bean.getWaterPointRiverName(),bean.getWaterPointSectionType(),bean.getWaterPointRiverTargetQuality(),bean.getWaterPointRiverQuality(),bean.getLongitude(),  bean.getLatitude()));
                recyData.add(parentBean);
            }
        }
        mView.updateRecyDatas(recyData);
    }

    @Override
    public void doFuzzyQuery(String content) {
        List<MultiItemEntity> recyData = new ArrayList<>();
        if (null != datas) {
            for (ArcgisMarkerInfoBean bean : datas) {
                // The match is a case-sensitive substring test on the section name only. An empty
                // query matches every marker, which brings back the full list.
                if (bean.getWaterPointSectionName().contains(content)) {
                    ArcgisMapWaterDetailsParentBean parentBean = new ArcgisMapWaterDetailsParentBean(bean.getWaterPointSectionName());
                    parentBean.addSubItem(new ArcgisMapWaterDetailsSonBean(
                            bean.getWaterPointRiverName(),bean.getWaterPointSectionType(),bean.getWaterPointRiverTargetQuality(),bean.getWaterPointRiverQuality(),bean.getLongitude(), bean.getLatitude()));
                    recyData.add(parentBean);
                }
            }
        }
        mView.updateRecyDatas(recyData);
    }
}
