package com.welnefen.hzz.chat.helper;

import com.yuntongxun.ecsdk.ECDevice;
import com.welnefen.hzz.chat.bean.ECGroupBean;
import com.welnefen.hzz.chat.bean.ECGroupMemberBean;
import com.welnefen.hzz.storage.GroupMemberSqlManager;
import com.welnefen.hzz.storage.GroupSqlManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the joined groups of the server in the local database.
 */
public class GroupHelper {

    /**
     * Stores the given groups as joined and deletes the stored groups (with their members) that
     * are not among them; an empty list deletes them all. The members are already stored by
     * ECGroupBean.getECGroupBean; the SDK is told them, so a group message reaches them.
     */
    public static void syncGroup(List<ECGroupBean> groups) {
        List<String> groupIds = new ArrayList<String>();
        for (ECGroupBean group : groups) {
            groupIds.add(group.getGroupId());
            GroupSqlManager.insertGroup(group);
            List<String> accounts = new ArrayList<String>();
            for (ECGroupMemberBean member : group.getMemberList()) {
                accounts.add(member.getAccount());
            }
            ECDevice.getECGroupManager().setGroupMembers(group.getGroupId(), accounts);
        }
        for (ECGroupBean stored : GroupSqlManager.getJoinGroups()) {
            if (!groupIds.contains(stored.getGroupId())) {
                GroupSqlManager.delGroup(stored.getGroupId());
                GroupMemberSqlManager.delAllMember(stored.getGroupId());
            }
        }
    }
}
