/*
 * Shows the water quality points held in MapMarkerInfoBeanContainer as a searchable list and hands
 * the chosen point's coordinates back to the caller. onCreate finds the views, builds the
 * presenter in initView and the adapter in initRecycler, and only then asks the presenter for the
 * full list. updateRecyDatas ignores calls made while the adapter is still null, so a list
 * delivered before initRecycler would be lost. After that, each edit of the search box either
 * reloads the full list or runs a fuzzy query. Tapping a row's map button ends the screen with
 * RESULT_OK and the point's coordinates.
 */
package com.welnefen.hzz.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.home.adapter.ArcgisMapWaterQualityPointDetailsRecyAdapter;
import com.welnefen.hzz.home.container.MapMarkerInfoBeanContainer;
import com.welnefen.hzz.home.listener.ArcgisMapDetailsMapBtnListener;
import com.welnefen.hzz.home.presenter.ArcgisMapWaterQualityPointDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

public class ArcgisMapWaterQualityPointDetailsActivity extends BaseActivity
    implements IArcgisMapWaterQualityPointDetailsActivity {
    private EditText mSearch;
    private RecyclerView mRecyclerView;
    private ArcgisMapWaterQualityPointDetailsPresenter mPresenter;

    private List<ArcgisMarkerInfoBean> list;
    private ArcgisMapWaterQualityPointDetailsRecyAdapter adapter;

    /**
     * Started for a result with request code 1, so the caller's onActivityResult receives the
     * "longitude" and "latitude" extras that finishActivity sets.
     */
    public static void showClass(Activity activity) {
        Intent intent = new Intent(activity, ArcgisMapWaterQualityPointDetailsActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arcgis_map_water_quality_point_details);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));

        initToolbar(getString(R.string.arcgis_map_details_list_water_quality_point),
            getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // 返回上一个页面
                    ArcgisMapWaterQualityPointDetailsActivity.this.finish();
                }
            });

        // Read before initView because the presenter constructor there takes this list.
        list = MapMarkerInfoBeanContainer.getInstance().getWaterQualityPointLists();

        initView();
        initRecycler();
        // Both mPresenter (created in initView) and the adapter (created in initRecycler) must
        // already exist here, or this call would fail or its result would be dropped.
        mPresenter.getWaterQualityPointDatas();
        // The search listener is attached only after the initial full load has been requested.
        initListener();
    }

    /**
     * 添加监听
     */
    private void initListener() {
        // 搜索框的监听
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Whitespace-only input counts as empty. For example, "   " trims to "" and restores
            // the full list, while "  east " trims to "east" and becomes doFuzzyQuery("east").
            @Override public void afterTextChanged(Editable s) {
                if (s.toString().trim().equals("")) {
                    mPresenter.getWaterQualityPointDatas();
                    return;
                }
                mPresenter.doFuzzyQuery(s.toString().trim());
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, and rows arrive later through replaceData in
        // updateRecyDatas. Map-button taps are routed to finishActivity.
        adapter = new ArcgisMapWaterQualityPointDetailsRecyAdapter(new ArrayList<MultiItemEntity>(),
            this, new ArcgisMapDetailsMapBtnListener() {
            @Override public void onMapBtnClickListener(double longitude, double latitude) {
                finishActivity(longitude, latitude);
            }
        });
        // 设置空view
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_no_data, null));
        adapter.openLoadAnimation(2);
        // With isFirstOnly(true), the load animation plays only the first time each row is shown,
        // not each time it scrolls back into view.
        adapter.isFirstOnly(true);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mSearch =
            (EditText) findViewById(R.id.arcgis_map_details_water_quality_point_search);
        mRecyclerView =
            (RecyclerView) findViewById(R.id.arcgis_map_details_water_quality_point_recycler);

        // The presenter receives this activity as its view plus the container's list, and is used
        // both for the initial load and for every search.
        mPresenter = new ArcgisMapWaterQualityPointDetailsPresenter(this, list);
    }

    /**
     * Stores both coordinates as double extras under "longitude" and "latitude", sets RESULT_OK
     * and closes, ending the request started by showClass.
     */
    @Override public void finishActivity(double longitude, double latitude) {
        Intent intent = new Intent();
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 适配器数据更新
     *
     * @param lists 数据列表
     */
    @Override public void updateRecyDatas(List<MultiItemEntity> lists) {
        // A null list is skipped so the current rows stay visible. A call made before initRecycler
        // is skipped because there is no adapter to fill yet.
        if (lists == null || adapter == null) {
            return;
        }
        adapter.replaceData(lists);
    }
}
