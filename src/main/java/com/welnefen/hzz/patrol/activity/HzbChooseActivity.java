/*
 * Shows a swipe-to-refresh list of items fetched by HzbChoosePresenter and returns the tapped
 * item's name and id to the calling screen. Callers open it through showClass, so the result comes
 * back under request code 1. onCreate builds the views, the presenter and the adapter before the
 * first fetch. The presenter then delivers rows through updateRecyclerDatas. A tap is resolved
 * against the presenter's own full list, not the adapter's copy.
 */
package com.welnefen.hzz.patrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.bean.HzbBean;
import com.welnefen.hzz.patrol.adapter.HzbChooseRecyAdapter;
import com.welnefen.hzz.patrol.presenter.HzbChoosePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：河长办选择
 */
public class HzbChooseActivity extends BaseActivity implements IHzbChooseActivity {

    /**
     * 请求码
     */
    public static final int HZB_CHOOSE_REQUEST = 1;

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mRefresh;

    private HzbChoosePresenter mPresenter;

    private HzbChooseRecyAdapter adapter;

    /**
     * 跳转到河长办选择
     */
    public static void showClass(Activity activity, String title) {
        // The "title" extra is read back in onCreate as the toolbar title.
        Intent intent = new Intent(activity, HzbChooseActivity.class);
        intent.putExtra("title", title);
        // startActivityForResult is used so the caller receives the chosen item in
        // onActivityResult with HZB_CHOOSE_REQUEST.
        activity.startActivityForResult(intent, HZB_CHOOSE_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzb_choose);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getIntent().getStringExtra("title"),
                getResources().getDrawable(R.mipmap.back),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // Order matters: initView creates mPresenter before getHzbDatas runs, and initRecycler
        // creates the adapter that initListener attaches its click listener to.
        initView();
        initRecycler();
        mPresenter.getHzbDatas();
        initListener();
    }

    private void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                List<HzbBean> totalLists = mPresenter.getTotalDatas();

                // A tap is ignored if the presenter's list is null or shorter than the tapped
                // position, for example right after a refresh has replaced it.
                if (totalLists == null || i >= totalLists.size()) {
                    return;
                }

                HzbBean hzbBean = totalLists.get(i);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the keys "hzbName" and "hzbId" from the result extras.
                bundle.putString("hzbName", hzbBean.getHzbName());
                bundle.putString("hzbId", hzbBean.getId());
                intent.putExtras(bundle);
                // RESULT_OK is set only here, so leaving by the toolbar back button returns no
                // selection.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reruns the initial fetch, and updateRecyclerDatas later stops
                // the spinner.
                mPresenter.getHzbDatas();
            }
        });
    }
    
    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HzbChooseRecyAdapter(R.layout.hzb_choose_recy_item, new ArrayList<HzbBean>());
        // The empty view is shown while the adapter's list has no rows, including before the first
        // fetch returns.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_no_data, null));
        //动画
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        mRecyclerView.setAdapter(adapter);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.hzb_choose_recycler);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.hzb_choose_refresh);
        mPresenter = new HzbChoosePresenter(this);
        mRefresh.setColorSchemeResources(R.color.top_background);
    }

    @Override
    public void updateRecyclerDatas(List<HzbBean> lists) {
        // A null list keeps the current rows, but the spinner below is still stopped, so a failed
        // fetch does not leave it running.
        if (lists != null) {
            if (adapter != null) {
                adapter.replaceData(lists);
            }
        }
        if (mRefresh != null && mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }
}
