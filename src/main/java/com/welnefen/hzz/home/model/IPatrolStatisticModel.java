/*
 * Contract for the patrol statistics screen: patrol counts, problem counts and handling rate, each
 * filtered by an organization area and a time range.
 */
package com.welnefen.hzz.home.model;

import com.welnefen.hzz.nohttp.HttpListener;

/**
 * apply: 巡查统计
 */

public interface IPatrolStatisticModel {

    
    void getPatrolStatisticData(String orgArea, String time, String endTime, HttpListener<String> httpListener);

    void getQuestionStatisticData(String orgArea, String time, String endTime, HttpListener<String> httpListener);

    void getDisposeStatisticData(String orgArea, String time, String endTime, HttpListener<String> httpListener);
}
