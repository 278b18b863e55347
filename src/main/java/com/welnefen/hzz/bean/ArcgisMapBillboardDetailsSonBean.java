/*
 * Child row shown under a river group, holding one billboard's name, area, image address and map
 * coordinates. getItemType returns 1 so the adapter can tell these rows apart from parent rows,
 * which return 0.
 */
package com.welnefen.hzz.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArcgisMapBillboardDetailsSonBean implements MultiItemEntity {
    public String billboardName;
    public String billboardArea;

    public String imageUrl;//图片地址

    public double longitude;
    public double latitude;


    /**
     * All five fields are set from the arguments in the order the fields are declared, with
     * longitude before latitude.
     */
    public ArcgisMapBillboardDetailsSonBean(String billboardName, String billboardArea, String imageUrl, double longitude, double latitude) {
        this.billboardName = billboardName;
        this.billboardArea = billboardArea;
        this.imageUrl = imageUrl;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
