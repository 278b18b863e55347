/*
 * Child row under an outfall group, holding the outfall's river, time, type, partition, discharge
 * and intake ways, code and coordinates. It returns item type 1 to mark it as a detail row.
 */
package com.welnefen.hzz.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArcgisMapOutfallDetailsSonBean implements MultiItemEntity {

    public String riverName;//河流名称
    public String time;
    public String type;//类型
    public String partition;//分区类型
    public String outWay;//排放方式

    public String inWay;//纳污方式
    public String code;//排污口编码

    public double longitude;
    public double latitude;



    /**
     * The argument order matches the field declaration order, with the two coordinates last.
     */
    public ArcgisMapOutfallDetailsSonBean(String riverName, String time, String type, String partition, String outWay, String inWay, String code, double longitude, double latitude) {
        this.riverName = riverName;
        this.time = time;
        this.type = type;
        this.partition = partition;
        this.outWay = outWay;
        this.inWay = inWay;
        this.code = code;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
