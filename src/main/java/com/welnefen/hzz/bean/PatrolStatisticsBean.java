/*
 * Holds a user's patrol summary and builds it from the nested xccount object of a JSON response.
 * Counts default to 0, and the length, sent in meters, is divided by 1000 and passed through
 * AppUtils.formartToDoubleSize to give the kilometer string. With no xccount object the parser
 * returns null instead of an empty bean.
 */
package com.welnefen.hzz.bean;

import com.welnefen.hzz.utils.AppUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolStatisticsBean implements Serializable {


    /**
     * 问题数
     */
    private int questionCount = 0;

    /**
     * 处理数
     */
    private int processingCount = 0;
    /**
     * 巡查次数
     */
    private int patrolCount = 0;
    /**
     * 巡查长度（公里）
     */
    private String patrolLength = "0";
    /**
     * 本月巡查数
     */
    private int monthCount = 0;

    /**
     * Leaves every count at 0 and patrolLength at "0", the field defaults.
     */
    public PatrolStatisticsBean() {
    }

    /**
     * monthCount keeps its default of 0.
     */
    public PatrolStatisticsBean(String patrolLength, int patrolCount, int questionCount, int processingCount) {
        this.patrolLength = patrolLength;
        this.patrolCount = patrolCount;
        this.questionCount = questionCount;
        this.processingCount = processingCount;
    }

    public PatrolStatisticsBean(String patrolLength, int patrolCount, int questionCount, int processingCount, int monthCount) {
        this.patrolLength = patrolLength;
        this.patrolCount = patrolCount;
        this.questionCount = questionCount;
        this.processingCount = processingCount;
        this.monthCount = monthCount;
    }

    public String getPatrolLength() {
        return patrolLength;
    }

    public void setPatrolLength(String patrolLength) {
        this.patrolLength = patrolLength;
    }

    public int getPatrolCount() {
        return patrolCount;
    }

    public void setPatrolCount(int patrolCount) {
        this.patrolCount = patrolCount;
    }

    /**
     * This getter and setAtrolpCount read and write the same patrolCount field as getPatrolCount
     * and setPatrolCount.
     */
    public int getAtrolpCount() {
        return patrolCount;
    }

    public void setAtrolpCount(int patrolCount) {
        this.patrolCount = patrolCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getProcessingCount() {
        return processingCount;
    }

    public void setProcessingCount(int processingCount) {
        this.processingCount = processingCount;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }


    /**
     * Callers must handle a null return, which happens when xccount is missing or JSON null.
     * Inside it, each absent or null key gives 0, while a present non-numeric value throws
     * JSONException.
     */
    public static PatrolStatisticsBean getPatrolStatisticsBean(JSONObject jsonObject) throws JSONException {

        if (!jsonObject.isNull("xccount")) {
            JSONObject patrolStatistics = jsonObject.getJSONObject("xccount");

            int questionCount = patrolStatistics.isNull("QCOUNT") ? 0 : patrolStatistics.getInt("QCOUNT");
            double length = patrolStatistics.isNull("LENGTH") ? 0 : patrolStatistics.getDouble("LENGTH");
            int processingCount = patrolStatistics.isNull("CPCOUNT") ? 0 : patrolStatistics.getInt("CPCOUNT");
            int patrolCount = patrolStatistics.isNull("XCCOUNT") ? 0 : patrolStatistics.getInt("XCCOUNT");
            int monthCount = patrolStatistics.isNull("MCOUNT") ? 0 : patrolStatistics.getInt("MCOUNT");

            // 米转换为公里
            String lengthStr = AppUtils.formartToDoubleSize(length / 1000);

            // Example: LENGTH 2500 gives 2.5 before formatting; a missing LENGTH gives 0.0, so the
            // string is whatever the formatter produces for zero.
            return new PatrolStatisticsBean(lengthStr, patrolCount, questionCount, processingCount, monthCount);

        }
        return null;
    }
}
