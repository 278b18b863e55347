package com.welnefen.hzz.chat.fragment;

/**
 * 描述: 群组页面view
 */
public interface IGroupFragment {
    /**
     * Shows the joined groups stored locally.
     */
    void updateJoinGroups();

    void closeRefresh();

    void showRefresh();
}
