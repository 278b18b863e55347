package com.welnefen.hzz.user.presenter;

import com.luck.picture.lib.entity.LocalMedia;
import com.welnefen.hzz.bean.BillboardBean;

import java.util.List;

/**
 * 功能：更新公示标识
 */
public interface IUpdateBillboardPresenter {
    /**
     * 添加图片
     * @param addType
     */
    void addPicture(int addType);

    /**
     * 定位
     */
    void doLocation();

    /**
     * 上传图片
     * @param mList 图片数据集
     */
    void uploadPicture(List<LocalMedia> mList);

    /**
     * 提交信息
     */
    void handlerCommit(BillboardBean billboardBean, String billboard, double longitude, double latitude, String picturePath, String pictureId);
}
