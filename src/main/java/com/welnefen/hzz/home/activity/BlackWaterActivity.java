/*
 * Hosts a two-page ViewPager, with a list fragment at index 0 and a chart fragment at index 1,
 * under a fixed-mode TabLayout. onCreate finds the views, sets the pager adapter and only then
 * binds the tabs. That order matters because setupWithViewPager creates one tab per adapter page,
 * and the titles from tabList are written onto those tabs afterwards.
 */
package com.welnefen.hzz.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.home.fragment.BlackWaterChartFragment;
import com.welnefen.hzz.home.fragment.BlackWaterListFragment;
import com.welnefen.hzz.patrol.adapter.PatrolRecordVpAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlackWaterActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    // viewpager容器
    private List<Fragment> viewPagerLists;

    // tab数据
    private String[] tabList = {MyApplication.getContext().getString(R.string.black_water_tab_one),
            MyApplication.getContext().getString(R.string.black_water_tab_two)};

    public static void showClass(Activity activity) {
        Intent intent = new Intent(activity, BlackWaterActivity.class);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_water);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));

        // 顶部标题栏
        initToolbar(getString(R.string.home_class_recy_title_two), getResources().getDrawable(R.mipmap.back),
            new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // 返回上一个页面
                    BlackWaterActivity.this.finish();
                }
            });

        initView();
        initViewPager();
        initTab();
    }

    /**
     * viewpager配置
     */
    private void initViewPager() {
        // 获取数据
        initViewPagerDatas();

        // 设置适配器
        mViewPager.setAdapter(new PatrolRecordVpAdapter(getSupportFragmentManager(), viewPagerLists));
    }

    /**
     * tab配置
     */
    private void initTab() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // getTabAt(i) needs a tab for every entry in tabList. There are two titles and two
        // fragments, so each lookup is non-null; adding a title without a page would make getTabAt
        // return null.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < tabList.length; i++) {
            mTabLayout.getTabAt(i).setText(tabList[i]);
        }
    }

    /**
     * viewpager的数据
     */
    private void initViewPagerDatas() {
        // The list is created once and then cleared, so calling this again rebuilds exactly two
        // pages instead of appending duplicates.
        if (viewPagerLists == null) {
            viewPagerLists = new ArrayList<>();
        }
        viewPagerLists.clear();

        // The order of adds fixes the page order, which must match tabList: the list page at index
        // 0 and the chart page at index 1.
        viewPagerLists.add(new BlackWaterListFragment());
        viewPagerLists.add(new BlackWaterChartFragment());
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.black_water_tab);
        mViewPager = (ViewPager) findViewById(R.id.black_water_viewPager);
    }
}
