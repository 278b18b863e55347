/*
 * Hosts the chat screen: a bottom navigation bar and a ViewPager with conversation, contacts and
 * group pages, plus a network status banner. lazyLoad builds the views, the bar, the pager and the
 * listeners once. On every call it then shows either the chat UI or a "no IM" hint, depending on
 * whether a client user id is present. The bar and pager listeners mirror each other, so tapping a
 * tab and swiping stay in step. The banner shows the connection state, is updated from outside
 * through onNetWorkNotify, and re-initialises the SDK when tapped.
 */
package com.welnefen.hzz.chat.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.adapter.MainVpAdapter;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.chat.bean.ClientUser;
import com.welnefen.hzz.chat.helper.SDKCoreHelper;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends LazyLoadFragment {

	private  List<Fragment> viewPagerList = null;
	private BottomNavigationBar mBottomNavigationBar;
	private int[] icons = {
			R.mipmap.chat_message,
			R.mipmap.chat_contacts,
			R.mipmap.chat_group
	};
	private int[] titles = {
			R.string.chat_bottom_nav_item_01,
			R.string.chat_bottom_nav_item_02,
			R.string.chat_bottom_nav_item_03
	};

	public ViewPager mViewPager;
	public TextView mNetworkAnomaly;//网络异常
	private TextView mNoImHint;
	private MainVpAdapter vpAdapter;

	@Override
	protected void lazyLoad() {
		//防止初始化多次
		if (!isLoad) {
			// 初始化view
			initToolBar(getContentView(), (AppCompatActivity) getActivity(), true, getString(R.string.chat_toolbar), null, null);
			initView(getContentView());
			initBottomNavigationBar(getContentView());
			initViewPager(getContentView());
			initListener();
		}
		// This runs on every lazyLoad call, not only the first, so the visibility switch follows
		// the current user. A null client user is treated the same as a missing id.
		ClientUser clientUser = CCPAppManager.getClientUser();
		String userId = clientUser != null ? clientUser.getUserId() : "";
		if (userId.equals("")) {
			mBottomNavigationBar.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			mNetworkAnomaly.setVisibility(View.GONE);
			mNoImHint.setVisibility(View.VISIBLE);
		}else {
			mBottomNavigationBar.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
			mNetworkAnomaly.setVisibility(View.VISIBLE);
			mNoImHint.setVisibility(View.GONE);
			if (mNetworkAnomaly != null) {
				// The banner's starting state comes from the SDK's current connection state, which
				// replaces the VISIBLE value set just above.
				initECSdkState();
			}
		}
	}

	private void initECSdkState() {
		if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS) {
			mNetworkAnomaly.setVisibility(View.GONE);
		} else {
			mNetworkAnomaly.setVisibility(View.VISIBLE);
		}


	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_chat;
	}





	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View contentView) {
		// initView must run before initBottomNavigationBar, initViewPager and initListener,
		// because all of them use these fields.
		mBottomNavigationBar = contentView.findViewById(R.id.chat_bottomNav);
		mViewPager = contentView.findViewById(R.id.chat_viewpager);
		mNetworkAnomaly = contentView.findViewById(R.id.chat_network_anomaly);
		mNoImHint = contentView.findViewById(R.id.no_im_hint);
	}

	/**
	 * 初始化底部导航栏菜单
	 */
	private void initBottomNavigationBar(View contentView) {
		// Items are added in the same order as the pages built in initVpList, so tab index n maps
		// to page n.
		mBottomNavigationBar.addItem(new BottomNavigationItem(icons[0],titles[0]))
				.addItem(new BottomNavigationItem(icons[1],titles[1]))
				.addItem(new BottomNavigationItem(icons[2],titles[2]))
				.setFirstSelectedPosition(0)//默认选中首页
				.setMode(2)//移动效果
				.setBackgroundStyle(2)
				.setBarBackgroundColor(R.color.main_BottomNavigationBar_select)//背景颜色
				.setActiveColor(R.color.main_BottomNavigationBar_bg)//激活状态图标和文字颜色
				.setInActiveColor(R.color.main_BottomNavigationBar_unselect)//未激活状态图标和文字颜色
				.initialise();//所有设置需在调用该方法前完成

	}


	/** 初始化ViewPager界面 */
	private void initViewPager(View contentView) {
		// The list is cleared and refilled with new fragments each time, so any earlier child
		// instances are dropped before the adapter is created.
		initVpList();
		vpAdapter = new MainVpAdapter(getChildFragmentManager(), viewPagerList);
		// A limit of 2 pages on each side of the current one keeps all three pages alive whichever
		// tab is selected, so switching never recreates them.
		mViewPager.setAdapter(vpAdapter);
		//三个预加载
		mViewPager.setOffscreenPageLimit(2);
	}


	private void initVpList() {
		if (viewPagerList == null) {
			viewPagerList = new ArrayList<>();
		}
		if (viewPagerList.size() != 0) {
			viewPagerList.clear();
		}
		viewPagerList.add(new ConversationFragment());//会话
		viewPagerList.add(new ContactsFragment());//联系人
		viewPagerList.add(new GroupFragment());//群组

	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		//底部导航栏切换监听器
		mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {    //在切换的时候导航栏能够随着切换
			@Override
			public void onTabSelected(int position) {
				// position is the tab index, and each case moves the pager to the same index
				// without animation. Indices outside 0 to 2 are ignored.
				switch (position) {
					case 0:
						//滑动 ，false取消滑动动画效果
						mViewPager.setCurrentItem(0, false);
						break;
					case 1:
						//滑动 ，false取消滑动动画效果
						mViewPager.setCurrentItem(1, false);
						break;
					case 2:
						//滑动 ，false取消滑动动画效果
						mViewPager.setCurrentItem(2, false);
						break;
					default:
						break;
				}
			}
			@Override
			public void onTabUnselected(int position) {

			}

			@Override
			public void onTabReselected(int position) {

			}
		});
		//ViewPager的 滑动切换监听器
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the bar highlighting the page reached by swiping.
				mBottomNavigationBar.selectTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mNetworkAnomaly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reconnecting text shows at once and stays until onNetWorkNotify hides the
				// banner or sets an error text.
				mNetworkAnomaly.setText(getString(R.string.chat_net_reconnection));
				// Re-initialises the SDK in automatic login mode, using the application context.
				SDKCoreHelper.init(MyApplication.getContext().getApplicationContext(), ECInitParams.LoginMode.AUTO);
			}
		});

	}



	/**
	 * Returns early when initView has not run yet and the banner is null. Code 200 only hides the
	 * banner. Any other code shows it, with the no-network text for 171004 and the generic error
	 * text for everything else.
	 */
	public void onNetWorkNotify(int error) {
		if (mNetworkAnomaly == null) {
			return;
		}
		// 200 - 已连接,
		// 171004 - 没有网络
		if (error == 200) {
			mNetworkAnomaly.setVisibility(View.GONE);
		} else {
			mNetworkAnomaly.setVisibility(View.VISIBLE);
			if(error == 171004){
				mNetworkAnomaly.setText(getString(R.string.chat_hint_network_no));
			}else {
				mNetworkAnomaly.setText(getString(R.string.chat_net_error));
			}
		}
	}

	/**
	 * Selecting tab 0 fires onTabSelected, which moves the pager to the conversation page. The
	 * null check makes this do nothing before the views are built.
	 */
	public void chooseTabOne() {
		//跳转到第一个fragment
		if(mBottomNavigationBar != null){
			mBottomNavigationBar.selectTab(0);
		}
	}
}
