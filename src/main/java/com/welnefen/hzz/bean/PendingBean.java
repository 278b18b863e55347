/*
 * Holds one pending item as a mutable, serializable value object. The all-arguments constructor
 * fills every field at once, and each field then has its own plain getter and setter. No method
 * checks, converts or defaults anything, so whatever the caller passes, including null for any
 * String, is stored and returned unchanged. Nothing here reads JSON or derives one field from
 * another. The two coordinates are the only primitive fields; the rest are text, so time, phone
 * and state values carry no parsed meaning inside this class.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime computes one from the class
 * shape; adding, removing or retyping a field changes it, and instances serialized before such a
 * change will not deserialize after it.
 */
public class PendingBean implements Serializable {

    private String id;//[id]
    private String handing;//[是否处理]
    private String questionSource;//[问题来源]
    private String river;//[河流]
    /**
     * Stored as a String, not a date type, so nothing here parses, orders or compares it; code
     * that sorts by time has to parse the text itself.
     */
    private String time;//[时间]
    private String governorname;//[行政区划]
    private String xcType;//[巡查类型]
    private String questionType;//[问题类型]
    private String questionDesc;//[问题描述]
    private String reportPeople;//[上报人]
    /**
     * Kept as a String rather than a number, so leading zeros and separators survive exactly as
     * given.
     */
    private String reportPeoplePhone;//[上报人电话]
    private String reportType;//[上报类型]
    private String photoPath;//[照片路径]
    /**
     * Primitive double, so it can never be null and defaults to 0.0; an instance cannot tell an
     * unknown position from a real 0.0 value.
     */
    private double longitude;//[经度]
    private double latitude;//[纬度]
    private String zgState;//[整改状态]
    private String zgPeople;//[整改人]
    private String zgDetails;//[整改详情]
    private String zgResult;//[整改结果]
    private String recordResultId;//[记录结果ID]
    private String recordId;//[记录ID]
    private String processUnit;//[处理单位]

    /**
     * Arguments are assigned purely by position, and twenty of the twenty-two are String, so
     * swapping two of them, for example questionType and questionDesc, still compiles and silently
     * stores each value in the other's field; note that longitude comes before latitude.
     */
    public PendingBean(String id, String handing, String questionSource, String river, String time, String governorname, String xcType, String questionType, String questionDesc, String reportPeople, String reportPeoplePhone, String reportType, String photoPath, double longitude, double latitude, String zgState, String zgPeople, String zgDetails, String zgResult, String recordResultId, String recordId, String processUnit) {
        this.id = id;
        this.handing = handing;
        this.questionSource = questionSource;
        this.river = river;
        this.time = time;
        this.governorname = governorname;
        this.xcType = xcType;
        this.questionType = questionType;
        this.questionDesc = questionDesc;
        this.reportPeople = reportPeople;
        this.reportPeoplePhone = reportPeoplePhone;
        this.reportType = reportType;
        this.photoPath = photoPath;
        this.longitude = longitude;
        this.latitude = latitude;
        this.zgState = zgState;
        this.zgPeople = zgPeople;
        this.zgDetails = zgDetails;
        this.zgResult = zgResult;
        this.recordResultId = recordResultId;
        this.recordId = recordId;
        this.processUnit = processUnit;
    }
    /**
     * This setter and all the ones below only replace the stored value; none validate, trim or
     * reject null, and with no synchronization, an instance shared across threads needs outside
     * coordination.
     */
    public String getProcessUnit() {
        return processUnit;
    }
    public void setProcessUnit(String processUnit) {
        this.processUnit = processUnit;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
    public String getRecordResultId() {
        return recordResultId;
    }

    public void setRecordResultId(String recordResultId) {
        this.recordResultId = recordResultId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHanding() {
        return handing;
    }

    public void setHanding(String handing) {
        this.handing = handing;
    }

    public String getQuestionSource() {
        return questionSource;
    }

    public void setQuestionSource(String questionSource) {
        this.questionSource = questionSource;
    }

    public String getRiver() {
        return river;
    }

    public void setRiver(String river) {
        this.river = river;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGovernorname() {
        return governorname;
    }

    public void setGovernorname(String governorname) {
        this.governorname = governorname;
    }

    public String getXcType() {
        return xcType;
    }

    public void setXcType(String xcType) {
        this.xcType = xcType;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public String getReportPeople() {
        return reportPeople;
    }

    public void setReportPeople(String reportPeople) {
        this.reportPeople = reportPeople;
    }

    public String getReportPeoplePhone() {
        return reportPeoplePhone;
    }

    public void setReportPeoplePhone(String reportPeoplePhone) {
        this.reportPeoplePhone = reportPeoplePhone;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Latitude and longitude are read and set independently; nothing ties the pair together, so
     * setting one leaves the other as it was.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getZgState() {
        return zgState;
    }

    public void setZgState(String zgState) {
        this.zgState = zgState;
    }

    public String getZgPeople() {
        return zgPeople;
    }

    public void setZgPeople(String zgPeople) {
        this.zgPeople = zgPeople;
    }

    public String getZgDetails() {
        return zgDetails;
    }

    public void setZgDetails(String zgDetails) {
        this.zgDetails = zgDetails;
    }

    public String getZgResult() {
        return zgResult;
    }

    public void setZgResult(String zgResult) {
        this.zgResult = zgResult;
    }
}
