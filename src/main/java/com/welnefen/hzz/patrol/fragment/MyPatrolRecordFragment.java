/*
 * Shows the user's patrol records with pull-to-refresh and paged load-more, and implements
 * IMyPatrolRecordFragment so a MyPatrolRecordPresenter can drive it. The first load and every
 * pull-to-refresh both call getDatas(0), and their results replace the adapter's rows. Reaching
 * the end of the list calls onLoadMoreRequested, and the answer comes back as an appended page
 * plus one of the complete, failed or ended load-more states. Setup order in onViewCreated
 * matters: the adapter and RecyclerView must exist before initListener attaches the load-more
 * listener.
 */
package com.welnefen.hzz.patrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseFragment;
import com.welnefen.hzz.patrol.adapter.PatrolRecordRecyAdapter;
import com.welnefen.hzz.patrol.presenter.MyPatrolRecordPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyPatrolRecordFragment extends BaseFragment implements IMyPatrolRecordFragment, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "111111";
    private SwipeRefreshLayout mSwipeRefresh;
    private RadioGroup mRadioGroup;
    private RecyclerView mRecyView;

    private MyPatrolRecordPresenter mPresenter;
    private PatrolRecordRecyAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_patrol_record, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        // initRecy must come before initListener, which calls setOnLoadMoreListener on the
        // adapter.
        initRecy();
        initDatas();
        initListener();
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    default:
                        break;
                }
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends the same request as the first load in initDatas.
                mPresenter.getDatas(0);
            }
        });

        // Binding to mRecyView lets the adapter detect the scroll to its load-more footer and call
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyView);
    }

    private void initRecy() {
        mRecyView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list, so the no-data view shows until the first result
        // arrives.
        adapter = new PatrolRecordRecyAdapter(new ArrayList<>(), getContext());
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_data, null));
        adapter.openLoadAnimation(1);
        // Item animation plays only the first time each position appears, not every time it is
        // scrolled back into view.
        adapter.isFirstOnly(true);
        mRecyView.setAdapter(adapter);
    }

    private void initDatas() {
        mPresenter.getDatas(0);
    }

    private void initView(View view) {
        mSwipeRefresh = view.findViewById(R.id.my_patrol_record_swipeRefresh);
        mRadioGroup = view.findViewById(R.id.my_patrol_record_head_view_rg);
        mRecyView = view.findViewById(R.id.my_patrol_record_recycler);
        // 设置刷新的颜色样式
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void closeRefrsh() {
        // Stops the indicator only while it is showing, so repeated calls are harmless.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void updateRecyDatas(List<MultiItemEntity> list) {
        // A null list is ignored and the current rows stay.
        if (list != null && adapter != null) {
            // Unlike addData, setNewData drops the current rows and resets load-more, so paging
            // can start over after a refresh even if loadMoreEnd was called before.
            adapter.setNewData(list);
        }
    }

    @Override
    public void onLoadMoreNotifyData(List<MultiItemEntity> list) {
        // Appends the page after the current rows without touching the ones already shown.
        adapter.addData(list);
    }

    @Override
    public void loadMoreEnd(boolean gone) {
        // gone set to true hides the footer completely; false keeps a footer saying there is
        // nothing more to load.
        adapter.loadMoreEnd(gone);
    }

    @Override
    public void loadMoreComplete() {
        // Ends the current page so that the next scroll to the end can request another one.
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        // Puts the footer into its failed state instead of leaving it spinning.
        adapter.loadMoreFail();
    }

    @Override
    public void setRefreshing(boolean b) {
        // Unlike closeRefrsh, this sets the state unconditionally, so it can also start the
        // indicator.
        mSwipeRefresh.setRefreshing(b);
    }

    @Override
    public void onSetEmptyView(int loadError) {
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_data, null));
    }

    @Override
    public void onLoadMoreRequested() {
        // 上拉加载更多
        mPresenter.doLoadMoreRequested(1);
    }
}
