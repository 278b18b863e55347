/*
 * Shows a group's name, notice and member list. The group id and name come from the extras set by
 * showClass. The activity makes a GroupInfoPresenter over a GroupInfoModel and asks it for the
 * group details, then for the members. The presenter answers through the IGroupInfoActivity
 * callbacks, which fill the text views and build the member list.
 */
package com.welnefen.hzz.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.Base2Activity;
import com.welnefen.hzz.chat.adapter.GroupMemberAdapter;
import com.welnefen.hzz.chat.bean.ECGroupBean;
import com.welnefen.hzz.chat.bean.ECGroupMemberBean;
import com.welnefen.hzz.chat.model.GroupInfoModel;
import com.welnefen.hzz.chat.presenter.GroupInfoPresenter;

import java.util.List;

public class GroupInfoActivity extends Base2Activity implements IGroupInfoActivity {
    private GroupInfoPresenter mPresenter;
    private String groupId;
    private String groupName;
    private TextView mGroupName;
    private TextView mGroupNotice;
    private TextView mGroupMemberNum;
    private RecyclerView mGroupList;
    private GroupMemberAdapter groupMemberAdapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // The presenter must exist before initView, which calls it.
        mPresenter = new GroupInfoPresenter(this, new GroupInfoModel());
        initData();
        initToolbar();
        initView();
        initRecyclerView();
        mPresenter.handlerGroupMember(groupId);
    }

    private void initRecyclerView() {
    }

    private void initData() {
        groupId = getIntent().getStringExtra("GroupId");
        groupName = getIntent().getStringExtra("GroupName");
    }

    private void initToolbar() {
        initToolbar(groupName, getResources().getDrawable(R.mipmap.back), (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupInfoActivity.this.finish();
            }
        }));
    }

    private void initView() {
        mGroupName = findViewById(R.id.group_name);
        mGroupNotice = findViewById(R.id.group_notice);
        mGroupMemberNum = findViewById(R.id.group_member_num);
        mGroupList = findViewById(R.id.group_list);
        // Requested only after the text views are bound, because showGroupInfo writes into them.
        mPresenter.handlerGroupInfo(groupId, groupName);
    }

    /**
     * The extra keys must match those read in initData.
     */
    public static void showClass(Activity sendMessage, String groupId, String groupName) {
        Intent groupInfoIntent = new Intent(sendMessage, GroupInfoActivity.class);
        groupInfoIntent.putExtra("GroupId", groupId);
        groupInfoIntent.putExtra("GroupName", groupName);
        sendMessage.startActivity(groupInfoIntent);
    }

    @Override
    public void showGroupInfo(ECGroupBean ecGroupBean) {
        // The title uses the name from the intent, not the bean. The member count shows 0 until
        // showGroupMember replaces it.
        mGroupName.setText(String.format(getString(R.string.layout_group_name), groupName));
        mGroupNotice.setText(ecGroupBean.getDeclared());
        mGroupMemberNum.setText(String.format(getString(R.string.layout_group_member_num), "0"));
    }

    @Override
    public void showGroupMember(List<ECGroupMemberBean> memberBeans, int i) {
        // The count shown is the passed i, not the list size.
        mGroupMemberNum.setText(String.format(getString(R.string.layout_group_member_num), "" + i));
        // Adapter and layout manager are rebuilt on each call; the empty-data view appears when
        // memberBeans is empty.
        groupMemberAdapter = new GroupMemberAdapter(R.layout.contacts_item, memberBeans, this);
        linearLayoutManager = new LinearLayoutManager(this);
        mGroupList.setLayoutManager(linearLayoutManager);
        groupMemberAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_no_data,null));
        mGroupList.setAdapter(groupMemberAdapter);
    }
}
