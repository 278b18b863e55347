/*
 * Holds one record as a serializable value: river and location data, names, water values,
 * timestamps, and investment and progress fields. The only way to fill it is the 36-argument
 * constructor, which copies each argument into the field of the same name. The getters and setters
 * then read and write those fields directly. Apart from longitude and latitude, which are doubles,
 * every field is a String, so this class does no parsing, unit handling or range checking.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

public class BlackWaterListFragmentRecyclerBean implements Serializable {

    /**
     * id and blackwaterid are separate fields, filled from the first and fifteenth constructor
     * arguments; nothing here ties one to the other.
     */
    private String id;//id
    /**
     * riverid and rivername are independent strings; the class does not check that they describe
     * the same river.
     */
    private String riverid;//所在河流ID
    private String implyear;
    /**
     * Unlike the other fields these are primitives, so they can never be null; a caller with no
     * coordinate still has to pass a number, and 0.0 cannot be told apart from a real value here.
     */
    private double longitude;//经度
    private double latitude;//纬度
    /**
     * Type-like values such as sewagetype are kept as the strings received, not mapped to codes.
     */
    private String sewagetype;
    private String company;
    private String riverlength;
    private String rivername;
    /**
     * orgarea and orgareastr are stored side by side as given, as are company and companyname; the
     * class derives neither from the other.
     */
    private String orgarea;
    private String username;
    private String post;
    private String orgareastr;
    private String companyname;
    private String blackwaterid;
    /**
     * The water values from waterpollution through redoxpotential are Strings, so sorting or
     * comparing them numerically needs parsing first, and a non-numeric value is kept as it is.
     */
    private String waterpollution;
    private String dissolvedoxygen;
    private String ammonianitrogen;
    private String transparency;
    private String redoxpotential;
    /**
     * All time fields from here to reendtime are plain strings and no format is enforced, so
     * comparing them as strings only orders them correctly if every value shares one fixed-width
     * format.
     */
    private String datatime;
    private String createtime;
    private String modifyer;
    private String lastmodifytime;
    private String creater;
    private String realdatatime;
    private String rectification;
    private String restarttime;
    private String reendtime;
    private String remarks;
    /**
     * Investment amounts are Strings too, so adding plannedinvestment and compinvestment requires
     * converting both first.
     */
    private String plannedinvestment;
    private String compinvestment;
    /**
     * The last four fields take the final four constructor arguments, in the same order.
     */
    private String makepro;
    private String tender;
    private String construction;
    private String finished;

    /**
     * Takes all 36 values by position, in field order; 34 of them are Strings, so swapping two of
     * those still compiles and stores each in the wrong field, while the two doubles must sit
     * fourth and fifth. Every reference is stored as passed, null included.
     */
    public BlackWaterListFragmentRecyclerBean(String id, String riverid, String implyear, double longitude, double latitude, String sewagetype, String company, String riverlength, String rivername, String orgarea, String username, String post, String orgareastr, String companyname, String blackwaterid, String waterpollution, String dissolvedoxygen, String ammonianitrogen, String transparency, String redoxpotential, String datatime, String createtime, String modifyer, String lastmodifytime, String creater, String realdatatime, String rectification, String restarttime, String reendtime, String remarks, String plannedinvestment, String compinvestment, String makepro, String tender, String construction, String finished) {
        this.id = id;
        this.riverid = riverid;
        this.implyear = implyear;
        this.longitude = longitude;
        this.latitude = latitude;
        this.sewagetype = sewagetype;
        this.company = company;
        this.riverlength = riverlength;
        this.rivername = rivername;
        this.orgarea = orgarea;
        this.username = username;
        this.post = post;
        this.orgareastr = orgareastr;
        this.companyname = companyname;
        this.blackwaterid = blackwaterid;
        this.waterpollution = waterpollution;
        this.dissolvedoxygen = dissolvedoxygen;
        this.ammonianitrogen = ammonianitrogen;
        this.transparency = transparency;
        this.redoxpotential = redoxpotential;
        this.datatime = datatime;
        this.createtime = createtime;
        this.modifyer = modifyer;
        this.lastmodifytime = lastmodifytime;
        this.creater = creater;
        this.realdatatime = realdatatime;
        this.rectification = rectification;
        this.restarttime = restarttime;
        this.reendtime = reendtime;
        this.remarks = remarks;
        this.plannedinvestment = plannedinvestment;
        this.compinvestment = compinvestment;
        this.makepro = makepro;
        this.tender = tender;
        this.construction = construction;
        this.finished = finished;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRiverid() {
        return riverid;
    }

    public void setRiverid(String riverid) {
        this.riverid = riverid;
    }

    public String getImplyear() {
        return implyear;
    }

    public void setImplyear(String implyear) {
        this.implyear = implyear;
    }

    /**
     * Returns exactly the double passed to the constructor or setter, with no rounding or
     * validation.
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

    public String getSewagetype() {
        return sewagetype;
    }

    public void setSewagetype(String sewagetype) {
        this.sewagetype = sewagetype;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRiverlength() {
        return riverlength;
    }

    public void setRiverlength(String riverlength) {
        this.riverlength = riverlength;
    }

    public String getRivername() {
        return rivername;
    }

    public void setRivername(String rivername) {
        this.rivername = rivername;
    }

    public String getOrgarea() {
        return orgarea;
    }

    public void setOrgarea(String orgarea) {
        this.orgarea = orgarea;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getOrgareastr() {
        return orgareastr;
    }

    public void setOrgareastr(String orgareastr) {
        this.orgareastr = orgareastr;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getBlackwaterid() {
        return blackwaterid;
    }

    public void setBlackwaterid(String blackwaterid) {
        this.blackwaterid = blackwaterid;
    }

    public String getWaterpollution() {
        return waterpollution;
    }

    public void setWaterpollution(String waterpollution) {
        this.waterpollution = waterpollution;
    }

    public String getDissolvedoxygen() {
        return dissolvedoxygen;
    }

    public void setDissolvedoxygen(String dissolvedoxygen) {
        this.dissolvedoxygen = dissolvedoxygen;
    }

    public String getAmmonianitrogen() {
        return ammonianitrogen;
    }

    public void setAmmonianitrogen(String ammonianitrogen) {
        this.ammonianitrogen = ammonianitrogen;
    }

    public String getTransparency() {
        return transparency;
    }

    public void setTransparency(String transparency) {
        this.transparency = transparency;
    }

    public String getRedoxpotential() {
        return redoxpotential;
    }

    public void setRedoxpotential(String redoxpotential) {
        this.redoxpotential = redoxpotential;
    }

    public String getDatatime() {
        return datatime;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    /**
     * Returns the stored creation time string unchanged; createtime, creater, modifyer and
     * lastmodifytime change only through the constructor or their own setters, and no other setter
     * updates them.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getModifyer() {
        return modifyer;
    }

    public void setModifyer(String modifyer) {
        this.modifyer = modifyer;
    }

    public String getLastmodifytime() {
        return lastmodifytime;
    }

    public void setLastmodifytime(String lastmodifytime) {
        this.lastmodifytime = lastmodifytime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    /**
     * realdatatime is a separate field from datatime; each is returned exactly as it was set.
     */
    public String getRealdatatime() {
        return realdatatime;
    }

    public void setRealdatatime(String realdatatime) {
        this.realdatatime = realdatatime;
    }

    public String getRectification() {
        return rectification;
    }

    public void setRectification(String rectification) {
        this.rectification = rectification;
    }

    public String getRestarttime() {
        return restarttime;
    }

    public void setRestarttime(String restarttime) {
        this.restarttime = restarttime;
    }

    public String getReendtime() {
        return reendtime;
    }

    public void setReendtime(String reendtime) {
        this.reendtime = reendtime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPlannedinvestment() {
        return plannedinvestment;
    }

    public void setPlannedinvestment(String plannedinvestment) {
        this.plannedinvestment = plannedinvestment;
    }

    public String getCompinvestment() {
        return compinvestment;
    }

    public void setCompinvestment(String compinvestment) {
        this.compinvestment = compinvestment;
    }

    public String getMakepro() {
        return makepro;
    }

    public void setMakepro(String makepro) {
        this.makepro = makepro;
    }

    public String getTender() {
        return tender;
    }

    public void setTender(String tender) {
        this.tender = tender;
    }

    public String getConstruction() {
        return construction;
    }

    public void setConstruction(String construction) {
        this.construction = construction;
    }

    /**
     * Returns the string set for finished; it is not a boolean, so callers compare text rather
     * than test a flag.
     */
    public String getFinished() {
        return finished;
    }

    /**
     * Each setter replaces one field and touches no other, so a change here leaves the timestamp
     * fields as they were.
     */
    public void setFinished(String finished) {
        this.finished = finished;
    }
}
