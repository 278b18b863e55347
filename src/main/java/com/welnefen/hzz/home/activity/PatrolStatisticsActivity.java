/*
 * Shows patrol, question and disposal statistics as three fragments in a ViewPager linked to a
 * fixed-width TabLayout. `onCreate` runs `initView`, `initViewPager` and `initTab` in that order.
 * Tab titles can only be set after `setupWithViewPager` has created one tab per adapter page.
 */
package com.welnefen.hzz.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.Base2Activity;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.home.fragment.DisposeStatisticsFragment;
import com.welnefen.hzz.home.fragment.PatrolStatisticsFragment;
import com.welnefen.hzz.home.fragment.QuestionStatisticsFragment;
import com.welnefen.hzz.patrol.adapter.PatrolRecordVpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查统计
 */

public class PatrolStatisticsActivity extends Base2Activity{

    private List<Fragment> viewPagerLists;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Titles are read from the application context when the activity is built. Their order must
     * match the fragment order in `initViewPagerDatas`.
     */
    private String[] tabList = {MyApplication.getContext().getString(R.string.patrol_statistics_patrol_tab),
            MyApplication.getContext().getString(R.string.patrol_statistics_question_tab),MyApplication.getContext().getString(R.string.patrol_statistics_process_tab)};


    public static void showClass(Activity activity){
        activity.startActivity(new Intent(activity,PatrolStatisticsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_statistics);
        setStatusBarColor(this,getResources().getColor(R.color.colorPrimary));
        initToolbar(getString(R.string.home_class_recy_title_three), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        initViewPager();
        initTab();

    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.my_river_tab);
        mViewPager = (ViewPager) findViewById(R.id.my_river_viewPager);
    }

    private void initViewPager(){
        initViewPagerDatas();
        // The adapter's pages are the three fragments just put into `viewPagerLists`.
        mViewPager.setAdapter(new PatrolRecordVpAdapter(getSupportFragmentManager(),viewPagerLists));

    }

    private void initTab(){
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        // `tabList` and `viewPagerLists` each hold three entries, so indexes 0 to 2 each have a
        // tab to label.
        for (int i = 0; i < tabList.length; i++){
            mTabLayout.getTabAt(i).setText(tabList[i]);
        }
    }


    private void initViewPagerDatas(){
        // The list is created on first use and cleared before filling, so a repeat call still
        // leaves exactly three fragments.
        if (viewPagerLists == null){
            viewPagerLists = new ArrayList<>();
        }
        viewPagerLists.clear();
        viewPagerLists.add(new PatrolStatisticsFragment());
        viewPagerLists.add(new QuestionStatisticsFragment());
        viewPagerLists.add(new DisposeStatisticsFragment());

    }

}
