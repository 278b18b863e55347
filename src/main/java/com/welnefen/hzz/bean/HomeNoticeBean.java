/*
 * Holds one notice-board entry and builds it from server JSON in two ways. getHomeNoticeBean is
 * the full parser: it requires eight core keys, prefixes the image and attachment paths with
 * AppUtils.getFileSystemIp(), and turns the systemNodefiles array into NotifyAttachmentBean
 * objects whose download state comes from checking the local download folder. getHomeBannerBean is
 * a lighter parser that treats every key as optional and fills only the nine fields of the short
 * constructor. Both parsers throw JSONException instead of returning a partial bean when a read
 * fails.
 */
package com.welnefen.hzz.bean;

import android.text.TextUtils;

import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.FileAccessor;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类 首页通告看板
 */
public class HomeNoticeBean implements Serializable {


    private String id;
    private String title;
    private String author;
    private String fubudate;
    private String updater;
    private String updatedate;
    private String fabu;
    private String indeximg;
    private String areaId;
    private String attachment;
    private String content;
    private String area;

    /**
     * Null unless set by the 13-argument constructor or the setter; getHomeNoticeBean always
     * passes a list, empty when there are no attachments, while getHomeBannerBean leaves it null.
     */
    private List<NotifyAttachmentBean> attachmentBeanList;


    /**
     * Only title is set; every other field, including attachmentBeanList, stays null.
     */
    public HomeNoticeBean(String title) {
        this.title = title;
    }

    public HomeNoticeBean(String id, String title, String indeximg) {
        this.id = id;
        this.title = title;
        this.indeximg = indeximg;
    }


    /**
     * Used by getHomeBannerBean; areaId, attachment, area and attachmentBeanList stay null.
     */
    public HomeNoticeBean(String id, String title, String author, String fubudate, String updater, String updatedate, String fabu, String indeximg, String content) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.fubudate = fubudate;
        this.updater = updater;
        this.updatedate = updatedate;
        this.fabu = fabu;
        this.indeximg = indeximg;
        this.content = content;
    }

    /**
     * Used by getHomeNoticeBean; the list reference is stored as passed, so later changes to that
     * list show through this bean.
     */
    public HomeNoticeBean(String id, String title, String author, String fubudate, String updater, String updatedate, String fabu, String indeximg, String areaId, String attachment, String content, String area, List<NotifyAttachmentBean> attachmentBeanList) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.fubudate = fubudate;
        this.updater = updater;
        this.updatedate = updatedate;
        this.fabu = fabu;
        this.indeximg = indeximg;
        this.areaId = areaId;
        this.attachment = attachment;
        this.content = content;
        this.area = area;
        this.attachmentBeanList = attachmentBeanList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFubudate() {
        return fubudate;
    }

    public void setFubudate(String fubudate) {
        this.fubudate = fubudate;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String getFabu() {
        return fabu;
    }

    public void setFabu(String fabu) {
        this.fabu = fabu;
    }

    public String getIndeximg() {
        return indeximg;
    }

    public void setIndeximg(String indeximg) {
        this.indeximg = indeximg;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<NotifyAttachmentBean> getAttachmentBeanList() {
        return attachmentBeanList;
    }

    public void setAttachmentBeanList(List<NotifyAttachmentBean> attachmentBeanList) {
        this.attachmentBeanList = attachmentBeanList;
    }

    /**
     * Every key is optional: a missing key or a JSON null gives a null field, so an empty object
     * yields a bean with all fields null. Unlike getHomeNoticeBean, indeximg is kept as sent,
     * without the file-system prefix, and attachmentBeanList stays null.
     */
    public static HomeNoticeBean getHomeBannerBean(JSONObject jsonObject) throws JSONException {
        String id = jsonObject.isNull("id") ? null : jsonObject.getString("id");
        String title = jsonObject.isNull("title") ? null : jsonObject.getString("title");
        String author = jsonObject.isNull("author") ? null : jsonObject.getString("author");
        String fubudate = jsonObject.isNull("fubudate") ? null : jsonObject.getString("fubudate");
        String updater = jsonObject.isNull("updater") ? null : jsonObject.getString("updater");
        String updatedate = jsonObject.isNull("updatedate") ? null : jsonObject.getString("updatedate");
        String fabu = jsonObject.isNull("fabu") ? null : jsonObject.getString("fabu");
        String indeximg = jsonObject.isNull("indeximg") ? null : jsonObject.getString("indeximg");
        String content = jsonObject.isNull("content") ? null : jsonObject.getString("content");
        return new HomeNoticeBean(id, title, author, fubudate, updater, updatedate, fabu, indeximg, content);
    }

    public static HomeNoticeBean getHomeNoticeBean(JSONObject jsonObject) throws
            JSONException {
        // These eight reads have no isNull guard, so a missing key throws JSONException and aborts
        // the whole parse.
        String id = jsonObject.getString("id");
        String title = jsonObject.getString("title");
        String author = jsonObject.getString("author");
        String fubudate = jsonObject.getString("fubudate");
        String updater = jsonObject.getString("updater");
        String updatedate = jsonObject.getString("updatedate");
        String fabu = jsonObject.getString("fabu");
        String indeximg = jsonObject.getString("indeximg");
        // The prefix is added only for a non-empty path, so an empty path stays empty instead of
        // becoming the bare prefix; for example "/img/a.png" becomes getFileSystemIp() +
        // "/img/a.png".
        if (!TextUtils.isEmpty(indeximg)) {
            indeximg = AppUtils.getFileSystemIp() + indeximg;
        }

        String areaId = jsonObject.isNull("areaId") ? null : jsonObject.getString("areaId");
        String attachment = jsonObject.isNull("attachment") ? null : jsonObject.getString("attachment");
        String content = jsonObject.isNull("content") ? null : jsonObject.getString("content");
        String area = jsonObject.isNull("area") ? null : jsonObject.getString("area");

        List<NotifyAttachmentBean> notifyAttachmentBeanList = new ArrayList<>();
        // The key may hold an empty or blank string instead of an array; reading it as a string
        // first and trimming lets that case fall through with an empty list. A non-blank value
        // that is not an array still makes getJSONArray throw. When it is an array, getString
        // returns its JSON text, so even "[]" passes the check and the loop runs zero times.
        if (!jsonObject.isNull("systemNodefiles")) {
            String systemNodefileArray = jsonObject.getString("systemNodefiles");
            if (!TextUtils.isEmpty(systemNodefileArray.trim())) {
                JSONArray systemNodefiles = jsonObject.getJSONArray("systemNodefiles");

                for (int i = 0; i < systemNodefiles.length(); i++) {

                    JSONObject systemNodefile = systemNodefiles.getJSONObject(i);
                    // Every attachment key is read with getString, so one attachment lacking any
                    // of them throws and no bean is returned for the whole notice.
                    String nodefileID = systemNodefile.getString("id");
                    String nametitle = systemNodefile.getString("basename");
                    String fileurl = systemNodefile.getString("fileurl");
                    // Unlike indeximg, fileurl is prefixed unconditionally, even when empty.
                    fileurl = AppUtils.getFileSystemIp() + fileurl;
                    String parentId = systemNodefile.getString("parentId");
                    String creater = systemNodefile.getString("creater");
                    String modifyer = systemNodefile.getString("modifyer");
                    String createDate = systemNodefile.getString("createdate");
                    String updateDate = systemNodefile.getString("updatedate");
                    String pdfpath = systemNodefile.getString("pdfpath");
                    String filetype = systemNodefile.getString("filetype");
                    String status = systemNodefile.getString("status");

                    String size = systemNodefile.getString("size");

                    // 2: 本地已下载，0: 未下载
                    int downLoadState = new File(FileAccessor.DOWN_FILE + "/" + nametitle).exists() ? 2 : 0;

                    // downLoadState depends only on whether a file named after basename exists in
                    // FileAccessor.DOWN_FILE, so two attachments with the same basename both show
                    // as downloaded once either is saved. The check touches the file system once
                    // per attachment during parsing.
                    notifyAttachmentBeanList.add(new NotifyAttachmentBean(nodefileID, nametitle, fileurl, parentId,
                            creater, modifyer, createDate, updateDate, pdfpath, filetype, status, size, downLoadState));
                }
            }
        }
        return new HomeNoticeBean(id, title, author, fubudate, updater, updatedate, fabu, indeximg, areaId, attachment, content, area,
                notifyAttachmentBeanList);
    }
}
