/*
 * Lazily lists the billboards of one river, chosen by the position passed in the host activity's
 * intent. The presenter loads them through the model and returns them via showBillboardInfo, which
 * stores the list for click handling and replaces the adapter data. Tapping a row's update button
 * opens the edit screen for that billboard when the location check passes, and otherwise offers
 * the system location settings. A result flagged as committed makes the presenter reload the same
 * river. Pending requests tied to the activity are cancelled on destroy.
 */
package com.welnefen.hzz.user.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.bean.BillboardBean;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.user.activity.UpdateBillboardActivity;
import com.welnefen.hzz.user.adapter.BillboardAdapter;
import com.welnefen.hzz.user.model.RiverBillboardModel;
import com.welnefen.hzz.user.presenter.RiverBillboardPresenter;
import com.welnefen.hzz.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RiverBillboardFragment extends LazyLoadFragment implements IRiverBillboardFragment {

    private RiverBillboardPresenter mPresenter;
    private int position;

    private TextView mEmptyHint;
    private RecyclerView mBillboardRecyclerView;
    private BillboardAdapter mBillboardAdapter;
    /**
     * Stays null until the first result arrives, so update taps before then do nothing.
     */
    private List<BillboardBean> billboardBeanList = null;

    @Override
    protected void lazyLoad() {
        if (!isLoad) {
            // The model is built with the activity, and that activity is also the tag whose
            // requests are cancelled in onDestroy.
            mPresenter = new RiverBillboardPresenter(this, new RiverBillboardModel(getActivity()));
            //从上一个页面中获取position参数
            position = getActivity().getIntent().getIntExtra("position", 0);
            initView();
            initRecyclerView();
            initListener();
            // Runs after the adapter and the empty hint exist, because showBillboardInfo writes to
            // both.
            mPresenter.handDataInfo(position);
        }
    }

    private void initListener() {
        mBillboardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes this stored list, which is the same list handed to
                // the adapter.
                if (billboardBeanList != null) {
                    // When the check fails, no edit screen opens; the dialog below offers the
                    // location settings instead.
                    if (AppUtils.isOPen(getContext())) {
                        Intent intent = new Intent(getActivity(), UpdateBillboardActivity.class);
                        intent.putExtra("bean", (Serializable) billboardBeanList.get(position));
                        // Request code 1 is matched in onActivityResult.
                        startActivityForResult(intent, 1);
                    } else {
                        //跳转到gps设置dialog
                        new AlertDialog.Builder(getContext()).setTitle(getString(R.string.notification_tips))
                                .setMessage(getString(R.string.patroling_gps_hint))
                                .setNegativeButton(getString(R.string.cancel), null)
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                }).create().show();
                    }

                }
            }
        });
    }

    private void initView() {
        mBillboardRecyclerView = (RecyclerView) findViewById(R.id.river_billboard_recycler);
    }

    private void initRecyclerView() {

        mBillboardAdapter = new BillboardAdapter(R.layout.billboard_item, new ArrayList<BillboardBean>(), getActivity());
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mBillboardRecyclerView.setLayoutManager(manager);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view_no_data, null);
        mEmptyHint = (TextView) view.findViewById(R.id.empty_hint);
        mBillboardAdapter.setEmptyView(view);
        // The empty view shows a loading message until data arrives. showBillboardInfo switches it
        // to "no data" when the list is empty.
        mEmptyHint.setText(getActivity().getString(R.string.login_progress));
        mBillboardRecyclerView.setAdapter(mBillboardAdapter);

    }

    @Override
    public void showBillboardInfo(List<BillboardBean> billboardBeanList) {

        this.billboardBeanList = billboardBeanList;
        // For a non-empty list the hint keeps its loading text, but it is hidden behind the rows.
        if (billboardBeanList.size() == 0) {
            mEmptyHint.setText(getActivity().getString(R.string.no_data));
        }
        mBillboardAdapter.setNewData(billboardBeanList);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The result must carry the commit flag set to true, so a cancelled or unchanged edit does
        // not trigger a reload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                if (data.getBooleanExtra("commit", false)) {
                    // The position read at first load is reused, so the reload targets the same
                    // river.
                    mPresenter.handDataInfo(position);
                }

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with the activity, so no callback reaches the views after the
        // fragment is gone.
        CallServer.getInstance().cancleRequest(getActivity());
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_river_billboard;
    }
}
