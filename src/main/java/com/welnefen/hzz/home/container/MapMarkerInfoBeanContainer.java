/*
 * Holds, in one shared instance, the marker lists drawn on the map: river and chief records for
 * four admin levels, outfalls and water-quality points. Callers put lists in with the setters and
 * read them back with the getters. Each getter returns an empty list while its field is null, so
 * readers need no null check. The setters keep the caller's list itself, so later changes made
 * through either side are shared.
 */
package com.welnefen.hzz.home.container;

import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上显示图标的容器
 */
public class MapMarkerInfoBeanContainer {

    private List<ArcgisMarkerInfoBean> riverAndBillboardListsLevelOne;          //市级河道、河湖长所有信息
    private List<ArcgisMarkerInfoBean> riverAndBillboardListsLevelTwo;          //区级河道、河湖长所有信息
    private List<ArcgisMarkerInfoBean> riverAndBillboardListsLevelThree;        //乡镇级河道、河湖长所有信息
    private List<ArcgisMarkerInfoBean> riverAndBillboardListsLevelFour;         //村级河道、河湖长所有信息
    private List<ArcgisMarkerInfoBean> outFallLists;                            // 所有排污口
    private List<ArcgisMarkerInfoBean> waterQualityPointLists;                  // 所有水质监测点

    /**
     * Built once in the static block and returned by getInstance. The public constructor still
     * allows separate, unshared instances.
     */
    private static MapMarkerInfoBeanContainer container;


    static {
        container = new MapMarkerInfoBeanContainer();
    }

    public static MapMarkerInfoBeanContainer getInstance() {
        return container;
    }

    public MapMarkerInfoBeanContainer() {
    }

    /**
     * When nothing has been set, each call returns a new empty ArrayList that is not stored, so
     * items added to it are lost. The other getters work the same way.
     */
    public List<ArcgisMarkerInfoBean> getRiverAndBillboardListsLevelOne() {
        if (riverAndBillboardListsLevelOne == null){
            return new ArrayList<>();
        }
        return riverAndBillboardListsLevelOne;
    }

    /**
     * Stores the reference as given. Passing null makes the getter fall back to an empty list
     * again.
     */
    public void setRiverAndBillboardListsLevelOne(List<ArcgisMarkerInfoBean> riverAndBillboardListsLevelOne) {
        this.riverAndBillboardListsLevelOne = riverAndBillboardListsLevelOne;
    }

    public List<ArcgisMarkerInfoBean> getRiverAndBillboardListsLevelTwo() {
        if (riverAndBillboardListsLevelTwo == null){
            return new ArrayList<>();
        }
        return riverAndBillboardListsLevelTwo;
    }

    public void setRiverAndBillboardListsLevelTwo(List<ArcgisMarkerInfoBean> riverAndBillboardListsLevelTwo) {
        this.riverAndBillboardListsLevelTwo = riverAndBillboardListsLevelTwo;
    }

    public List<ArcgisMarkerInfoBean> getRiverAndBillboardListsLevelThree() {
        if (riverAndBillboardListsLevelThree == null){
            return new ArrayList<>();
        }
        return riverAndBillboardListsLevelThree;
    }

    public void setRiverAndBillboardListsLevelThree(List<ArcgisMarkerInfoBean> riverAndBillboardListsLevelThree) {
        this.riverAndBillboardListsLevelThree = riverAndBillboardListsLevelThree;
    }

    public List<ArcgisMarkerInfoBean> getRiverAndBillboardListsLevelFour() {
        if (riverAndBillboardListsLevelFour == null){
            return new ArrayList<>();
        }
        return riverAndBillboardListsLevelFour;
    }

    public void setRiverAndBillboardListsLevelFour(List<ArcgisMarkerInfoBean> riverAndBillboardListsLevelFour) {
        this.riverAndBillboardListsLevelFour = riverAndBillboardListsLevelFour;
    }

    public List<ArcgisMarkerInfoBean> getOutFallLists() {
        if (outFallLists == null){
            return new ArrayList<>();
        }
        return outFallLists;
    }

    public void setOutFallLists(List<ArcgisMarkerInfoBean> outFallLists) {
        this.outFallLists = outFallLists;
    }

    public List<ArcgisMarkerInfoBean> getWaterQualityPointLists() {
        if (waterQualityPointLists == null){
            return new ArrayList<>();
        }
        return waterQualityPointLists;
    }

    public void setWaterQualityPointLists(List<ArcgisMarkerInfoBean> waterQualityPointLists) {
        this.waterQualityPointLists = waterQualityPointLists;
    }
}
