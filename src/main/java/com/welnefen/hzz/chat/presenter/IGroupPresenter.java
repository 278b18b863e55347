/*
 * Contract for reading joined groups locally and triggering their sync.
 */
package com.welnefen.hzz.chat.presenter;

import com.welnefen.hzz.chat.bean.ECGroupBean;

import java.util.List;

/**
 * 描述: 显示群presenter
 */

public interface IGroupPresenter {
    List<ECGroupBean> getJoinGroups();

    void handlerJoinGroups();
}
