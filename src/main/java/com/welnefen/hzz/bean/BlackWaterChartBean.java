/*
 * Holds one area's name and count for the black-water chart, read from a JSON item.
 */
package com.welnefen.hzz.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑臭水体图表统计：区域名称和数量
 */
public class BlackWaterChartBean {
    private String fullName;//区域名称
    private int count;//数量

    public BlackWaterChartBean(String fullName, int count) {
        this.fullName = fullName;
        this.count = count;
    }

    public String getFullName() {
        return fullName;
    }

    public int getCount() {
        return count;
    }

    /**
     * getString and getInt throw JSONException when a key is missing or count cannot be read as a
     * number, so one bad item stops the caller's whole parse.
     */
    public static BlackWaterChartBean getBlackWaterChartBean(JSONObject jsonObject) throws JSONException {
        return new BlackWaterChartBean(jsonObject.getString("fullName"), jsonObject.getInt("count"));
    }
}
