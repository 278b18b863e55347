/*
 * Callbacks a presenter uses to push loaded group details and members with a count to the screen.
 */
package com.welnefen.hzz.chat.activity;

import com.welnefen.hzz.chat.bean.ECGroupBean;
import com.welnefen.hzz.chat.bean.ECGroupMemberBean;

import java.util.List;

public interface IGroupInfoActivity {
    void showGroupInfo(ECGroupBean ecGroupBean);
    void showGroupMember(List<ECGroupMemberBean> memberBeans,int i);
}
