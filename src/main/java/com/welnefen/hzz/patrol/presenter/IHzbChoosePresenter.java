/*
 * Contract for fetching the Hzb list and reading back the list the presenter last stored.
 */
package com.welnefen.hzz.patrol.presenter;

import com.welnefen.hzz.bean.HzbBean;

import java.util.List;

public interface IHzbChoosePresenter {
    /**
     * 获取河长列表
     */
    void getHzbDatas();

    /**
     * 获取河长所有数据，从presenter中获取
     */
    List<HzbBean> getTotalDatas();
}
