/*
 * Child row under a river group, holding the river's area, start and end points, length, the
 * owner's name, job and phone, map coordinates and code. It returns item type 1 to mark it as a
 * detail row.
 */
package com.welnefen.hzz.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArcgisMapRiverDetailsSonbean implements MultiItemEntity {

    public String area;
    public String riverStart;
    public String riverEnd;
    /**
     * The length is held as text, so no number parsing or unit handling happens in this bean.
     */
    public String riverLength;
    public String riverOwnerName;
    public String riverOwnerJob;
    public String riverOwnerPhone;
    public double longitude;
    public double latitude;
    public String riverCode;


    /**
     * Ten arguments map one-to-one onto the fields in declaration order. longitude and latitude
     * come before riverCode, so callers must keep this order when passing the two doubles and the
     * final string.
     */
    public ArcgisMapRiverDetailsSonbean(String area, String riverStart, String riverEnd, String riverLength, String riverOwnerName, String riverOwnerJob, String riverOwnerPhone, double longitude, double latitude, String riverCode) {
        this.area = area;
        this.riverStart = riverStart;
        this.riverEnd = riverEnd;
        this.riverLength = riverLength;
        this.riverOwnerName = riverOwnerName;
        this.riverOwnerJob = riverOwnerJob;
        this.riverOwnerPhone = riverOwnerPhone;
        this.longitude = longitude;
        this.latitude = latitude;
        this.riverCode = riverCode;

    }


    @Override
    public int getItemType() {
        return 1;
    }
}
