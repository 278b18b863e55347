/*
 * Contract for showing a group's details and its members.
 */
package com.welnefen.hzz.chat.presenter;

/**
 * 描述:显示群信息presenter
 *
 */
public interface IGroupInfoPresenter {
    void handlerGroupInfo(String groupId, String groupLogo);

    void handlerGroupMember(String groupId);
}
