/*
 * Holds a title and a drawable id, fixed at construction, for one home-grid cell or map legend
 * row.
 */
package com.welnefen.hzz.bean;

/**
 * 首页九格、地图图例的条目：标题和图片资源
 */
public class HomeClassBean {
    private String title;//标题
    private int image;//图片资源id

    public HomeClassBean(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
