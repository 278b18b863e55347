/*
 * Shows a list of rivers filtered by name keyword, responsible person, level and one or more
 * areas, and returns the chosen river's code to the caller. onCreate creates the presenter, fills
 * the level and area spinners, builds the list, runs a first search from the current field values,
 * and then attaches listeners. The search button reruns the same presenter query and closes the
 * collapsible search panel, which a toolbar menu item toggles. Paging is forwarded to the
 * presenter only after the presenter has called setNeedLoadMore. Results arrive through
 * updateRecyDatas, addRecyDatas and the loadMore methods.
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
import com.welnefen.hzz.home.adapter.ArcgisMapRiverDetailsRecyAdapter;
import com.welnefen.hzz.home.listener.ArcgisMapRiverDetailsClickListener;
import com.welnefen.hzz.home.presenter.ArcgisMapRiverDetailsPresenter;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.view.MultiSelectSpinner;

import java.util.ArrayList;
import java.util.List;

public class ArcgisMapRiverDetailsActivity extends BaseActivity implements IArcgisMapRiverDetailsActivity, View.OnClickListener {

    private static final String TAG = "111111";
    private RecyclerView mRecyclerView;
    private EditText mSearch;
    private ArcgisMapRiverDetailsRecyAdapter adapter;

    private boolean isSearchViewVisible = false;
    private CardView mSearchView;
    private EditText mSearchRiverPeople;//搜索责任人名字
    private Spinner mLevelSpinner;//层级筛选
    private MultiSelectSpinner mAreaSpinner;//区域筛选
    private int mLevelSelestedPosition = 0;
    private TextView mSearchBtn;//搜索按钮
    private ArcgisMapRiverDetailsPresenter mPresenter;
    /**
     * Starts false and becomes true only through setNeedLoadMore. Nothing in this class sets it
     * back to false.
     */
    private boolean needLoadMore = false;

    /**
     * Uses request code 2, unlike the 1 used by the billboard and outfall lists, and the result
     * carries a "riverCode" extra.
     */
    public static void showClass(Activity activity) {
        Intent intent = new Intent(activity, ArcgisMapRiverDetailsActivity.class);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arcgis_map_river_details);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.arcgis_map_details_list_river), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArcgisMapRiverDetailsActivity.this.finish();
            }
        });
        // initView must come first because it creates the presenter. initSpinner must come before
        // initDatas, which reads the area spinner's selection. initRecycler must come before
        // initListener, which needs the adapter.
        initView();
        initSpinner();
        initRecycler();
        initDatas();
        initListener();
    }

    private void initSpinner() {
        List<String> levelSpinnerDatas = mPresenter.getLevelSpinnerDatas();
        ArrayAdapter<String> levelAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, levelSpinnerDatas);
        mLevelSpinner.setAdapter(levelAdapter);

        // Area labels come from the presenter, and the selection starts with index 0 only. So the
        // first query filters by the first area, not by all of them.
        List<String> areaSpinnerDatas = mPresenter.getAreaSpinnerDatas();
        mAreaSpinner.setItems(areaSpinnerDatas);
        mAreaSpinner.setSelection(new int[]{0});
    }

    /**
     * Reads the same inputs as the search button. On first load this means empty texts, level 0
     * and the area selection set in initSpinner.
     */
    private void initDatas() {
        //获取查询关键字
        String name = mSearch.getText().toString().trim();
        //获取责任人
        String people = mSearchRiverPeople.getText().toString().trim();
        //获取行政区划筛选列表
        List<Integer> indexs = mAreaSpinner.getSelectedIndicies();
        // The person text comes before the name keyword in doSearch's arguments, so swapping them
        // would search the wrong fields.
        mPresenter.doSearch(people, name, mLevelSelestedPosition, indexs);
    }

    private void initRecycler() {
        //LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        //Adapter
        adapter = new ArcgisMapRiverDetailsRecyAdapter(new ArrayList<>(), this, new ArcgisMapRiverDetailsClickListener() {

            @Override
            public void mapClick(String riverCode) {
                finishActivity(riverCode);
            }

        });
        // Shown when a search returns no rivers.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_no_data, null));
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);
        mRecyclerView.setAdapter(adapter);
    }

    private void initListener() {
        mSearchBtn.setOnClickListener(this);
        mLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mLevelSelestedPosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ignores scroll-to-end events until the presenter has enabled paging. Before
                // that, no next-page request is sent.
                if (needLoadMore) {
                    mPresenter.doLoadMore();
                }
            }
        }, mRecyclerView);
    }

    private void initView() {
        mSearch = findViewById(R.id.arcgis_map_details_river_search);
        mSearchRiverPeople = findViewById(R.id.arcgis_map_river_details_search_river_people);
        mSearchBtn = findViewById(R.id.arcgis_map_details_river_search_btn);
        mRecyclerView = findViewById(R.id.arcgis_map_details_river_recy);
        mLevelSpinner = findViewById(R.id.arcgis_map_details_river_level_spinner);
        mAreaSpinner = findViewById(R.id.arcgis_map_details_river_area_spinner);
        mSearchView = findViewById(R.id.arcgis_map_details_river_search_view);
        mPresenter = new ArcgisMapRiverDetailsPresenter(this);
    }

    @Override
    public void updateRecyDatas(List<MultiItemEntity> datas) {
        if (datas != null && adapter != null) {
            adapter.replaceData(datas);
        }
    }

    @Override
    public void finishActivity(String riverCode) {
        Intent intent = new Intent();
        // This key must match what the caller reads from the result intent.
        intent.putExtra("riverCode", riverCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showSearchView() {
        isSearchViewVisible = true;
        mSearchView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.arcgis_map_details_anim_in);
        mSearchView.startAnimation(animation);
    }

    @Override
    public void closeSearchView() {
        // Clearing the flag before the animation lets the next menu tap reopen the panel. The
        // panel becomes GONE only when the slide-out ends.
        isSearchViewVisible = false;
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
        // Hides the soft keyboard that may still be open from the search fields.
        AppUtils.hintKeyBord(this);
    }

    @Override
    public void loadMoreEnd() {
        // Tells the adapter that no further pages exist.
        adapter.loadMoreEnd();
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        // Switches the load-more footer to its failed state after a page request fails.
        adapter.loadMoreFail();
    }

    @Override
    public void setNeedLoadMore() {
        // Called by the presenter to enable load-more requests, which the listener in initListener
        // otherwise drops.
        this.needLoadMore = true;
    }

    @Override
    public void addRecyDatas(List<MultiItemEntity> datas) {
        // Appends the next page below the existing rows, with no null check.
        adapter.addData(datas);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.arcgis_map_river_details_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.arcgis_map_river_details_toolbar_menu_search) {
            if (!isSearchViewVisible) {
                showSearchView();
            } else {
                closeSearchView();
            }
        }
        // The super result is returned even when the search item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arcgis_map_details_river_search_btn:
                // Reads the current keyword, person and area indices, and sends them with the
                // stored level index. For example, " Li " with areas [0, 2] searches for "Li" in
                // those two areas. The panel then closes.
                String search = mSearch.getText().toString().trim();
                String people = mSearchRiverPeople.getText().toString().trim();
                List<Integer> indexs = mAreaSpinner.getSelectedIndicies();

                mPresenter.doSearch(people, search, mLevelSelestedPosition, indexs);
                closeSearchView();
                break;
        }
    }
}
