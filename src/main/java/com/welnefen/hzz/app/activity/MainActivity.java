/*
 * Holds the five tab pages and keeps the bottom bar and the ViewPager on the same index in both
 * directions. MainPresenter does the work and calls back into the public methods here to set
 * badges, forward network errors to the chat page, offer a retry, or show the kick-off dialog.
 * onCreate builds the bar, the pager and the listeners before registerReceiver and handlerCache,
 * so the badge items and chatFragment already exist when a broadcast or a presenter callback
 * reaches them. Broadcasts and the resume and destroy events are passed to the presenter
 * unchanged.
 */
package com.welnefen.hzz.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.adapter.MainVpAdapter;
import com.welnefen.hzz.app.presenter.MainPresenter;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.chat.fragment.ChatFragment;
import com.welnefen.hzz.home.fragment.HomeFragment;
import com.welnefen.hzz.patrol.fragment.PatrolFragment;
import com.welnefen.hzz.pending.fragment.PendingFragment;
import com.welnefen.hzz.user.fragment.UserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's main screen: five tabs (home, patrol, pending, chat, user) on a
 * bottom bar over a ViewPager. On create it loads the start-up cache and checks for an update;
 * the IM and session broadcasts go to MainPresenter.
 */
public class MainActivity extends BaseActivity {
    /**
     * Created first in onCreate, because every later step and every callback here goes through it.
     */
    private MainPresenter mPresenter;
    private BottomNavigationBar mBottomNavigationBar;
    private ViewPager mViewPager;
    private List<Fragment> fragments;
    /**
     * Also kept in a field so onNetWorkNotify can reach the chat page without looking it up; it is
     * page index 3.
     */
    private ChatFragment chatFragment;
    /**
     * Attached to the pending tab (index 2) in initBottomNavigationBar, so it is null until that
     * runs.
     */
    private TextBadgeItem mPendingBadge;
    /**
     * Attached to the chat tab (index 3) in initBottomNavigationBar.
     */
    private TextBadgeItem mChatBadge;
    /**
     * Kept so showToRequest can tell whether a retry dialog is already up and not stack a second
     * one.
     */
    private AlertDialog requestDialog;

    /**
     * Starts the main screen with a plain intent and no flags, so the calling activity stays on
     * the back stack unless it finishes itself.
     */
    public static void showClass(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPresenter = new MainPresenter(this);
        mBottomNavigationBar = (BottomNavigationBar) findViewById(R.id.main_bottom_nav);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        initBottomNavigationBar();
        initViewPager();
        initListener();
        // Actions matching these three strings are delivered to handleReceiver below, which passes
        // them to the presenter.
        registerReceiver(new String[]{"com.zy_iot.Intent_Action_MESSAGE_NEW",
                "com.zy_iot.demo_chat_group_notice", "com.welnefen.Intent_Action_SDK_CONNECT"});
        // If loading the start-up data fails, the presenter can call showToRequest to offer a
        // retry.
        mPresenter.handlerCache();
        mPresenter.checkUpdate(false);
    }

    private void initBottomNavigationBar() {
        mPendingBadge = new TextBadgeItem();
        mChatBadge = new TextBadgeItem();
        // Item order must match the fragment order in initViewPager, because the listeners use the
        // tab position directly as the page index.
        mBottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.main_nav_home, R.string.main_bottom_nav_item0))
                .addItem(new BottomNavigationItem(R.mipmap.main_nav_patrol, R.string.main_bottom_nav_item1))
                .addItem(new BottomNavigationItem(R.mipmap.main_nav_pending, R.string.main_bottom_nav_item2).setBadgeItem(mPendingBadge))
                .addItem(new BottomNavigationItem(R.mipmap.main_nav_chat, R.string.main_bottom_nav_item3).setBadgeItem(mChatBadge))
                .addItem(new BottomNavigationItem(R.mipmap.main_nav_user, R.string.main_bottom_nav_item4))
                .setFirstSelectedPosition(0)
                .setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setBarBackgroundColor(R.color.main_BottomNavigationBar_select)
                .setActiveColor(R.color.main_BottomNavigationBar_bg)
                .setInActiveColor(R.color.main_BottomNavigationBar_unselect)
                .initialise();
        // Hidden at once: the library's animated hide would turn off a badge shown while it runs.
        mPendingBadge.hide(false);
        mChatBadge.hide(false);
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        chatFragment = new ChatFragment();
        fragments.add(new HomeFragment());
        fragments.add(new PatrolFragment());
        fragments.add(new PendingFragment());
        fragments.add(chatFragment);
        fragments.add(new UserFragment());
        mViewPager.setAdapter(new MainVpAdapter(getSupportFragmentManager(), fragments));
        // All five pages stay built; each one loads its data when first shown.
        mViewPager.setOffscreenPageLimit(4);
    }

    private void initListener() {
        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Passing false skips the page scroll animation. setCurrentItem then fires
                // onPageSelected, where selectTab is called with false so the bar does not call
                // this listener again and the two listeners do not loop.
                mViewPager.setCurrentItem(position, false);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mBottomNavigationBar.selectTab(position, false);
            }
        });
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        mPresenter.handleReceiver(context, intent);
    }

    public void refreshChatBadge(int count) {
        // The chat count arrives from the presenter; setBadge caps and hides it.
        setBadge(mChatBadge, count);
    }

    public void refreshPendingBadge(int count) {
        setBadge(mPendingBadge, count);
    }

    /**
     * A count above 99 shows "99+", and zero or a negative count hides the badge at once. For
     * example, 120 shows "99+", 7 shows "7" and 0 hides the badge.
     */
    private void setBadge(TextBadgeItem badge, int count) {
        if (count > 0) {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.show();
        } else {
            badge.hide(false);
        }
    }

    /**
     * Shows BaseActivity's kick-off dialog; OK restarts at the splash screen.
     */
    public void handlerKickOff(String kickoffText) {
        // Calls BaseActivity's handleReceiver directly, skipping this class's override, so the
        // kick-off intent is not sent back to the presenter.
        super.handleReceiver(this, new Intent("com.welnefen.Intent_ACTION_KICK_OFF"));
    }

    public void onNetWorkNotify(int error) {
        // Passes the error code unchanged to the chat page.
        chatFragment.onNetWorkNotify(error);
    }

    /**
     * The start-up data did not load: offers to load it again.
     */
    public void showToRequest() {
        // Returns without building a dialog while the activity is finishing or while a retry
        // dialog is already showing.
        if (isFinishing() || (requestDialog != null && requestDialog.isShowing())) {
            return;
        }
        requestDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.main_request_error))
                .setPositiveButton(getString(R.string.main_request_retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry runs handlerCache again. If that fails too, showToRequest builds a
                        // new dialog, since this one has already closed. Because the dialog is not
                        // cancelable, only its two buttons close it.
                        mPresenter.handlerCache();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .setCancelable(false)
                .create();
        requestDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume is forwarded, so the presenter runs on every return to this screen as well
        // as after onCreate.
        mPresenter.doResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told after the base class has done its own teardown.
        mPresenter.onDestroy();
    }
}
