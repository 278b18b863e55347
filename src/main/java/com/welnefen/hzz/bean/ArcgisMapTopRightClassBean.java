/*
 * Pairs two drawable resource ids, the layer icon and the detail icon, for one row of the map's
 * layer switcher. Both are fixed at construction.
 */
package com.welnefen.hzz.bean;

/**
 * 地图右上角图层切换条目：左侧图层图标和右侧详情图标
 */
public class ArcgisMapTopRightClassBean {
    private int imageLeft;//图层图标
    private int imageRight;//详情图标

    public ArcgisMapTopRightClassBean(int imageLeft, int imageRight) {
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
    }

    public int getImageLeft() {
        return imageLeft;
    }

    public int getImageRight() {
        return imageRight;
    }
}
