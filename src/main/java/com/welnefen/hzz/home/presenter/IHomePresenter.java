/*
 * Declares what HomePresenter gives the home screen: the banner and notice request, the category
 * grid entries and the logo address.
 */
package com.welnefen.hzz.home.presenter;

import com.welnefen.hzz.bean.HomeClassBean;

import java.util.List;

/**
 * 首页的一些接口
 */

public interface IHomePresenter {

    void getHomeDatas();

    List<HomeClassBean> getHomeClassRecyDatas();

    String getLogoUrl();
}
