/*
 * Aligns the stored members of one group with a fresh member list: a null or empty list deletes
 * them all, otherwise stored accounts absent from the new list are deleted and the whole new list
 * is then inserted.
 */
package com.welnefen.hzz.chat.helper;

import com.welnefen.hzz.chat.bean.ECGroupMemberBean;
import com.welnefen.hzz.storage.GroupMemberSqlManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupMemberHelper {
    private static GroupMemberHelper sInstence;

    public static GroupMemberHelper getInstance() {
        if (sInstence == null) {
            sInstence = new GroupMemberHelper();
        }
        return sInstence;
    }


    /**
     * 同步群组成员
     *
     * @param ecGroupMembers
     * @param groupid
     */
    public static void synsGroupMember(List<ECGroupMemberBean> ecGroupMembers, String groupid) {
        // 同步群组成员到本地数据库
        if (ecGroupMembers == null || ecGroupMembers.size() == 0) {
            GroupMemberSqlManager.delAllMember(groupid);
            return;
        }
        ArrayList<String> accs = GroupMemberSqlManager.getGroupMemberAccounts(groupid);
        ArrayList<String> uids = new ArrayList<>();
        for (ECGroupMemberBean member : ecGroupMembers) {
            uids.add(member.getAccount());
        }
        // A null or empty stored list skips deletion; e.g. stored [a,b,c] with new [b,d] deletes a
        // and c.
        if (accs != null) {
            if (!accs.isEmpty()) {
                Iterator iterator = accs.iterator();
                while (iterator.hasNext()) {
                    String acc = (String) iterator.next();
                    if (!uids.contains(acc)) {
                        GroupMemberSqlManager.delMember(groupid, acc);
                    }
                }
            }
        }
        // Members already stored are passed to insertion too, not only new ones.
        GroupMemberSqlManager.insertGroupMembers(ecGroupMembers, groupid);
    }

}
