/*
 * Callbacks a presenter uses to drive one list page: toggling the refresh spinner, replacing or
 * appending rows, reporting a badge count, and signalling each load-more outcome.
 */
package com.welnefen.hzz.pending.fragment;

import com.welnefen.hzz.bean.PendingBean;

import java.util.List;

public interface IPendingTabFragment {
    void showRefresh();             //显示刷新

    void closeRefresh();            //停止刷新效果

    void updateDatas(List<PendingBean> list);       //更新待办数据

    void addDatas(List<PendingBean> list);     //添加更多数据

    void refreshBadge(int size);    //刷新待办中的红点个数

    void loadMoreComplete();                      //加载更多完成

    void loadMoreEnd();                           //加载更多完全结束

    void loadMoreFailed();                           //加载错误
}
