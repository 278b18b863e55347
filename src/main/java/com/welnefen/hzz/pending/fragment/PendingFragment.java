/*
 * Hosts two child list pages, open and finished, in a ViewPager with fixed tabs, and builds them
 * on the first lazy load. Each child learns which page it is through a "from" argument. That
 * argument holds the same title string shown on its tab. Badge counts flow upward: a child calls
 * refreshBadge here, and this fragment forwards the count to the attached MainActivity.
 */
package com.welnefen.hzz.pending.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.patrol.adapter.PatrolRecordVpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办
 */
public class PendingFragment extends LazyLoadFragment implements IPendingFragment {
    private TabLayout mTabLayout;       //待办和已办tab

    private ViewPager mViewPager;       //待办和已办Viewpager

    private List<Fragment> viewPagerLists;      //ViewPager数据List

    /**
     * Tab titles by index. The order must match the order children are added in
     * initViewPagerDatas, because initTab writes entry i onto tab i. They are read from the
     * application context when the fragment object is created.
     */
    private String[] tabList = {MyApplication.getContext().getString(R.string.pending_title), MyApplication.getContext().getString(R.string.pending_finish)};

    private MainActivity mainActivity;      //用于刷新MainActivity底部导航栏红点数量

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes the host is MainActivity; attaching to any other activity makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) activity;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_pending;
    }

    @Override
    protected void lazyLoad() {
        // Views are found before the pager is built, and the pager gets its adapter before the
        // tabs are set up, because setupWithViewPager creates the tabs from that adapter and
        // initTab then relabels them.
        if (!isLoad) {
            initToolBar(getContentView(), (AppCompatActivity) getActivity(), true, getString(R.string.pending_title), null, null);
            initView(getContentView());
            initViewPager();        //初始化ViewPager
            initTab();              //初始化TabLayout
        }
    }

    /**
     * 初始化ViewPager数据
     */
    private void initViewPagerDatas() {
        if (viewPagerLists == null) {
            viewPagerLists = new ArrayList<>();
        }
        // Clearing first keeps a repeated call from leaving four pages instead of two.
        viewPagerLists.clear();
        PendingTabFragment tab1 = new PendingTabFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("from", getString(R.string.pending_title));
        tab1.setArguments(bundle1);

        PendingTabFragment tab2 = new PendingTabFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("from", getString(R.string.pending_finish));
        tab2.setArguments(bundle2);

        viewPagerLists.add(tab1);
        viewPagerLists.add(tab2);
    }

    /**
     * 初始化ViewPager视图
     */
    private void initViewPager() {
        initViewPagerDatas();
        // The child fragment manager makes the pages children of this fragment, which
        // PendingTabFragment relies on when it casts getParentFragment.
        mViewPager.setAdapter(new PatrolRecordVpAdapter(getChildFragmentManager(), viewPagerLists));
    }

    /**
     * 初始化TabLayout
     */
    private void initTab() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);      //设置ViewPager
        //设置Tab按钮上的文字
        for (int i = 0; i < tabList.length; i++) {
            // getTabAt returns a tab only for indices the adapter created, so this needs at least
            // as many pages as titles; both hold two.
            mTabLayout.getTabAt(i).setText(tabList[i]);
        }
    }

    /**
     * 初始化布局
     */
    private void initView(View view) {
        mTabLayout = view.findViewById(R.id.pending_tab);
        mViewPager = view.findViewById(R.id.pending_viewPager);
    }

    @Override
    public void refreshBadge(int size) {
        mainActivity.refreshPendingBadge(size);
    }
}
