package com.welnefen.hzz.chat.model;

import com.welnefen.hzz.chat.bean.ECGroupBean;
import com.welnefen.hzz.chat.bean.ECGroupMemberBean;
import com.welnefen.hzz.storage.GroupMemberSqlManager;
import com.welnefen.hzz.storage.GroupSqlManager;

import java.util.List;

/**
 * 描述:显示群信息model实现类
 *
 */
public class GroupInfoModel implements IGroupInfoModel {

    @Override
    public ECGroupBean getGroupInfo(String groupId) {
        // Reads local storage only; GroupInfoPresenter handles a null result.
        return GroupSqlManager.getGroup(groupId);
    }

    @Override
    public int getGroupMemberNum(String groupId) {
        // The count is a separate query from getGroupMember.
        return GroupMemberSqlManager.getGroupMemberNum(groupId);
    }

    @Override
    public List<ECGroupMemberBean> getGroupMembers(String groupId) {
        return GroupMemberSqlManager.getGroupMember(groupId);
    }

}
