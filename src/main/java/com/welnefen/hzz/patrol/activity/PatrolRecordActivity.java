/*
 * Shows patrol records in a list with pull-to-refresh, paging and a time-period filter. The
 * activity sends requests to MyPatrolRecordPresenter. The presenter answers through the
 * IMyPatrolRecordFragment callbacks, which replace the rows, append rows, end paging or stop the
 * refresh spinner. Period changes, swipes and the first load all request with argument 0.
 * Scrolling to the end requests with argument 1.
 */
package com.welnefen.hzz.patrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.tabs.TabLayout;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.patrol.adapter.PatrolRecordRecyAdapter;
import com.welnefen.hzz.patrol.fragment.IMyPatrolRecordFragment;
import com.welnefen.hzz.patrol.presenter.MyPatrolRecordPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * DESCRIPTION：巡检记录
 */
public class PatrolRecordActivity extends BaseActivity implements IMyPatrolRecordFragment, BaseQuickAdapter.RequestLoadMoreListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private SwipeRefreshLayout mSwipeRefresh;
    private RadioGroup mRadioGroup;
    private RecyclerView mRecyView;
    private List<Fragment> viewPagerLists;


    /**
     * These titles are resolved from the application context when the activity object is
     * constructed, before onCreate runs.
     */
    private String[] tabList = new String[]{
            MyApplication.getContext().getString(R.string.patrol_record_mine),
            MyApplication.getContext().getString(R.string.patrol_record_all)
    };
    private MyPatrolRecordPresenter mPresenter;
    private PatrolRecordRecyAdapter adapter;


    /**
     * Starts the screen with a bare intent that carries no extras.
     */
    public static void showClass(Activity activity) {
        activity.startActivity(new Intent(activity, PatrolRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_patrol_record);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.patrol_record_title), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order matters: initView finds the views and creates the presenter that the later
        // steps use, and initRecy creates the adapter that initListener hooks load-more onto.
        initView();

        initRecy();

        initDatas();

        initListener();

    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked button to a period code: all gives 0, three months gives 1,
                // half a year gives 2 and one year gives 3. Any other id leaves the previous
                // period in place but still reloads.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.my_patrol_record_head_view_all://全部
                        mPresenter.setMonth(0);
                        break;
                    case R.id.my_patrol_record_head_view_half_year://半年
                        mPresenter.setMonth(2);
                        break;
                    case R.id.my_patrol_record_head_view_three_month://三个月
                        mPresenter.setMonth(1);
                        break;
                    case R.id.my_patrol_record_head_view_year://一年
                        mPresenter.setMonth(3);
                        break;
                    default:
                        break;
                }

                // Every period change reloads with 0, so the result replaces the list instead of
                // appending to it.
                mPresenter.getDatas(0);
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getDatas(0);
            }
        });

        // The adapter watches mRecyView and calls onLoadMoreRequested when the list nears its end.
        adapter.setOnLoadMoreListener(this, mRecyView);
    }

    private void initRecy() {
        mRecyView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PatrolRecordRecyAdapter(new ArrayList<MultiItemEntity>(), this);
        // Shown whenever the adapter holds no rows, including before the first response arrives.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_no_data, null));
        adapter.openLoadAnimation(2);
        // Limits the item animation to the first time each row appears, so rows do not animate
        // again when scrolled back into view.
        adapter.isFirstOnly(true);
        mRecyView.setAdapter(adapter);
    }

    private void initDatas() {
        // Starts on period 0, the same code the all button sets, and fetches the first batch.
        mPresenter.setMonth(0);
        mPresenter.getDatas(0);
    }

    private void initView() {
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.my_patrol_record_swipeRefresh);
        mRadioGroup = (RadioGroup) findViewById(R.id.my_patrol_record_head_view_rg);
        mRecyView = (RecyclerView) findViewById(R.id.my_patrol_record_recycler);
        mPresenter = new MyPatrolRecordPresenter(this);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void closeRefrsh() {
        // Does nothing when no spinner is showing, so the presenter can call it after any load.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }


    @Override
    public void updateRecyDatas(List<MultiItemEntity> datas) {
        // Null data or a missing adapter keeps the current rows. Jumping to the top happens only
        // when rows already existed, so a refreshed list opens at its first item.
        if (datas == null || adapter == null) {
            return;
        } else if (adapter.getData().size() != 0) {
            mRecyView.scrollToPosition(0);
        }
        adapter.setNewData(datas);
    }

    @Override
    public void onLoadMoreNotifyData(List<MultiItemEntity> datas) {
        // Appends the next page after the rows already shown.
        adapter.addData(datas);
    }

    @Override
    public void loadMoreEnd(boolean bool) {
        // Passes the presenter's flag unchanged to the adapter's end-of-data state.
        adapter.loadMoreEnd(bool);
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void setRefreshing(boolean flag) {
        mSwipeRefresh.setRefreshing(flag);
    }

    @Override
    public void onSetEmptyView(int to) {
        // Ignores the argument and installs a freshly inflated no-data view each time.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_no_data, null));
    }

    @Override
    public void onLoadMoreRequested() {
        // Forwards 1 for paging, unlike the 0 that the refresh and filter reloads use.
        mPresenter.doLoadMoreRequested(1);
    }
}
