// The app's file-detail bean (one item of a billboard's fileDetail list),
// written from its callers: BillboardBean, BillboardAdapter, UpdateBillboardActivity/Presenter.
package com.welnefen.hzz.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公示牌附件信息
 */
public class FileDetailBean implements Serializable {
    private String id;//[文件ID]
    private String fileurl;//[文件路径，接在文件服务器地址后]

    public FileDetailBean(String id, String fileurl) {
        this.id = id;
        this.fileurl = fileurl;
    }

    public String getId() {
        return id;
    }

    public String getFileurl() {
        return fileurl;
    }

    /**
     * Each field is null when its key is missing or holds JSON null.
     */
    public static FileDetailBean getFileDetailBean(JSONObject jsonObject) throws JSONException {
        String id = null;
        if (!jsonObject.isNull("id")){
            id = jsonObject.getString("id");
        }

        String fileurl = null;
        if (!jsonObject.isNull("fileurl")){
            fileurl = jsonObject.getString("fileurl");
        }

        return new FileDetailBean(id,fileurl);
    }
}
