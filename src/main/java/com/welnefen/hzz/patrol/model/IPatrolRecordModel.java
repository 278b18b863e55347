/*
 * Declares the paged, date-filtered patrol record query, whose reply goes to the given listener.
 */
package com.welnefen.hzz.patrol.model;

import com.welnefen.hzz.nohttp.HttpListener;

public interface IPatrolRecordModel {
    void doPatrolRecord(int pageNumber, int pageSize, String startDate, String endDate, HttpListener<String> httpListener);//巡查记录
}
