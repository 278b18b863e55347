/*
 * Lists all patrol records in a RecyclerView and serves as the view side of
 * AllPatrolRecordPresenter through IAllPatrolRecordFragment. onViewCreated sets up in a fixed
 * order: views and presenter first, then the adapter, then the first data request, then listeners.
 * The presenter is given this fragment and can push rows through updateRecyDatas and stop the
 * swipe indicator through closeRefrsh.
 */
package com.welnefen.hzz.patrol.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseFragment;
import com.welnefen.hzz.patrol.adapter.PatrolRecordRecyAdapter;
import com.welnefen.hzz.patrol.presenter.AllPatrolRecordPresenter;
import com.welnefen.hzz.view.ClickImageView;

import java.util.ArrayList;
import java.util.List;

public class AllPatrolRecordFragment extends BaseFragment implements IAllPatrolRecordFragment, View.OnClickListener {

    private static final String TAG = "111111";
    private SwipeRefreshLayout mSwipRefresh;
    private ClickImageView mSearchBtn;
    private EditText mSearchEt;
    private RecyclerView mRecyView;
    private AllPatrolRecordPresenter mPresenter;
    private PatrolRecordRecyAdapter adapter;
    private ArrayList<MultiItemEntity> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_patrol_record, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run before initDatas, because it creates mPresenter, which initDatas
        // calls.
        initView(view);
        // The adapter is built before the first request, so rows that come back have somewhere to
        // go.
        initRecy();
        initDatas();
        initListener();
    }

    private void initListener() {
        mSearchBtn.setOnClickListener(this);

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if(text.equals("")) {
                }
            }
        });

        mSwipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }

    private void initRecy() {
        mRecyView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list, so the empty view is shown until the first rows
        // are set.
        adapter = new PatrolRecordRecyAdapter(new ArrayList<>(), getContext());
        // The empty view is inflated without a parent and handed to the adapter, which places it
        // when there are no rows.
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_data, null));
        adapter.openLoadAnimation(1);
        // Together with openLoadAnimation, limits the item animation to the first time each
        // position appears.
        adapter.isFirstOnly(true);
        mRecyView.setAdapter(adapter);
    }

    private void initDatas() {
        mPresenter.getDatas();
    }

    private void initView(View view) {
        mSwipRefresh = view.findViewById(R.id.all_patrol_record_swipRefresh);
        mSearchBtn = view.findViewById(R.id.all_patrol_record_search_btn);
        mSearchEt = view.findViewById(R.id.all_patrol_record_search);
        mRecyView = view.findViewById(R.id.all_patrol_record_recycler);
        // getActivity() is non-null here because onViewCreated runs while the fragment is
        // attached.
        mPresenter = new AllPatrolRecordPresenter(this, getActivity());

        // 设置刷新的颜色样式
        mSwipRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_patrol_record_search_btn: // 搜索按钮
                break;
            default:
                break;
        }
    }

    @Override
    public void closeRefrsh() {
        // Clears the indicator only while a refresh is showing, so calling this when idle does
        // nothing.
        if (mSwipRefresh.isRefreshing()) {
            mSwipRefresh.setRefreshing(false);
        }
    }

    @Override
    public void updateRecyDatas(List<MultiItemEntity> list) {
        // A null list is ignored and the current rows stay; an empty list clears the rows, so the
        // empty view shows again.
        if (list != null && adapter != null) {
            // replaceData swaps the adapter's current rows for the given ones.
            adapter.replaceData(list);
        }
    }

}
