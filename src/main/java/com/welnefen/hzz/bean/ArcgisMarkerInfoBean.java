/*
 * Holds the data behind one map marker in a single serializable type that covers several kinds of
 * marker: a river entry with its contact lists, a billboard, an outfall, and a water point. Each
 * of the five constructors fills only the fields of one kind and leaves the rest at their
 * defaults, which are null for strings and lists and 0.0 for the coordinates. A reader of a bean
 * must know which constructor built it, because a getter from another group returns null or 0.0
 * rather than failing. The getters and setters read and write the fields directly, with no checks.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;
import java.util.List;

public class ArcgisMarkerInfoBean implements Serializable{

    /**
     * Coordinates are plain doubles with no range check; a bean built by the three-string
     * constructor keeps 0.0 for both.
     */
    private double longitude;// 经度,
    private double latitude;//纬度,
    private String imageUrl;//图片id,

    /**
     * belong through department, and nameId, are filled only by the eighteen-argument constructor
     * or their setters; id is also set by the outfall and water point constructors, while
     * riverName and riverLevel are also set by the three-string constructor.
     */
    private String id;//流域id
    private String riverName;//流域name
    private String belong;//所属行政流域范围,
    private String riverStart;//起始点,
    private String riverEnd;//终点,
    private String riverLength;//长度
    private String riverLevel;//级别,
    private String name;//名字
    private String post;//职务,
    private String mobile;//手机,
    private String department;//部门;

    // BillboardBean
    private String billBoardName;
    /**
     * The billboard's own id is kept here, not in id, so getId() returns null for a bean built by
     * the billboard constructor.
     */
    private String billBoardId;
    private String billBoardRiverId;
    private String billBoardRiverName;
    private String billBoardArea;

    /**
     * Outfall fields, including the create time, are all strings and are filled only by the
     * twelve-argument constructor; no date or type parsing happens in this class.
     */
    private String outFallRiverName;
    private String outFallName;
    private String outFallType;
    private String outFallPartition;
    private String outFallCode;
    private String outFallDischargeType;
    private String outFallIntoRiverType;
    private String outFallCreateTime;
    private String outFallArea;


    /**
     * Water point fields are filled only by the nine-argument constructor; the time and both
     * quality values stay as the strings passed in.
     */
    private String waterPointRiverName;
    private String waterPointTime;
    private String waterPointSectionName;
    private String waterPointSectionType;
    private String waterPointRiverTargetQuality;
    private String waterPointRiverQuality;

    /**
     * riverCode is set by both river constructors, the three-string one and the eighteen-argument
     * one.
     */
    private String riverCode;

    private String nameId;

    /**
     * Both lists hold the references handed to the constructor or setter, not copies, so later
     * changes the caller makes through those lists show up in this bean; they stay null for every
     * marker kind except the eighteen-argument river one.
     */
    private List<RiverLiaisonManBean> riverLiaisonManBeanList;
    private List<RiverAssistantBean> riverAssistantBeanList;

    /**
     * Builds a river entry that carries only name, code and level; the code is the second
     * argument, and because all three are strings the compiler cannot catch a swap with the level.
     */
    public ArcgisMarkerInfoBean(String riverName, String riverCode, String riverLevel) {
        this.riverName = riverName;
        this.riverCode = riverCode;
        this.riverLevel = riverLevel;
    }

    /**
     * Builds the full river entry; the argument order does not follow the field order, with
     * imageUrl and the two coordinates after the contact fields, then the two lists, then nameId
     * before riverCode, so every call must match this exact order.
     */
    public ArcgisMarkerInfoBean(String id, String riverName, String belong, String riverStart, String riverEnd, String riverLength, String riverLevel, String name, String post, String mobile, String department, String imageUrl, double longitude, double latitude, List<RiverLiaisonManBean> riverLiaisonManBeanList, List<RiverAssistantBean> riverAssistantBeanList, String nameId, String riverCode){
        this.id = id;
        this.riverName = riverName;
        this.belong = belong;
        this.riverStart = riverStart;
        this.riverEnd = riverEnd;
        this.riverLength = riverLength;
        this.riverLevel = riverLevel;
        this.name = name;
        this.post = post;
        this.mobile = mobile;
        this.department = department;
        this.imageUrl = imageUrl;
        this.longitude = longitude;
        this.latitude = latitude;
        this.riverLiaisonManBeanList = riverLiaisonManBeanList;
        this.riverAssistantBeanList = riverAssistantBeanList;
        this.nameId = nameId;
        this.riverCode = riverCode;
    }

    /**
     * Builds a billboard marker from its coordinates, image and billboard fields; id, riverName
     * and all river, outfall and water point fields stay null.
     */
    public ArcgisMarkerInfoBean(double longitude, double latitude, String imageUrl, String billBoardName, String billBoardId, String billBoardRiverId, String billBoardRiverName, String billBoardArea) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.imageUrl = imageUrl;
        this.billBoardName = billBoardName;
        this.billBoardId = billBoardId;
        this.billBoardRiverId = billBoardRiverId;
        this.billBoardRiverName = billBoardRiverName;
        this.billBoardArea = billBoardArea;
    }

    /**
     * Builds an outfall marker; it shares the leading (String, double, double) shape with the
     * water point constructor and differs from it only in having twelve arguments rather than
     * nine, so a twelve-argument call lands here and a nine-argument one lands there, and changing
     * either count to match the other would make the two clash.
     */
    public ArcgisMarkerInfoBean(String id, double longitude, double latitude, String outFallRiverName, String outFallName, String outFallType, String outFallPartition, String outFallCode, String outFallDischargeType, String outFallIntoRiverType, String outFallCreateTime, String outFallArea) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.outFallRiverName = outFallRiverName;
        this.outFallName = outFallName;
        this.outFallType = outFallType;
        this.outFallPartition = outFallPartition;
        this.outFallCode = outFallCode;
        this.outFallDischargeType = outFallDischargeType;
        this.outFallIntoRiverType = outFallIntoRiverType;
        this.outFallCreateTime = outFallCreateTime;
        this.outFallArea = outFallArea;
    }

    /**
     * Builds a water point marker with id and coordinates; imageUrl is not set here, so
     * getImageUrl() returns null for these beans.
     */
    public ArcgisMarkerInfoBean(String id, double longitude, double latitude, String waterPointRiverName, String waterPointTime, String waterPointSectionName, String waterPointSectionType, String waterPointRiverTargetQuality, String waterPointRiverQuality) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.waterPointRiverName = waterPointRiverName;
        this.waterPointTime = waterPointTime;
        this.waterPointSectionName = waterPointSectionName;
        this.waterPointSectionType = waterPointSectionType;
        this.waterPointRiverTargetQuality = waterPointRiverTargetQuality;
        this.waterPointRiverQuality = waterPointRiverQuality;
    }

    public String getWaterPointTime() {
        return waterPointTime;
    }

    public void setWaterPointTime(String waterPointTime) {
        this.waterPointTime = waterPointTime;
    }

    /**
     * Returns the stored list itself, which is null unless the eighteen-argument constructor or
     * the setter supplied one.
     */
    public List<RiverLiaisonManBean> getRiverLiaisonManBeanList() {
        return riverLiaisonManBeanList;
    }

    public void setRiverLiaisonManBeanList(List<RiverLiaisonManBean> riverLiaisonManBeanList) {
        this.riverLiaisonManBeanList = riverLiaisonManBeanList;
    }

    public List<RiverAssistantBean> getRiverAssistantBeanList() {
        return riverAssistantBeanList;
    }

    public void setRiverAssistantBeanList(List<RiverAssistantBean> riverAssistantBeanList) {
        this.riverAssistantBeanList = riverAssistantBeanList;
    }

    public String getBillBoardName() {
        return billBoardName;
    }

    public void setBillBoardName(String billBoardName) {
        this.billBoardName = billBoardName;
    }

    public String getBillBoardId() {
        return billBoardId;
    }

    public void setBillBoardId(String billBoardId) {
        this.billBoardId = billBoardId;
    }

    public String getBillBoardRiverId() {
        return billBoardRiverId;
    }

    public void setBillBoardRiverId(String billBoardRiverId) {
        this.billBoardRiverId = billBoardRiverId;
    }

    public String getBillBoardRiverName() {
        return billBoardRiverName;
    }

    public void setBillBoardRiverName(String billBoardRiverName) {
        this.billBoardRiverName = billBoardRiverName;
    }

    public String getBillBoardArea() {
        return billBoardArea;
    }

    public void setBillBoardArea(String billBoardArea) {
        this.billBoardArea = billBoardArea;
    }

    public String getRiverCode() {
        return riverCode;
    }

    public void setRiverCode(String riverCode) {
        this.riverCode = riverCode;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getWaterPointRiverName() {
        return waterPointRiverName;
    }

    public void setWaterPointRiverName(String waterPointRiverName) {
        this.waterPointRiverName = waterPointRiverName;
    }

    public String getWaterPointSectionName() {
        return waterPointSectionName;
    }

    public void setWaterPointSectionName(String waterPointSectionName) {
        this.waterPointSectionName = waterPointSectionName;
    }

    public String getWaterPointSectionType() {
        return waterPointSectionType;
    }

    public void setWaterPointSectionType(String waterPointSectionType) {
        this.waterPointSectionType = waterPointSectionType;
    }

    public String getWaterPointRiverTargetQuality() {
        return waterPointRiverTargetQuality;
    }

    public void setWaterPointRiverTargetQuality(String waterPointRiverTargetQuality) {
        this.waterPointRiverTargetQuality = waterPointRiverTargetQuality;
    }

    public String getWaterPointRiverQuality() {
        return waterPointRiverQuality;
    }

    public void setWaterPointRiverQuality(String waterPointRiverQuality) {
        this.waterPointRiverQuality = waterPointRiverQuality;
    }

    public String getOutFallRiverName() {
        return outFallRiverName;
    }

    public void setOutFallRiverName(String outFallRiverName) {
        this.outFallRiverName = outFallRiverName;
    }

    public String getOutFallName() {
        return outFallName;
    }

    public void setOutFallName(String outFallName) {
        this.outFallName = outFallName;
    }

    public String getOutFallType() {
        return outFallType;
    }

    public void setOutFallType(String outFallType) {
        this.outFallType = outFallType;
    }

    public String getOutFallPartition() {
        return outFallPartition;
    }

    public void setOutFallPartition(String outFallPartition) {
        this.outFallPartition = outFallPartition;
    }

    public String getOutFallCode() {
        return outFallCode;
    }

    public void setOutFallCode(String outFallCode) {
        this.outFallCode = outFallCode;
    }

    public String getOutFallDischargeType() {
        return outFallDischargeType;
    }

    public void setOutFallDischargeType(String outFallDischargeType) {
        this.outFallDischargeType = outFallDischargeType;
    }

    public String getOutFallIntoRiverType() {
        return outFallIntoRiverType;
    }

    public void setOutFallIntoRiverType(String outFallIntoRiverType) {
        this.outFallIntoRiverType = outFallIntoRiverType;
    }

    public String getOutFallCreateTime() {
        return outFallCreateTime;
    }

    public void setOutFallCreateTime(String outFallCreateTime) {
        this.outFallCreateTime = outFallCreateTime;
    }

    public String getOutFallArea() {
        return outFallArea;
    }

    public void setOutFallArea(String outFallArea) {
        this.outFallArea = outFallArea;
    }

    /**
     * Returns the river, outfall or water point id; it is null for billboard beans, whose id is in
     * getBillBoardId(), and for beans from the three-string constructor.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns 0.0, not an error, when the three-string river constructor built the bean.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getRiverStart() {
        return riverStart;
    }

    public void setRiverStart(String riverStart) {
        this.riverStart = riverStart;
    }

    public String getRiverEnd() {
        return riverEnd;
    }

    public void setRiverEnd(String riverEnd) {
        this.riverEnd = riverEnd;
    }

    public String getRiverLength() {
        return riverLength;
    }

    public void setRiverLength(String riverLength) {
        this.riverLength = riverLength;
    }

    public String getRiverLevel() {
        return riverLevel;
    }

    public void setRiverLevel(String riverLevel) {
        this.riverLevel = riverLevel;
    }

    /**
     * name, post, mobile and department come only from the eighteen-argument constructor or their
     * setters.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * imageUrl is set only by the eighteen-argument river constructor and the billboard
     * constructor; outfall, water point and three-string beans return null.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
