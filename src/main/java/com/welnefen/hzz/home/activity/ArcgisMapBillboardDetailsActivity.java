/*
 * Shows a list of billboards that can be filtered and paged, and returns the coordinates of a
 * chosen row to the screen that opened it. onCreate builds the views, the level spinner and the
 * list, asks for the unfiltered first page, and only then attaches listeners. The presenter reads
 * the search fields only when the search button is pressed, and answers through updateRecyDatas,
 * addRecyDatas and the loadMore methods, which drive the adapter. Picking a row's map button ends
 * the screen with RESULT_OK and longitude and latitude extras.
 */
package com.welnefen.hzz.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.home.adapter.ArcgisMapBillboardDetailsAdapter;
import com.welnefen.hzz.home.listener.ArcgisMapBillboardDetailsClickListener;
import com.welnefen.hzz.home.presenter.ArcgisMapBillboardDetailsPresenter;
import com.welnefen.hzz.pending.activity.PictureShowActivity;
import com.welnefen.hzz.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view that the presenter calls back, and as the click handler for the search button.
 */
public class ArcgisMapBillboardDetailsActivity extends BaseActivity implements IArcgisMapBillboardDetailsActivity, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ArcgisMapBillboardDetailsAdapter adapter;

    /**
     * Tracks the toggle state of the search panel, so the one menu item can both open and close
     * it.
     */
    private boolean isSearchViewVisible = false;
    private CardView mSearchView;
    private EditText mBillboardSearch;//搜索广告牌名字
    private EditText mRiverNameSearch;//搜索所属名字
    private Spinner mLevelSpinner;//层级筛选
    /**
     * Holds the last level spinner index, and is sent as-is as the level argument. The default of
     * 0 matches the level used by the first load.
     */
    private int mLevelSelestedPosition = 0;
    private TextView mSearchBtn;//搜索按钮
    private ArcgisMapBillboardDetailsPresenter mPresenter;

    /**
     * Opens the list with request code 1. The caller gets the "longitude" and "latitude" extras
     * back in onActivityResult.
     */
    public static void showClass(Activity activity) {
        Intent intent = new Intent(activity, ArcgisMapBillboardDetailsActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arcgis_map_billboard_details);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.arcgis_map_details_list_billboard), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArcgisMapBillboardDetailsActivity.this.finish();
            }
        });
        // The order matters: initView creates the presenter that initSpinner and initDatas use,
        // and initRecycler creates the adapter that initListener attaches the load-more listener
        // to.
        initView();
        initSpinner();
        initRecycler();
        initDatas();
        initListener();
    }

    private void initListener() {
        mSearchBtn.setOnClickListener(this);
        mLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only records the choice; no query runs until the search button is pressed.
                mLevelSelestedPosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // When the user scrolls to the end, the presenter fetches the next page and reports back
        // through loadMoreComplete, loadMoreEnd or loadMoreFailed.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.doLoadMore();
            }
        }, mRecyclerView);
    }

    private void initDatas() {
        // The first query uses level 0 and empty billboard and owner names. This is the same call
        // the search button makes when every filter is left blank.
        mPresenter.getBillboardDatas(0, "", "");
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts empty, and rows arrive later from the presenter. A map tap ends this
        // screen with the row's coordinates, while a picture tap opens a viewer from the tapped
        // view.
        adapter = new ArcgisMapBillboardDetailsAdapter(new ArrayList<>(), this, new ArcgisMapBillboardDetailsClickListener() {
            @Override
            public void onMapClick(double longitude, double latitude) {
                finishActivity(longitude, latitude);
            }

            @Override
            public void onPictureClick(String url, View view) {
                PictureShowActivity.showClass(ArcgisMapBillboardDetailsActivity.this, url, view);
            }
        });
        // Shown whenever the list has no rows, for example when a search matches nothing.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_no_data,null));
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // Plays the scale-in animation only the first time a row appears, not each time it scrolls
        // back into view.
        adapter.isFirstOnly(true);
        mRecyclerView.setAdapter(adapter);
    }

    private void initSpinner() {
        // The spinner shows the level labels in the presenter's order, so a position here is the
        // same index that getBillboardDatas receives.
        List<String> levelSpinnerDatas = mPresenter.getLevelSpinnerDatas();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, levelSpinnerDatas);
        mLevelSpinner.setAdapter(arrayAdapter);
    }

    private void initView() {
        mSearchView = findViewById(R.id.arcgis_map_details_billboard_search_view);
        mLevelSpinner = findViewById(R.id.arcgis_map_details_billboard_level_spinner);
        mRiverNameSearch = findViewById(R.id.arcgis_map_details_billboard_search);
        mBillboardSearch = findViewById(R.id.arcgis_map_details_billboard_name_search);
        mSearchBtn = findViewById(R.id.arcgis_map_details_billboard_search_btn);
        mRecyclerView = findViewById(R.id.arcgis_map_details_billboard_recy);
        mPresenter = new ArcgisMapBillboardDetailsPresenter(this);
    }

    @Override
    public void finishActivity(double longitude, double latitude) {
        Intent intent = new Intent();
        // These extra keys must match what the caller reads from the result intent.
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.arcgis_map_river_details_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same menu item both shows and hides the search panel, depending on
        // isSearchViewVisible.
        if (item.getItemId() == R.id.arcgis_map_river_details_toolbar_menu_search) {
            if (!isSearchViewVisible) {
                showSearchView();
            } else {
                closeSearchView();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showSearchView() {
        // The flag flips before the animation runs, so a second tap during the animation already
        // closes the panel.
        isSearchViewVisible = true;
        mSearchView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.arcgis_map_details_anim_in);
        mSearchView.startAnimation(animation);
    }

    @Override
    public void closeSearchView() {
        isSearchViewVisible = false;
        // The panel stays visible while it slides out, and is set to GONE only in onAnimationEnd.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.arcgis_map_details_anim_out);
        mSearchView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSearchView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Hides the soft keyboard that may still be open from typing in the search fields.
        AppUtils.hintKeyBord(this);
    }

    @Override
    public void loadMoreEnd() {
        // The presenter calls this when no further pages exist, so the adapter stops asking for
        // more.
        adapter.loadMoreEnd();
    }

    @Override
    public void loadMoreComplete() {
        // Marks the current page as loaded, so the next scroll to the end can trigger another
        // request.
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        // Puts the load-more footer into its failed state after a page request fails.
        adapter.loadMoreFail();
    }

    @Override
    public void updateRecyDatas(List<MultiItemEntity> datas) {
        // replaceData swaps the whole list for a new search result. A null list or a missing
        // adapter leaves the current rows in place.
        if (datas != null && adapter != null) {
            adapter.replaceData(datas);
        }
    }

    @Override
    public void addRecyDatas(List<MultiItemEntity> datas) {
        // Appends a fetched page to the existing rows. Unlike updateRecyDatas, there is no null
        // check here.
        adapter.addData(datas);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arcgis_map_details_billboard_search_btn:
                // Sends the level index and the trimmed billboard and owner texts, then closes the
                // panel. For example, level 2 with " abc " searches for "abc".
                mPresenter.getBillboardDatas(mLevelSelestedPosition, mBillboardSearch.getText().toString().trim(), mRiverNameSearch.getText().toString().trim());
                closeSearchView();
                break;
        }
    }
}
