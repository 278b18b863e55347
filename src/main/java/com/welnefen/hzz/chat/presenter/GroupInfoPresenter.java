/*
 * Feeds the group info screen from local storage. One call shows the group's details, and another
 * shows its members and member count.
 */
package com.welnefen.hzz.chat.presenter;

import com.welnefen.hzz.chat.activity.GroupInfoActivity;
import com.welnefen.hzz.chat.bean.ECGroupBean;
import com.welnefen.hzz.chat.bean.ECGroupMemberBean;
import com.welnefen.hzz.chat.model.GroupInfoModel;

import java.util.List;

/**
 * 描述: 群信息页面presenter实现类
 *
 */

public class GroupInfoPresenter implements IGroupInfoPresenter {

    private GroupInfoActivity mView;
    private GroupInfoModel mModel;

    public GroupInfoPresenter(GroupInfoActivity view, GroupInfoModel model) {
        this.mView = view;
        this.mModel = model;
    }

    @Override
    public void handlerGroupInfo(String groupId, String groupLogo) {
        ECGroupBean group = this.mModel.getGroupInfo(groupId);
        // When no group is stored, a placeholder with the id and with groupLogo as its name is
        // shown instead, so the view never receives null.
        if(group == null){
            group = new ECGroupBean();
            group.setGroupId(groupId);
            group.setGroupName(groupLogo);
        }
        this.mView.showGroupInfo(group);
    }

    @Override
    public void handlerGroupMember(String groupId) {
        List<ECGroupMemberBean> list = this.mModel.getGroupMembers(groupId);
        // The count comes from its own query, not from the size of the list.
        int num = this.mModel.getGroupMemberNum(groupId);
        this.mView.showGroupMember(list, num);
    }

}
