/*
 * Shows one paged list, either open items or finished ones as chosen by the "from" argument, and
 * acts as the view for PendingTabPresenter. Lazy load reads the page kind and the person's
 * department, builds the views and the presenter, and loads the first page. It then wires
 * pull-to-refresh, scroll-to-load-more and a local broadcast, and each of these asks the presenter
 * for data. The presenter answers through the IPendingTabFragment callbacks: it replaces rows on a
 * fresh load, appends rows for a further page, and passes badge counts up to the parent
 * PendingFragment.
 */
package com.welnefen.hzz.pending.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.bean.PendingBean;
import com.welnefen.hzz.pending.activity.ProblemDetailsActivity;
import com.welnefen.hzz.pending.activity.ProblemProcessingActivity;
import com.welnefen.hzz.pending.adapter.PendingTabRecyAdapter;
import com.welnefen.hzz.pending.listener.PendingRecyClickListener;
import com.welnefen.hzz.pending.presenter.PendingTabPresenter;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 待处理
 */
public class PendingTabFragment extends LazyLoadFragment implements IPendingTabFragment {
    private PendingTabPresenter mPresenter;

    private SwipeRefreshLayout mSwipeRefresh;       //刷新

    private RecyclerView mRecy;      //显示待办和已办

    private String from;        //待办或已办

    /**
     * Starts empty so requests still carry a dept value when the person has no department id.
     */
    private String department = "";

    private PendingTabRecyAdapter adapter;

    private LocalBroadcastManager broadcastManager;
    //刷新数据的广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initDatas();
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.fragment_pending_tab;
    }

    @Override
    protected void lazyLoad() {
        if (!isLoad) {
            //获取当前是待办还是已办
            from = getArguments().getString("from");
            //部门id以逗号分隔，取最后一个
            String departmentId = CCPAppManager.getPersonInfoBean().getDepartmentId();
            if (departmentId != null && !departmentId.equals("")) {
                String[] arr = departmentId.split(",");
                // Only the last comma-separated id is kept: "12,34,56" gives "56", and a single
                // "7" gives "7".
                department = arr[arr.length - 1];
            }
            // Order matters: initView creates the presenter and finds the list, initRecyclerView
            // needs from and mRecy, initDatas needs the presenter, and initListener needs the
            // adapter.
            initView(getContentView());
            initRecyclerView();
            initDatas();
            initListener();
        }
    }

    /**
     * 初始化Listener
     */
    private void initListener() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getDatas(from,department);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page kind is found by comparing from with the same title strings
                // PendingFragment put in the arguments; a value matching neither requests nothing.
                if (from.equals(getString(R.string.pending_title))) {
                    mPresenter.addMorePengdingDatas();
                } else if (from.equals(getString(R.string.pending_finish))) {
                    mPresenter.addMorePengingFinishDatas();
                }
            }
            //第二个参数为RecyclerView
        }, mRecy);
        //注册广播接口
        broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getContext());
        IntentFilter intentFilter = new IntentFilter();
        //刷新数据广播
        intentFilter.addAction("callToRefreshPendingData");
        // Registered on the application context's LocalBroadcastManager, so only broadcasts sent
        // through that in-app manager reach it; onDestroy removes it.
        broadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 初始化RecyclerView数据
     */
    private void initRecyclerView() {
        adapter = new PendingTabRecyAdapter(R.layout.pending_tab_recy_item, new ArrayList<PendingBean>(), getContext(), from, new PendingRecyClickListener() {
            @Override
            public void click(PendingBean bean) {
                // Open items open the processing screen, and finished items open the details
                // screen.
                if (from.equals(getString(R.string.pending_title))) {
                    ProblemProcessingActivity.showClass(getActivity(), bean);
                } else if (from.equals(getString(R.string.pending_finish))) {
                    ProblemDetailsActivity.showClass(getActivity(), bean);
                }
            }
        });
        mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shows this view whenever its data list is empty, including after a refresh
        // that returns no rows.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_data, null));
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        mRecy.setAdapter(adapter);
    }

    /**
     * 初始待处理或已办中的数据
     */
    private void initDatas() {
        mPresenter.getDatas(from,department);
    }

    /**
     * 初始化布局
     */
    private void initView(View view) {
        mSwipeRefresh = view.findViewById(R.id.pending_tab_swipe);
        mRecy = view.findViewById(R.id.pending_tab_recycle);

        mPresenter = new PendingTabPresenter(this);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void showRefresh() {
        // The isRefreshing check skips setting a state the layout already has, so repeated calls
        // change nothing.
        if (!mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void closeRefresh() {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void updateDatas(List<PendingBean> list) {
        // replaceData swaps the whole list and serves a first or refreshed page.
        adapter.replaceData(list);
    }

    @Override
    public void addDatas(List<PendingBean> list) {
        // Appends a further page after the rows already shown.
        adapter.addData(list);
    }

    /**
     * Requires this fragment to be a child of PendingFragment, as when added through its child
     * fragment manager; the count then goes on to MainActivity's badge.
     */
    @Override
    public void refreshBadge(int size) {
        ((PendingFragment) getParentFragment()).refreshBadge(size);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager is set only once initListener has run, so a fragment destroyed before
        // its lazy load skips the unregister.
        if (broadcastManager != null && mBroadcastReceiver != null) {
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void loadMoreComplete() {
        // These three map load-more outcomes onto the adapter: complete lets it ask for another
        // page at the list end, end stops further requests, and fail marks the attempt as failed.
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFailed() {
        adapter.loadMoreFail();
    }
}
