/*
 * Shows a searchable, paged list of black-water records, built lazily on first load. The presenter
 * owns the data: it is asked to load, search, refresh and load more. It answers through
 * updateDatas, addDatas, the refresh toggles and the load-more end, complete and failed calls.
 * Tapping a row opens the details screen with the bean the presenter holds at that position.
 */
package com.welnefen.hzz.home.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.bean.BlackWaterListFragmentRecyclerBean;
import com.welnefen.hzz.home.activity.BlackWaterDetailsActivity;
import com.welnefen.hzz.home.adapter.BlackWaterListFragmentRecyclerAdapter;
import com.welnefen.hzz.home.presenter.BlackWaterListFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class BlackWaterListFragment extends LazyLoadFragment implements IBlackWaterListFragment, View.OnClickListener {

    private EditText mSearchContent;
    private TextView mSearchBtn;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefresh;

    private BlackWaterListFragmentRecyclerAdapter adapter;

    private BlackWaterListFragmentPresenter mPresenter;

    @Override
    protected int setContentView() {
        return R.layout.fragment_black_water_list;
    }

    @Override
    protected void lazyLoad() {
        // Order matters: initView creates the presenter that initData and the listeners use, and
        // initRecyclerView creates the adapter before initListener attaches to it.
        if (!isLoad) {
            initView(getContentView());
            initRecyclerView();
            initData();
            initListener();
        }
    }

    private void initData() {
         mPresenter.doInitData();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BlackWaterListFragmentRecyclerAdapter(R.layout.black_water_list_fragment_recy_item, new ArrayList<BlackWaterListFragmentRecyclerBean>(), getContext());
        // The adapter shows this view while its data list is empty.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_data, null));
        adapter.openLoadAnimation(2);
        // With isFirstOnly false, the load animation plays each time a row scrolls into view, not
        // only the first time.
        adapter.isFirstOnly(false);
        mRecyclerView.setAdapter(adapter);
    }

    private void initListener() {
        mSearchBtn.setOnClickListener(this);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.doInitData();
            }
        });
        // Passing the RecyclerView lets the adapter call doLoadMore when the list end is reached.
        // Each request is finished by loadMoreComplete, loadMoreEnd or loadMoreFailed below.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.doLoadMore();
            }
        }, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is used to fetch the bean from the presenter rather than
                // from the adapter's own list.
                BlackWaterDetailsActivity.showClass(getActivity(),mPresenter.getDataBean(position));
            }
        });
    }

    private void initView(View root) {
        mSearchContent = (EditText) root.findViewById(R.id.black_water_list_fragment_edit);
        mSearchBtn = (TextView) root.findViewById(R.id.black_water_list_fragment_search_btn);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.black_water_list_fragment_recycler);
        mRefresh = (SwipeRefreshLayout) root.findViewById(R.id.black_water_list_fragment_swipe);
        mRefresh.setColorSchemeResources(R.color.top_background);
        mPresenter = new BlackWaterListFragmentPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black_water_list_fragment_search_btn:
                // Whitespace around the search text is trimmed before it goes to the presenter, so
                // an empty or blank box sends an empty string.
                mPresenter.doSearch(mSearchContent.getText().toString().trim());
                break;
        }
    }

    @Override
    public void updateDatas(List<BlackWaterListFragmentRecyclerBean> datas) {
        // replaceData swaps the whole list, while addDatas below appends a page to it.
        adapter.replaceData(datas);
    }

    @Override
    public void addDatas(List<BlackWaterListFragmentRecyclerBean> datas) {
        adapter.addData(datas);
    }

    @Override
    public void closeRefresh() {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showRefresh() {
        if (!mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(true);
        }
    }

    @Override
    public void loadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        adapter.loadMoreFail();
    }
}
