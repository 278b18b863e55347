/*
 * Holds one supervision record entry as a mutable, serializable holder of seven String fields. The
 * constructor fills them once, and they are then read or replaced through plain getters and
 * setters with no checks, conversion or defaults.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

/**
 * 监察记录
 */
public class PendingSuperviseRecordBean implements Serializable {
    private String state;//状态
    private String content;//内容
    private String jieDian;//节点
    private String jieDianName;//节点名称
    private String caoZuoRen;//操作人
    /**
     * Kept as text; nothing here parses or orders it.
     */
    private String time;//时间
    private String handing;//是否处理

    /**
     * Parameter order differs from field declaration order: jieDian, jieDianName and caoZuoRen
     * come first, then state, time, handing and content, so callers must follow this signature,
     * not the field list; all seven are String, so a misordered call still compiles.
     */
    public PendingSuperviseRecordBean(String jieDian, String jieDianName, String caoZuoRen, String state, String time, String handing, String content) {
        this.jieDian = jieDian;
        this.jieDianName = jieDianName;
        this.caoZuoRen = caoZuoRen;
        this.state = state;
        this.time = time;
        this.handing = handing;
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJieDian() {
        return jieDian;
    }

    public void setJieDian(String jieDian) {
        this.jieDian = jieDian;
    }

    public String getJieDianName() {
        return jieDianName;
    }

    public void setJieDianName(String jieDianName) {
        this.jieDianName = jieDianName;
    }

    public String getCaoZuoRen() {
        return caoZuoRen;
    }

    public void setCaoZuoRen(String caoZuoRen) {
        this.caoZuoRen = caoZuoRen;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHanding() {
        return handing;
    }

    public void setHanding(String handing) {
        this.handing = handing;
    }
}
