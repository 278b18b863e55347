/*
 * Home screen for patrols: it shows monthly and total patrol counts and length, and leads to
 * starting a patrol, the patrol history and a supervision report. lazyLoad does its setup only
 * when isLoad is false: toolbar, views, presenter, broadcast receiver and listeners, and then the
 * statistics, taken from a bean cached in CCPAppManager when present or else requested from
 * PatrolPresenter. The presenter writes back through IPatrolFragment. Pull-to-refresh and a local
 * broadcast with action "callToRefreshPatrolCount" both ask for fresh statistics, and the receiver
 * is unregistered in onDestroy.
 */
package com.welnefen.hzz.patrol.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.bean.PatrolStatisticsBean;
import com.welnefen.hzz.patrol.activity.PatrolRecordActivity;
import com.welnefen.hzz.patrol.activity.PatrolingActivity;
import com.welnefen.hzz.patrol.activity.QuestionReportWithNoPatrolActivity;
import com.welnefen.hzz.patrol.presenter.PatrolPresenter;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.view.ClickImageView;

public class PatrolFragment extends LazyLoadFragment implements IPatrolFragment, View.OnClickListener {

    private ClickImageView mStartBtn;
    private TextView mCountsMonth;
    private TextView mCountsTotal;
    private Button mHistoryBtn;
    private ImageView mDuDao;
    private SwipeRefreshLayout mSwipeRefresh;
    private PatrolPresenter mPresenter;
    /**
     * Reads mPresenter, which exists only after initView; the receiver is registered at the end of
     * initView, after the presenter is created, so it cannot fire earlier.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.getPatrolDatas();
        }
    };
    /**
     * Assigned only in initView, so it stays null if setup never ran, which is why onDestroy
     * checks it.
     */
    private LocalBroadcastManager broadcastManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void lazyLoad() {
        if (!isLoad) {
            initToolBar(getContentView(), (AppCompatActivity) getActivity(),
                    true, getString(R.string.patrol_toolbar_title),
                    null, null);

            initView(getContentView());

            // Writes the total text from zeros first, so it is formatted even before data arrives;
            // the month text keeps its layout value until setCountsMonth is called.
            setCountsTotal("0", "0");

            // When a cached bean exists, no request is made on this load; fresh numbers then come
            // only from pull-to-refresh or the broadcast.
            if (CCPAppManager.getPatrolStatisticsBean() == null) {
                // 请求我的巡河统计信息
                mPresenter.getPatrolDatas();
            } else {
                PatrolStatisticsBean bean = CCPAppManager.getPatrolStatisticsBean();
                // Concatenation turns the numeric count into text, so 3 becomes "3".
                String month = bean.getMonthCount() + "";
                setCountsMonth(month);
                setCountsTotal(bean.getPatrolCount() + "", bean.getPatrolLength());
            }
            initListener();
        }
    }

    private void initListener() {
        mStartBtn.setOnClickListener(this);
        mHistoryBtn.setOnClickListener(this);
        mDuDao.setOnClickListener(this);
        // Pull-to-refresh needs mPresenter, which is why initListener runs only after initView.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 获取巡河统计信息
                mPresenter.getPatrolDatas();
            }
        });
    }

    private void initView(View view) {
        // 巡河按钮
        mStartBtn = view.findViewById(R.id.patrol_start_btn);
        // 本月巡河次数
        mCountsMonth = view.findViewById(R.id.patrol_counts_month);
        // 累计巡河次数及巡河里程
        mCountsTotal = view.findViewById(R.id.patrol_counts_total);
        // 巡河历史
        mHistoryBtn = view.findViewById(R.id.patrol_history_btn);
        // 下拉刷新
        mSwipeRefresh = view.findViewById(R.id.patrol_swipe);
        mSwipeRefresh.setColorSchemeResources(R.color.top_background);
        // 督导上报
        mDuDao = view.findViewById(R.id.toolbar_image);
        // The toolbar image is reused as the supervision report button and is made visible here.
        mDuDao.setImageResource(R.mipmap.dudao);
        mDuDao.setVisibility(View.VISIBLE);

        // 初始化presenter
        mPresenter = new PatrolPresenter(this);

        // initViewSize edits the layout params of mStartBtn and mHistoryBtn, so it must run after
        // they are found.
        initViewSize();

        // Uses the application context, so the manager is not tied to this fragment's lifetime.
        broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getContext());
        IntentFilter filter = new IntentFilter();
        // Senders must use exactly this action string to trigger a statistics reload.
        filter.addAction("callToRefreshPatrolCount");
        broadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    private void initViewSize() {
        // Width in pixels. Example: 1080 gives a square start button of 1080*7/24 = 315 and a
        // history button of 1080*2/5 = 432. Multiplying before dividing keeps integer rounding
        // small.
        int windowWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // 巡河按钮宽高
        RelativeLayout.LayoutParams startBtnParams = (RelativeLayout.LayoutParams) mStartBtn.getLayoutParams();
        startBtnParams.width = windowWidth * 7 / 24;
        startBtnParams.height = windowWidth * 7 / 24;
        mStartBtn.setLayoutParams(startBtnParams);
        // 巡河历史宽度
        RelativeLayout.LayoutParams historyBtnParams = (RelativeLayout.LayoutParams) mHistoryBtn.getLayoutParams();
        historyBtnParams.width = windowWidth * 2 / 5;
        mHistoryBtn.setLayoutParams(historyBtnParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patrol_start_btn: // 开始巡河

                // 判断手机GPS是否打开
                if (AppUtils.isOPen(getContext())) {
                    // If the check passes, OK opens PatrolingActivity; otherwise OK opens the
                    // system location settings. Cancel only closes the dialog in either case.
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.notification_tips))
                            .setMessage(getString(R.string.patroling_tips))
                            .setNegativeButton(getString(R.string.cancel), null)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PatrolingActivity.showClass(getActivity());
                                }
                            })
                            .create()
                            .show();
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.notification_tips))
                            .setMessage(getString(R.string.patroling_gps_hint))
                            .setNegativeButton(getString(R.string.cancel), null)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 转到手机设置界面，用户设置GPS
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            })
                            .create()
                            .show();
                }

                break;
            case R.id.patrol_history_btn: // 巡河记录
                PatrolRecordActivity.showClass(getActivity());
                break;
            case R.id.toolbar_image: // 督导上报
                // Requires CCPAppManager to already hold the person info bean; if it returns null,
                // this line throws.
                String departmentName = CCPAppManager.getPersonInfoBean().getDepartmentName();
                // Only a department name containing this literal opens the report screen and
                // receives the name; a null or other name gets the no-permission toast.
                if(departmentName != null && departmentName.contains("河长办")) {
                    QuestionReportWithNoPatrolActivity.showClass(getActivity(), departmentName);
                } else {
                    showToast(getString(R.string.no_perssion));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setCountsTotal(String counts, String length) {
        // The resource string is formatted with counts and length as its two arguments, in that
        // order.
        mCountsTotal.setText(String.format(getString(R.string.patrol_counts_total), counts, length));
    }

    @Override
    public void setCountsMonth(String counts) {
        mCountsMonth.setText(counts);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_patrol;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards the case where initView never ran, so nothing was registered.
        if (broadcastManager != null && mBroadcastReceiver != null) {
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void closeRefresh() {
        // closeRefresh and showRefresh change the indicator only when it is in the other state, so
        // calling either one twice is harmless.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showRefresh() {
        if (!mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(true);
        }
    }
}
