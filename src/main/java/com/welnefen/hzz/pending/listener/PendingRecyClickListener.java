package com.welnefen.hzz.pending.listener;

import com.welnefen.hzz.bean.PendingBean;

/**
 * 待办事项Recycler的父布局adapter的点击事件
 */
public interface PendingRecyClickListener {
    /**
     * 整个item的点击事件
     *
     * @param bean：待办数据
     */
    void click(PendingBean bean);

}
