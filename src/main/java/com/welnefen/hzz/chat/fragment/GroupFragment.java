/*
 * Shows the groups the user has joined in a swipe-to-refresh RecyclerView backed by
 * GroupPresenter, which this fragment serves through IGroupFragment. The joinGroups list is shared
 * with the adapter and refilled from the presenter whenever updateJoinGroups is called.
 * Pull-to-refresh and a group-notice broadcast both ask the presenter to reload, and the spinner
 * is driven through showRefresh and closeRefresh. Tapping a group opens ChattingActivity with its
 * stored name or its id.
 */
package com.welnefen.hzz.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.chat.activity.ChattingActivity;
import com.welnefen.hzz.chat.adapter.GroupAdapter;
import com.welnefen.hzz.chat.bean.ECGroupBean;
import com.welnefen.hzz.chat.presenter.GroupPresenter;
import com.welnefen.hzz.storage.GroupSqlManager;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends LazyLoadFragment implements IGroupFragment {


	private RecyclerView mRecycler;
	private SwipeRefreshLayout mSwipeRefresh;
	private View inflate;
	private List<ECGroupBean> joinGroups = new ArrayList<>();
	private GroupAdapter groupAdapter;
	private GroupPresenter mPresenter;
	private LinearLayoutManager linearLayoutManager;
	private GroupReceiver groupReceiver;
	private IntentFilter filter;

	@Override
	protected int setContentView() {
		return R.layout.fragment_group;
	}

	@Override
	protected void lazyLoad() {
		//防止多次初始化
		if (!isLoad) {
			// The presenter is created first because initData reads from it.
			mPresenter = new GroupPresenter(this);
			initData();
			initView();
			initRecyclerView();
			initListener();
			filter = new IntentFilter();
			filter.addAction("com.zy_iot.demo_chat_group_notice");
			groupReceiver = new GroupReceiver();
			getActivity().registerReceiver(groupReceiver,filter);
		}

	}

	private void initData() {
		// Fills the still-empty list once, before the adapter is built.
		joinGroups.addAll(mPresenter.getJoinGroups());
	}


	private void initView() {
		mSwipeRefresh = findViewById(R.id.group_swipe_refresh);
		mRecycler = findViewById(R.id.group_recycler);
		mSwipeRefresh.setColorSchemeResources(R.color.top_background);
		inflate = LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_data, null);
		TextView textView = inflate.findViewById(R.id.empty_hint);
		textView.setText(getString(R.string.chat_no_group));
	}

	private void initRecyclerView() {
		// Reuses the contacts row layout. The adapter holds joinGroups itself, so updates must
		// change that list in place.
		groupAdapter = new GroupAdapter(R.layout.contacts_item, joinGroups, getActivity());
		linearLayoutManager = new LinearLayoutManager(getContext());
		mRecycler.setLayoutManager(linearLayoutManager);
		groupAdapter.setEmptyView(inflate);
		mRecycler.setAdapter(groupAdapter);
	}

	private void initListener() {
		//子Item点击事件
		groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				ECGroupBean ecGroupBean = (ECGroupBean) adapter.getData().get(position);
				String groupId = ecGroupBean.getGroupId();
                // Uses the stored group name, or the group id when no name is found.
                String groupName = GroupSqlManager.getGroupName(groupId);
                if(groupName == null){
                    groupName = groupId;
                }
                ChattingActivity.showClass(getActivity(),groupId,groupName);
			}
		});
		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Only requests a reload; the list itself changes only in updateJoinGroups.
				mPresenter.handlerJoinGroups();
			}
		});
	}


	@Override
	public void updateJoinGroups() {
		// Clears before refilling so that repeated reloads do not duplicate groups.
		joinGroups.clear();
		joinGroups.addAll(mPresenter.getJoinGroups());
		groupAdapter.notifyDataSetChanged();

	}

	@Override
	public void closeRefresh() {
		// The check avoids stopping a spinner that is already stopped.
		if (mSwipeRefresh.isRefreshing()) {
			mSwipeRefresh.setRefreshing(false);
		}
	}

	@Override
	public void showRefresh() {
		// The check avoids restarting a spinner that is already running.
		if (!mSwipeRefresh.isRefreshing()) {
			mSwipeRefresh.setRefreshing(true);
		}
	}


	class GroupReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each group notice triggers the same reload as pull-to-refresh.
			mPresenter.handlerJoinGroups();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// groupReceiver is set only by the first lazyLoad, so a fragment that was never loaded
		// skips the unregister.
		if(groupReceiver != null){
			getActivity().unregisterReceiver(groupReceiver);
		}
	}
}
