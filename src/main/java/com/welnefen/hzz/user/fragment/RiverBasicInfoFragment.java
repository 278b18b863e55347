/*
 * Lazily shows a river's basic information as a two-column grid of text cells. On first load it
 * reads the river position from the host activity's intent and asks the presenter for that river's
 * lines. The presenter then calls showBasicInfo with the resulting strings, which replaces the
 * adapter data. The views must be found and the adapter attached before the presenter is called,
 * because showBasicInfo writes to that adapter.
 */
package com.welnefen.hzz.user.fragment;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.user.adapter.RiverBasicInfoAdapter;
import com.welnefen.hzz.user.presenter.RiverBasicInfoPresenter;

import java.util.ArrayList;
import java.util.List;

public class RiverBasicInfoFragment extends LazyLoadFragment implements IRiverBasicInfoFragment {

    private RiverBasicInfoPresenter mPresenter;
    private int position;

    private RecyclerView mBasicInfoRv;
    private RiverBasicInfoAdapter riverBasicInfoAdapter;

    @Override
    protected void lazyLoad() {
        // The base class's isLoad flag keeps the presenter and the views from being built twice.
        if (!isLoad) {
            mPresenter = new RiverBasicInfoPresenter(this);
            //从上一个页面中获取position参数
            position = getActivity().getIntent().getIntExtra("position", 0);
            initView();
            initRecyclerView();
            // This runs last so that riverBasicInfoAdapter already exists when showBasicInfo is
            // called back.
            mPresenter.handlerInfo(position);
        }
    }

    private void initView() {
        mBasicInfoRv = (RecyclerView) findViewById(R.id.river_basic_info_rv);
    }

    private void initRecyclerView() {

        riverBasicInfoAdapter = new RiverBasicInfoAdapter(R.layout.river_basic_info_item, new ArrayList<String>());
        // Two columns, so strings are laid out in pairs per row.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mBasicInfoRv.setLayoutManager(manager);
        // Only adapter position 0 gets a 16 px top gap. Position 1 sits in the same first grid row
        // but gets a top offset of 0.
        mBasicInfoRv.addItemDecoration(new SpaceItemDecoration(16));
        mBasicInfoRv.setAdapter(riverBasicInfoAdapter);

    }

    @Override
    public void showBasicInfo(List<String> list) {

        riverBasicInfoAdapter.setNewData(list);
        // The empty view is attached only once the data arrives, so a grid shows "no data" only
        // after the presenter has answered.
        riverBasicInfoAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_data, null));

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_river_basic;
    }

    /**
     * Adds a top offset to the first child only and leaves every other child flush.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The decision uses the layout position, not the adapter position, so it follows the
            // item's current place in the layout.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }

    }

}
