package com.welnefen.hzz.chat.model;

import com.welnefen.hzz.chat.bean.ECGroupBean;
import com.welnefen.hzz.chat.bean.ECGroupMemberBean;

import java.util.List;

/**
 * 描述:显示群信息model
 *
 */
public interface IGroupInfoModel {
    //获取群信息
    ECGroupBean getGroupInfo(String groupId);

    //获取群成员
    List<ECGroupMemberBean> getGroupMembers(String groupId);

    //获取群成员数量
    int getGroupMemberNum(String groupId);
}
