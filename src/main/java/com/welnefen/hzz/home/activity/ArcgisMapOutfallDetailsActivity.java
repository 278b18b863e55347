/*
 * Lists outfalls from an in-memory collection and narrows the list as the user types. Tapping a
 * row's map button returns that outfall's coordinates to the caller. The collection comes from the
 * MapMarkerInfoBeanContainer singleton and is handed to the presenter when it is built, so it must
 * be fetched before initView. The presenter pushes every result through updateRecyDatas, and each
 * text change asks for either the full list or a fuzzy match.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.home.adapter.ArcgisMapOutfallDetailsRecyAdapter;
import com.welnefen.hzz.home.container.MapMarkerInfoBeanContainer;
import com.welnefen.hzz.home.listener.ArcgisMapDetailsMapBtnListener;
import com.welnefen.hzz.home.presenter.ArcgisMapOutfallDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

public class ArcgisMapOutfallDetailsActivity extends BaseActivity implements IArcgisMapOutfallDetailsActivity {

    //搜索框
    private EditText mSearch;
    //recy
    private RecyclerView mRecyclerView;
    //adapter
    private ArcgisMapOutfallDetailsRecyAdapter adapter;

    private ArcgisMapOutfallDetailsPresenter mPresenter;

    /**
     * The outfall data shared with the presenter. It is assigned in onCreate before initView
     * passes it to the presenter's constructor.
     */
    private List<ArcgisMarkerInfoBean> list;

    /**
     * Opens the list with request code 1, and the result carries "longitude" and "latitude"
     * extras.
     */
    public static void showClass(Activity activity) {
        Intent intent = new Intent(activity, ArcgisMapOutfallDetailsActivity.class);
        activity.startActivityForResult(intent,1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arcgis_map_outfall_details);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.arcgis_map_details_list_outfall), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArcgisMapOutfallDetailsActivity.this.finish();
            }
        });
        // Must run before initView, or the presenter would be built with a null list.
        list = MapMarkerInfoBeanContainer.getInstance().getOutFallLists();
        initView();
        initRecycler();
        // Fills the list once with the full data before the text watcher is attached.
        mPresenter.getOutfallDatas();
        initListener();
    }

    private void initListener() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that is empty or only spaces shows the full list again. Any other text is
                // trimmed before the fuzzy query, so " river " searches for "river".
                if (editable.toString().trim().equals("")){
                    //数据为空时直接使用原始数据
                    mPresenter.getOutfallDatas();
                }else {
                    //数据不为空时按条件筛选数据
                    mPresenter.doFuzzyQuery(editable.toString().trim());
                }
            }
        });
    }

    private void initRecycler() {
        //LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        //Adapter
        adapter = new ArcgisMapOutfallDetailsRecyAdapter(new ArrayList<>(), this, new ArcgisMapDetailsMapBtnListener() {
            @Override
            public void onMapBtnClickListener(double longitude, double latitude) {
                finishActivity(longitude,latitude);
            }
        });
        // Shown when a filter matches no outfalls.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_no_data,null));
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);
        mRecyclerView.setAdapter(adapter);
    }

    private void initView() {
        mSearch = findViewById(R.id.arcgis_map_details_outfall_search);
        mRecyclerView = findViewById(R.id.arcgis_map_details_outfall_recycler);
        mPresenter = new ArcgisMapOutfallDetailsPresenter(this,list);
    }

    @Override
    public void finishActivity(double longitude, double latitude) {
        Intent intent = new Intent();
        // These keys must match what the calling screen reads in onActivityResult.
        intent.putExtra("longitude",longitude);
        intent.putExtra("latitude",latitude);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void updateRecyDatas(List<MultiItemEntity> datas) {
        // A null list or a missing adapter keeps the current rows. Otherwise the whole list is
        // replaced by the new result.
        if (datas != null && adapter != null){
            adapter.replaceData(datas);
        }
    }
}
