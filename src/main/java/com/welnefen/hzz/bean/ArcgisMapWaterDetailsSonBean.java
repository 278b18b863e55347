/*
 * Child row under a section group, holding the river name, section type, target and measured
 * quality, and coordinates. It returns item type 1 to mark it as a detail row.
 */
package com.welnefen.hzz.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArcgisMapWaterDetailsSonBean implements MultiItemEntity {
    public String riverName;
    public String targetQuality;
    public String quality;

    public String sectionType;//断面类型

    public double longitude;
    public double latitude;

    /**
     * The argument order differs from the field order. sectionType is the second argument even
     * though it is declared after quality, so callers must pass it right after riverName.
     */
    public ArcgisMapWaterDetailsSonBean(String riverName,String sectionType, String targetQuality, String quality, double longitude, double latitude) {
        this.riverName = riverName;
        this.sectionType = sectionType;
        this.targetQuality = targetQuality;
        this.quality = quality;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
