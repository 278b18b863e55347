/*
 * Shows the river map: it builds a MapView, has ArcgisMapPresenter draw the overlays and fetch the
 * data, and implements IArcgisMapActivity so the presenter can ask for the scale and the user's
 * position, and can start navigation, menu changes and overlay visibility. Zooming decides which
 * river levels are drawn. Each scale change recomputes a level, asks the presenter to redraw, and
 * requests a level's billboards until setAddZhenJiFinish or setAddCunJiFinish marks them loaded.
 * Results with request code 1 or 2 carry a position or a river code to centre on. onDestroy
 * cancels the requests, clears the presenter and disposes of the map.
 */
package com.welnefen.hzz.home.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.home.adapter.ArcgisMapTopLeftRecyAdapter;
import com.welnefen.hzz.home.adapter.ArcgisMapTopRightRecyAdapter;
import com.welnefen.hzz.home.presenter.ArcgisMapPresenter;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.utils.CCPAppManager;

/**
 * 河道地图：图例、图层切换、点击弹窗、详情列表返回定位、导航
 */
public class ArcgisMapActivity extends BaseActivity implements IArcgisMapActivity {

    /**
     * 定位权限请求码
     */
    private static final int LOCATION_REQUEST_CODE = 10;

    /**
     * 从详情列表返回时的显示比例尺
     */
    private static final double PLACE_SCALE = 10000;

    /**
     * 镇级河道显示的比例尺
     */
    private static final double ZHEN_JI_SCALE = 30000;

    /**
     * 村级河道显示的比例尺
     */
    private static final double CUN_JI_SCALE = 15000;

    private MapView mMapView;
    private RecyclerView mTopLeftRecy;
    private RecyclerView mTopRightRecy;
    private TextView mMenuBtn;
    /**
     * Created in onCreate; it holds the overlays and the river graphics, so every map change here
     * goes through it.
     */
    private ArcgisMapPresenter mPresenter;
    /**
     * The river level the layer shows: 1 区级, 2 also 镇级, 3 also 村级.
     */
    private int mRiverLevel = 1;
    /**
     * Becomes true in setAddZhenJiFinish, and from then on scale changes stop requesting those
     * billboards; nothing here resets it, so zooming out and back in does not reload them.
     */
    private boolean isAddZhenJi = false;
    /**
     * Same rule for the 村级 billboards, set through setAddCunJiFinish.
     */
    private boolean isAddCunJi = false;

    /**
     * Starts the screen with no extras; it needs nothing passed in.
     */
    public static void showClass(Activity activity) {
        activity.startActivity(new Intent(activity, ArcgisMapActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arcgis_map);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.home_class_recy_title_one), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArcgisMapActivity.this.finish();
            }
        });
        mMapView = findViewById(R.id.arcgis_map_view);
        mTopLeftRecy = findViewById(R.id.arcgis_map_top_left_recy);
        mTopRightRecy = findViewById(R.id.arcgis_map_top_right_recy);
        mMenuBtn = findViewById(R.id.arcgis_map_menu_btn);

        // initBaseMap creates the overlays that every later presenter call uses, so it comes
        // first; the data is requested last, once the callout and the tap listener exist.
        mPresenter = new ArcgisMapPresenter(this);
        mPresenter.initBaseMap(mMapView);
        mPresenter.createCallout(mMapView);
        mPresenter.setMapClickListener(mMapView);
        // The request code is passed so the permission answer comes back to
        // onRequestPermissionsResult below, which starts the location display once access is
        // granted.
        mPresenter.startLocation(mMapView.getLocationDisplay(), LOCATION_REQUEST_CODE);
        mPresenter.getMapDatas();
        // Every scale change re-evaluates which river levels to draw, including a move made by
        // setViewpointCenterAsync after a list result.
        mMapView.addMapScaleChangedListener(new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                showRiversOfScale();
            }
        });

        mTopLeftRecy.setLayoutManager(new LinearLayoutManager(this));
        // Both lists take their rows from the presenter, so their content is fixed by what it
        // returns at this point.
        mTopLeftRecy.setAdapter(new ArcgisMapTopLeftRecyAdapter(R.layout.arcgis_map_top_left_recy_item, mPresenter.getTopLeftRecyDatas()));
        mTopRightRecy.setLayoutManager(new LinearLayoutManager(this));
        // The right-hand list is the menu that the button toggles, and its adapter is given this
        // activity.
        mTopRightRecy.setAdapter(new ArcgisMapTopRightRecyAdapter(mPresenter.getTopRightRecyDatas(), this));

        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open or closed state is read from the list's own visibility rather than from
                // a flag, so showMenu and closeMenu stay in step whoever calls them.
                if (getIsMenuVisible()) {
                    closeMenu();
                } else {
                    showMenu();
                }
            }
        });
    }

    @Override
    public Double getMapScale() {
        // Smaller scale numbers mean the map is zoomed further in, which is what the thresholds in
        // showRiversOfScale rely on.
        return mMapView.getMapScale();
    }

    /**
     * Zoomed in past ZHEN_JI_SCALE the 镇级 rivers are drawn too, past CUN_JI_SCALE the 村级 ones;
     * the billboards of a level are loaded when it first shows.
     */
    private void showRiversOfScale() {
        double scale = getMapScale();
        // Example: a scale of 20000 is above 15000 but at most 30000, so the level is 2; 12000
        // gives 3 and 50000 gives 1. A boundary counts toward the closer view, so exactly 15000 is
        // level 3.
        int level = scale <= CUN_JI_SCALE ? 3 : scale <= ZHEN_JI_SCALE ? 2 : 1;
        // Before any river graphics exist nothing changes, and mRiverLevel keeps its old value. A
        // zoom made before the data arrives is therefore applied on the first scale change after
        // loading.
        if (level == mRiverLevel || mPresenter.getRiverGraphicLists().isEmpty()) {
            return;
        }
        mRiverLevel = level;
        // The layer is redrawn whenever the level changes, when zooming out as well as in.
        mPresenter.addRiverToLayer(level);
        // Level 3 includes level 2, so zooming straight from above 30000 to 15000 or less requests
        // both billboard sets; the flag turns true only in the finish callback.
        if (level >= 2 && !isAddZhenJi) {
            // l2 and l3 are looked up as codeMyId values; if the dictionary has no match, "" is
            // passed on.
            mPresenter.addMoreRiverBillboardDatas(getRiverLevelCodeId("l2"));
        }
        if (level == 3 && !isAddCunJi) {
            mPresenter.addMoreRiverBillboardDatasTwo(getRiverLevelCodeId("l3"));
        }
    }

    /**
     * The dictionary's codeId for a river level's codeMyId, or "" when it has none.
     */
    private String getRiverLevelCodeId(String codeMyId) {
        // A linear scan of the river-level dictionary held by CCPAppManager, in which the first
        // matching entry wins.
        for (DataDictionaryBean dataDictionaryBean : CCPAppManager.getRiverLevelBean()) {
            if (dataDictionaryBean.getCodeMyId().equals(codeMyId)) {
                return dataDictionaryBean.getCodeId();
            }
        }
        return "";
    }

    /**
     * The user's position as a WGS84 point, or null while the location display has none.
     */
    @Override
    public Point getLocationPoint() {
        // The location display has no location until it has started and got a fix, for example
        // before permission is granted, so this check comes before reading the position.
        if (mMapView.getLocationDisplay().getLocation() == null) {
            return null;
        }
        return mMapView.getLocationDisplay().getLocation().getPosition();
    }

    @Override
    public void showDetailsActivity(int type) {
        // The rows follow getTopRightRecyDatas: river, billboard, outfall, water quality point.
        switch (type) {
            // A type outside 0 to 3 matches no case and opens nothing.
            case 0:
                ArcgisMapRiverDetailsActivity.showClass(this);
                break;
            case 1:
                ArcgisMapBillboardDetailsActivity.showClass(this);
                break;
            case 2:
                ArcgisMapOutfallDetailsActivity.showClass(this);
                break;
            case 3:
                ArcgisMapWaterQualityPointDetailsActivity.showClass(this);
                break;
        }
    }

    /**
     * The presenter passes longitude first, although the interface names the first parameter
     * latitude.
     */
    @Override
    public void startNav(double longitude, double latitude, String title) {
        // Navigation needs a start point, so without a fix it stops with a tip and never calls the
        // presenter.
        Point myPoint = getLocationPoint();
        if (myPoint == null) {
            showToast(getString(R.string.arcgis_map_no_location_tip));
            return;
        }
        // The position's x is its longitude and y its latitude, which matches the order the target
        // is passed in.
        mPresenter.GPSTransformation(myPoint.getX(), myPoint.getY(), longitude, latitude, title);
    }

    /**
     * Both points are AMap (GCJ-02) coordinates, x being the longitude. The AMap route page opens
     * the AMap app when it is installed, otherwise it routes in the browser.
     */
    @Override
    public void doNav(double startX, double startY, double endX, double endY, String strName) {
        // For a start at 120.1,30.2 and a target 120.3,30.4 named A, the query reads
        // from=120.1,30.2,<my location>&to=120.3,30.4,A. Both names are URI-encoded so commas or
        // spaces in them do not split the fields.
        String url = "https://uri.amap.com/navigation?from=" + startX + "," + startY + "," + Uri.encode(getString(R.string.arcgis_map_my_location))
                + "&to=" + endX + "," + endY + "," + Uri.encode(strName) + "&mode=car&coordinate=gaode&callnative=1";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.arcgis_map_no_nav_app_tip));
        }
    }

    /**
     * After this call, showRiversOfScale no longer requests the 村级 billboards.
     */
    @Override
    public void setAddCunJiFinish() {
        isAddCunJi = true;
    }

    /**
     * After this call, showRiversOfScale no longer requests the 镇级 billboards.
     */
    @Override
    public void setAddZhenJiFinish() {
        isAddZhenJi = true;
    }

    /**
     * Each of the four overlay setters only forwards to the presenter, which owns the overlays.
     */
    @Override
    public void setRiverOverlayVisibility(boolean visibility) {
        mPresenter.setRiverOverlayVisibility(visibility);
    }

    @Override
    public void setOutfallOverlayVisibility(boolean visibility) {
        mPresenter.setOutfallOverlayVisibility(visibility);
    }

    @Override
    public void setWaterQualityPointOverlayVisibility(boolean visibility) {
        mPresenter.setWaterQualityPointOverlayVisibility(visibility);
    }

    @Override
    public void setRiverBillboardOverlayVisibility(boolean visibility) {
        mPresenter.setRiverBillboardOverlayVisibility(visibility);
    }

    @Override
    public void setToPlace(android.graphics.Point point, double scale) {
        // The point is in screen pixels; screenToLocation turns it into a map point, and the map
        // is then centred there at the given scale.
        mMapView.setViewpointCenterAsync(mMapView.screenToLocation(point), scale);
    }

    @Override
    public void showMenu() {
        mTopRightRecy.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeMenu() {
        mTopRightRecy.setVisibility(View.GONE);
    }

    public boolean getIsMenuVisible() {
        return mTopRightRecy.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, so coming back with the back button leaves the
        // map where it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            // Billboard, outfall and water quality point lists return a WGS84 position.
            double longitude = data.getDoubleExtra("longitude", 0);
            double latitude = data.getDoubleExtra("latitude", 0);
            // 4326 is the WGS84 reference, so the map reprojects the point into its own system.
            // PLACE_SCALE 10000 is below both thresholds, so the scale listener also brings in the
            // 村级 rivers.
            mMapView.setViewpointCenterAsync(new Point(longitude, latitude, SpatialReference.create(4326)), PLACE_SCALE);
        } else if (requestCode == 2) {
            // The river list returns a river code; its graphic is centred, selected and its callout
            // opened at the centre of the view.
            final String riverCode = data.getStringExtra("riverCode");
            // Finds the first graphic whose code attribute equals the returned code; a null code
            // matches nothing and falls through to the not-found tip.
            for (final Graphic graphic : mPresenter.getRiverGraphicLists()) {
                if (riverCode != null && riverCode.equals(graphic.getAttributes().get("code"))) {
                    // The target is the middle of the graphic's extent, which for a river line can
                    // lie beside the line itself.
                    final ListenableFuture<Boolean> future = mMapView.setViewpointCenterAsync(graphic.getGeometry().getExtent().getCenter(), PLACE_SCALE);
                    // Selection and the callout wait for the move to finish, because the callout
                    // is placed at the view's centre, and that is the river's centre only once the
                    // viewpoint has settled.
                    future.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.clearMapSelection();
                            graphic.setSelected(true);
                            mPresenter.showRiverCallout(mMapView, new android.graphics.Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2), riverCode, graphic);
                        }
                    });
                    // Returning after the first match means the not-found tip shows only when no
                    // graphic matched.
                    return;
                }
            }
            showToast(getString(R.string.arcgis_map_river_callout_no_find_tips));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request is handled, and the display starts only when the first
        // permission was granted.
        if (requestCode == LOCATION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mMapView.getLocationDisplay().startAsync();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            // Pausing the MapView stops its drawing while the screen is hidden; onResume restarts
            // it.
            mMapView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map requests carry this activity as their cancel sign.
        CallServer.getInstance().cancleRequest(this);
        if (mPresenter != null) {
            mPresenter.clearAll();
        }
        // dispose releases the map's resources, so it comes last, after the presenter has cleared
        // its overlays.
        mMapView.dispose();
    }
}
