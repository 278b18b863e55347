/*
 * Describes one announcement attachment. It is Serializable, so it can be put into an Intent or
 * Bundle. Every server field is a string set once in the constructor; only basename, fileurl and
 * state are read back, and state is the only field that can change.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

/**
 * 公告附件
 */
public class NotifyAttachmentBean implements Serializable {
    private String id;
    private String basename;//文件名
    private String fileurl;//完整下载地址
    private String parentId;
    private String creater;
    private String modifyer;
    private String createdate;
    private String updatedate;
    private String pdfpath;
    private String filetype;
    private String status;
    private String size;
    /**
     * Starts at whatever the caller passes to the constructor.
     */
    private int state;//0: 未下载，1: 下载中，2: 已下载

    /**
     * The thirteen arguments are positional and mostly Strings, so two swapped arguments still
     * compile. Calls must follow this exact order.
     */
    public NotifyAttachmentBean(String id, String basename, String fileurl, String parentId, String creater, String modifyer, String createdate, String updatedate, String pdfpath, String filetype, String status, String size, int state) {
        this.id = id;
        this.basename = basename;
        this.fileurl = fileurl;
        this.parentId = parentId;
        this.creater = creater;
        this.modifyer = modifyer;
        this.createdate = createdate;
        this.updatedate = updatedate;
        this.pdfpath = pdfpath;
        this.filetype = filetype;
        this.status = status;
        this.size = size;
        this.state = state;
    }

    public String getBasename() {
        return basename;
    }

    public String getFileurl() {
        return fileurl;
    }

    public int getState() {
        return state;
    }

    /**
     * The only setter, so the download state is the one value that can change after construction.
     * It is not range-checked: a caller must keep it to 0, 1 or 2.
     */
    public void setState(int state) {
        this.state = state;
    }
}
