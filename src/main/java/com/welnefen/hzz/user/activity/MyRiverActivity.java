/*
 * Shows four tabbed pages about a river (basic info, water quality, water treatment project and
 * billboard fragments) in a ViewPager linked to a TabLayout. The water quality fragment is kept in
 * a field so both the toolbar back arrow and the hardware back key can step back through its
 * WebView history before closing the screen. A position extra is read on start and exposed through
 * getPosition.
 */
package com.welnefen.hzz.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.patrol.adapter.PatrolRecordVpAdapter;
import com.welnefen.hzz.user.fragment.RiverBasicInfoFragment;
import com.welnefen.hzz.user.fragment.RiverBillboardFragment;
import com.welnefen.hzz.user.fragment.RiverQualityFragment;
import com.welnefen.hzz.user.fragment.WaterTreatmentProjectFragment;

import java.util.ArrayList;
import java.util.List;

//我的河流
public class MyRiverActivity extends BaseActivity {


    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Labels are read through the application context when the activity is constructed; their
     * order must match the fragment order in initViewPagerDatas, since initTab labels tabs by
     * index.
     */
    private String tabList[] = {MyApplication.getContext().getString(R.string.my_river_basic_info),
            MyApplication.getContext().getString(R.string.my_river_water_quality),
            MyApplication.getContext().getString(R.string.my_river_govern_water),
            MyApplication.getContext().getString(R.string.my_river_billboard)
    };
    private  RiverQualityFragment riverQualityFragment;
    private List<Fragment> viewPagerLists;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing, and is read back only through getPosition.
        position = getIntent().getIntExtra("position", 0);
        setContentView(R.layout.activity_my_river);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.user_item_type_02), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mWebView is null until the fragment has created it, so it is checked first; the
                // user-visible hint limits the web back step to when the quality page is showing.
                if (riverQualityFragment.mWebView != null && riverQualityFragment.mWebView.canGoBack() && riverQualityFragment.getUserVisibleHint()) {
                    riverQualityFragment.mWebView.goBack();
                    return;
                }
                finish();
            }
        });
        initView();
        initViewPager();
        initTab();
    }

    private void initView() {
        mTabLayout = findViewById(R.id.my_river_tab);
        mViewPager = findViewById(R.id.my_river_viewPager);
    }

    private void initViewPager() {
        initViewPagerDatas();
        mViewPager.setAdapter(new PatrolRecordVpAdapter(getSupportFragmentManager(), viewPagerLists));
    }

    private void initViewPagerDatas() {
        if (viewPagerLists == null) {
            viewPagerLists = new ArrayList<>();
        }
        // Cleared before filling so a repeated call builds exactly four pages instead of adding to
        // the old ones.
        viewPagerLists.clear();
        riverQualityFragment=new RiverQualityFragment();
        viewPagerLists.add(new RiverBasicInfoFragment());
        viewPagerLists.add(riverQualityFragment);
        viewPagerLists.add(new WaterTreatmentProjectFragment());
        viewPagerLists.add(new RiverBillboardFragment());
    }

    private void initTab() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < tabList.length; i++) {
            // setupWithViewPager creates one tab per page, and these labels then overwrite them by
            // index; with four labels and four pages getTabAt never returns null here.
            mTabLayout.getTabAt(i).setText(tabList[i]);
        }
    }

    public static void showClass(Activity activity, int position) {
        Intent intent = new Intent(activity, MyRiverActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && riverQualityFragment.mWebView != null && riverQualityFragment.mWebView.canGoBack() && riverQualityFragment.getUserVisibleHint()) {
            riverQualityFragment.mWebView.goBack();
            return true;
        }
        // Back is always consumed: it either steps the WebView back or finishes; other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
