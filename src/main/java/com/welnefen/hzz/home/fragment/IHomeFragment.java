/*
 * View contract that HomeFragment implements, so the presenter can push banner and notice data and
 * control the refresh indicator.
 */
package com.welnefen.hzz.home.fragment;

import com.welnefen.hzz.bean.HomeNoticeBean;

import java.util.List;

public interface IHomeFragment {

    void updateBannerDatas(List<String> id, List<String> urls, List<String> titles,List<HomeNoticeBean> datas);

    void updateNoticeDatas(List<HomeNoticeBean> homeNoticeBeans);

    void onSetRefreshing(boolean isRefresh);
}
