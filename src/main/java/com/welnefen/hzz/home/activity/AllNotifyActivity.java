/*
 * Shows the paged list of home notices, with pull-to-refresh and load-more. onCreate links an
 * AllNotifyPresenter, built over an AllNotifyModel, to this activity, then builds the views and
 * asks for the first data. The presenter then drives the screen through the IAllNotifyActivity
 * methods: it replaces the list, appends to it, and switches the refresh spinner, the load-more
 * footer and the empty view. Tapping a row opens NotifyDetailsActivity for that notice.
 */
package com.welnefen.hzz.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.Base2Activity;
import com.welnefen.hzz.bean.HomeNoticeBean;
import com.welnefen.hzz.home.adapter.HomeNoticeRecyAdapter;
import com.welnefen.hzz.home.model.AllNotifyModel;
import com.welnefen.hzz.home.presenter.AllNotifyPresenter;

import java.util.ArrayList;
import java.util.List;

public class AllNotifyActivity extends Base2Activity implements IAllNotifyActivity,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private AllNotifyPresenter mPresenter;
    private SwipeRefreshLayout mRefreshSrl;
    private RecyclerView mNotifyRecycler;
    private HomeNoticeRecyAdapter mHomeNoticeAdapter;
    private View emptyView;
    private TextView mEmptyHintTv;

    public static void showClass(Activity activity) {
        Intent intent = new Intent(activity, AllNotifyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notify);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.home_notice), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The presenter must exist before initListener, because the refresh and load-more handlers
        // call it. The first request comes last, so the views and adapter are in place when
        // results arrive.
        mPresenter = new AllNotifyPresenter(this, new AllNotifyModel(this));
        // The order matters: initRecyclerView needs mNotifyRecycler from initView, and
        // initListener needs both mRefreshSrl and the adapter.
        initView();
        initRecyclerView();
        initListener();
        mPresenter.getNotifyData(0);
    }

    private void initView() {
        mRefreshSrl = (SwipeRefreshLayout) findViewById(R.id.notify_refresh_srl);
        mNotifyRecycler = (RecyclerView) findViewById(R.id.home_notice_recycler);
        mRefreshSrl.setColorSchemeResources(R.color.top_background);

        // The empty view is inflated once with no parent and kept, so onSetEmptyView can change
        // its hint and reuse the same view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.home_notice_recy_empty_view, null);
        mEmptyHintTv = (TextView) emptyView.findViewById(R.id.empty_hint_tv);

    }

    private void initRecyclerView() {
        mNotifyRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHomeNoticeAdapter = new HomeNoticeRecyAdapter(R.layout.home_notice_recy_item, new ArrayList<HomeNoticeBean>());
        mHomeNoticeAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // With false, the scale-in animation plays each time a row comes into view, not only the
        // first time.
        mHomeNoticeAdapter.isFirstOnly(false);
        mNotifyRecycler.setAdapter(mHomeNoticeAdapter);
    }

    private void initListener() {
        mRefreshSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getNotifyData(0);
            }
        });
        // Binding the listener to mNotifyRecycler lets the adapter call onLoadMoreRequested when
        // the list is scrolled to its end.
        mHomeNoticeAdapter.setOnLoadMoreListener(this, mNotifyRecycler);
        mHomeNoticeAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Always passes 1, whatever has loaded before; this activity keeps no page count of its
        // own.
        mPresenter.doLoadMoreRequested(1);
    }

    @Override
    public void updateNotifyData(List<HomeNoticeBean> data) {
        // setNewData replaces the whole list, while onLoadMoreNotifyData below appends with
        // addData.
        mHomeNoticeAdapter.setNewData(data);
    }

    @Override
    public void onLoadMoreNotifyData(List<HomeNoticeBean> data) {
        mHomeNoticeAdapter.addData(data);
    }

    @Override
    public void loadMoreEnd(boolean gone) {
        mHomeNoticeAdapter.loadMoreEnd(gone);
    }

    @Override
    public void loadMoreComplete() {
        mHomeNoticeAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        mHomeNoticeAdapter.loadMoreFail();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        mRefreshSrl.setRefreshing(isRefreshing);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The bean is read from the adapter's own data, so the position matches what is shown
        // after refreshes and appends.
        HomeNoticeBean notifyBean = (HomeNoticeBean) adapter.getData().get(position);
        NotifyDetailsActivity.showClass(this, notifyBean, 1);
    }

    @Override
    public void onSetEmptyView(int resId) {
        // The hint is set before the view is attached, and the adapter shows this view only while
        // its list is empty.
        mEmptyHintTv.setText(getString(resId));
        mHomeNoticeAdapter.setEmptyView(emptyView);
    }
}
