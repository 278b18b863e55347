package com.welnefen.hzz.user.model;

import com.welnefen.hzz.bean.BillboardBean;
import com.welnefen.hzz.nohttp.HttpListener;

/**
 * 功能：更新公示表识
 */
public interface IUpdateBillboardModel {
    /**
     * 上传图片
     * @param picturePath
     * @param httpListener
     */
    void uploadPicture(String picturePath, HttpListener<String> httpListener);

    /**
     * 提交
     * @param billboardBean
     * @param billboard
     * @param longitude
     * @param latitude
     * @param pictureId
     * @param listener
     */
    void doCommit(BillboardBean billboardBean,String billboard,double longitude,double latitude, String pictureId, HttpListener<String> listener);
}
