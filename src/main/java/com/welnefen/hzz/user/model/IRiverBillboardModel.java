package com.welnefen.hzz.user.model;

import com.welnefen.hzz.nohttp.HttpListener;

public interface IRiverBillboardModel {
    /**
     * 获取河道公示标识数据
     * @param riverId 河道id
     * @param httpListener 回调
     */
    void getDataInfo(String riverId,HttpListener<String> httpListener);
}
