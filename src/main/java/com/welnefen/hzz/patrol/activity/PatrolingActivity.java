/*
 * Runs the screen shown during a patrol: a map with the user's live position, the chosen river's
 * graphics, and a bottom panel with report, no-problem and finish buttons. onCreate builds the
 * views and the presenter, the base map, location display, side list and river picker in a fixed
 * order. The presenter holds the patrol data and calls back through the IPatrolingActivity methods
 * to update the panel texts, add overlays, show the share sheet or close the page. After
 * startPatrolingService runs, each "uploadData" local broadcast saves the current position and
 * heading through the presenter. onDestroy stops those services and releases the map.
 */
package com.welnefen.hzz.patrol.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.bean.HomeClassBean;
import com.welnefen.hzz.bean.RiverBean;
import com.welnefen.hzz.home.adapter.ArcgisMapTopLeftRecyAdapter;
import com.welnefen.hzz.home.container.MapRiverGraphicContainer;
import com.welnefen.hzz.onekeyshare.OnekeyShare;
import com.welnefen.hzz.patrol.keepAlive.PlayerMusicService;
import com.welnefen.hzz.patrol.keepAlive.ScreenReceiverUtil;
import com.welnefen.hzz.patrol.presenter.PatrolingPresenter;
import com.welnefen.hzz.patrol.service.PatrolingService;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.TianDiTuMethodsClass;
import com.welnefen.hzz.view.ClickImageView;

import java.util.List;
import java.util.Map;

/**
 * 巡河页面
 */

public class PatrolingActivity extends BaseActivity implements IPatrolingActivity, View.OnClickListener {

    private static final String TAG = "111111";
    private MapView mMapView;
    private ProgressBar mProgressBar;
    private List<HomeClassBean> topLeftRecyList;
    private RecyclerView mTopLeftRecy;
    private LinearLayout mBottomView;
    private LinearLayout mBottomViewClose;//关闭底部条目
    private TextView mStartTime;
    private TextView mNewestTime;
    private TextView mQuestionLength;
    private PatrolingPresenter mPresenter;
    private ClickImageView mReportBtn;//问题上报按钮
    private ClickImageView mNoQuestionBtn;//无问题上报按钮
    private ClickImageView mFinishBtn;//结束巡河按钮
    private TextView mClose;//关闭按钮
    private TextView mCloseShow;//关闭显示按钮
    private Basemap tdtBasemap;
    private LocationDisplay mLocationDisplay;
    /**
     * Fine and coarse location; startLocation checks both before deciding between showing the data
     * source error and asking for permission.
     */
    private String[] reqPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Passed to requestPermissions, but onRequestPermissionsResult does not check the request code
     * it gets back.
     */
    private int locationPermissionRequestCode = 0;
    private ArcGISMap map;
    /**
     * The river fields below start empty and are filled only from the river picker dialog; report
     * buttons and showRiver read them afterwards.
     */
    private String riverName;//所选的河道名称
    private String riverLevel;

    private GraphicsOverlay riverLayer;//河道绘制图层
    private GraphicsOverlay borderLayer;//边界绘制图层

    private AlertDialog dialog;
    /**
     * Starts as an empty string, so showRiver matches no graphic until a river has been chosen.
     */
    private String riverCode = "";
    private String riverId = "";

    //绘图（巡河记录上传用的）
    private GraphicsOverlay mGraphicsOverlay;

    /**
     * WKID 4326 is the WGS 84 geographic reference, with longitude and latitude in degrees.
     */
    private final SpatialReference wgs84 = SpatialReference.create(4326);

    /**
     * Both service intents stay null until startPatrolingService runs; onDestroy reads them only
     * when needStopService is true.
     */
    private Intent service;//保活服务
    private Intent musicService;//保活音乐服务

    private ScreenReceiverUtil mScreenListener;


    /**
     * Assigned only in startPatrolingService, so it is non-null exactly when needStopService is
     * true.
     */
    private LocalBroadcastManager broadcastManager;//本地管理器
    /**
     * Starts this page from the given activity; no river or patrol data is passed in the intent.
     */
    public static void showClass(Activity context) {
        Intent intent = new Intent(context, PatrolingActivity.class);
        context.startActivity(intent);
    }


    /**
     * The order matters: initView creates mPresenter, which initRecy and the river dialog use.
     * initBaseMap creates mGraphicsOverlay, which the dialog hands to the presenter. startLocation
     * sets mLocationDisplay, which initListener needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole patrol while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_patroling);
        setStatusBarColor(PatrolingActivity.this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.patroling_title), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPatroling();
            }
        });
        initView();
        mScreenListener = new ScreenReceiverUtil(this);
        mScreenListener.setScreenReceiverListener(mScreenListenerer);
        initBaseMap();
        startLocation();
        initRecy();
        showRiverChooseDialog();
        initListener();
    }


    /**
     * Bails out with a presenter dialog if the cached river list is null or empty, or if the
     * person info or its river-governor id is missing or blank; otherwise offers the river names
     * as a single-choice list that cannot be dismissed with back.
     */
    private void showRiverChooseDialog() {
        final List<RiverBean> riverBeanList = CCPAppManager.getRiverBean();
        if (riverBeanList == null || riverBeanList.size() == 0) {
            mPresenter.showNoRiverDialog(getString(R.string.patroling_error));
            return;
        } else {
            if (CCPAppManager.getPersonInfoBean() == null || CCPAppManager.getPersonInfoBean().getRivergovernorid() == null || CCPAppManager.getPersonInfoBean().getRivergovernorid().equals("")) {
                mPresenter.showNoRiverDialog(getString(R.string.patroling_error_two));
                return;
            }
        }
        // Names are copied by index, so items[i] and riverBeanList.get(i) always describe the same
        // river; with three rivers, tapping index 2 reads name, level, code and id from element 2.
        final String[] items = new String[riverBeanList.size()];
        for (int i = 0; i < riverBeanList.size(); i++) {
            items[i] = riverBeanList.get(i).getRiverName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.patroling_hint);
        // Item 0 starts checked. Tapping any item closes the dialog right away and stores that
        // river.
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PatrolingActivity.this.dialog.dismiss();
                riverName = items[which];
                riverLevel = riverBeanList.get(which).getRiverLevel();
                riverCode = riverBeanList.get(which).getRiverCode();
                riverId = riverBeanList.get(which).getId();
                //绘制水质点位&排口
                mPresenter.drawWaterQualityPointAndOutfallMarkers(mGraphicsOverlay, riverId);
            }
        });
        // OK is only reachable if no item was tapped, because a tap dismisses the dialog first; in
        // that case the pre-checked first river is stored.
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                riverName = items[0];
                riverLevel = riverBeanList.get(0).getRiverLevel();
                riverCode = riverBeanList.get(0).getRiverCode();
                riverId = riverBeanList.get(0).getId();
                //绘制水质点位&排口
                mPresenter.drawWaterQualityPointAndOutfallMarkers(mGraphicsOverlay, riverId);
            }
        });
        // Not cancelable, so the patrol cannot continue without picking a river through one of the
        // two listeners.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    private void initListener() {
        mFinishBtn.setOnClickListener(this);
        mReportBtn.setOnClickListener(this);
        mNoQuestionBtn.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mCloseShow.setOnClickListener(this);
        // Each location update recenters the map on the new position at a scale of 1:10,000; a
        // null position or a destroyed map view is ignored.
        mLocationDisplay.addLocationChangedListener(new LocationDisplay.LocationChangedListener() {
            @Override
            public void onLocationChanged(LocationDisplay.LocationChangedEvent locationChangedEvent) {
                Point center = mLocationDisplay.getLocation().getPosition();
                if (mMapView != null && center != null) {
                    mMapView.setViewpointCenterAsync(center, 1.0E4);
                }
            }
        });
    }

    private void initRecy() {
        // The presenter supplies the rows shown in the top-left legend list.
        topLeftRecyList = mPresenter.getTopLeftRecyDatas();
        mTopLeftRecy.setLayoutManager(new LinearLayoutManager(this));
        ArcgisMapTopLeftRecyAdapter adapter = new ArcgisMapTopLeftRecyAdapter(R.layout.arcgis_map_top_left_recy_item, topLeftRecyList);
        mTopLeftRecy.setAdapter(adapter);
    }

    private void initBaseMap() {
        // One request configuration with a referer header is shared by both tiled layers, so every
        // tile request from either layer carries the same header.
        final RequestConfiguration requestConfig = new RequestConfiguration();
        final Map<String, String> requestHeaders = requestConfig.getHeaders();
        requestHeaders.put("referer", "http://map.tianditu.gov.cn/");
        // An empty map is attached first, then the map is read back from the view and given the
        // TianDiTu basemap.
        mMapView.setMap(new ArcGISMap());
        //底图为天地图矢量图层，上面叠加中文注记图层
        final WebTiledLayer baseLayer = TianDiTuMethodsClass.CreateTianDiTuTiledLayer(TianDiTuMethodsClass.LayerType.TIANDITU_VECTOR_2000);
        baseLayer.setRequestConfiguration(requestConfig);
        tdtBasemap = new Basemap(baseLayer);
        final WebTiledLayer topLayer = TianDiTuMethodsClass.CreateTianDiTuTiledLayer(TianDiTuMethodsClass.LayerType.TIANDITU_VECTOR_ANNOTATION_CHINESE_2000);
        topLayer.setRequestConfiguration(requestConfig);
        // The Chinese annotation layer is added as a second base layer, so labels draw over the
        // vector tiles.
        tdtBasemap.getBaseLayers().add(topLayer);
        map = mMapView.getMap();
        map.setBasemap(tdtBasemap);
        mGraphicsOverlay = new GraphicsOverlay();//巡河用的
        riverLayer = new GraphicsOverlay();
        borderLayer = new GraphicsOverlay();
        mMapView.getGraphicsOverlays().add(riverLayer);
        mMapView.getGraphicsOverlays().add(borderLayer);
        mMapView.getGraphicsOverlays().add(mGraphicsOverlay);
        // Border graphics come from the shared MapRiverGraphicContainer, so they must be loaded
        // there before this page opens.
        addBorderLayer();
    }

    private void addBorderLayer() {
        // Both the border list and the zj list must be non-empty; if either is empty, only a toast
        // is shown and neither list is drawn.
        if (MapRiverGraphicContainer.getInstance().getBianjieGraphicLists().size() == 0 || MapRiverGraphicContainer.getInstance().getZjGraphicLists().size() == 0) {
            showToast(getString(R.string.arcgis_map_no_border_tips));
        } else {
            List<com.esri.arcgisruntime.mapping.view.Graphic> bianjieGraphicLists = MapRiverGraphicContainer.getInstance().getBianjieGraphicLists();
            List<com.esri.arcgisruntime.mapping.view.Graphic> zjGraphicLists = MapRiverGraphicContainer.getInstance().getZjGraphicLists();
            for (com.esri.arcgisruntime.mapping.view.Graphic g : bianjieGraphicLists) {
                borderLayer.getGraphics().add(g);
            }
            for (com.esri.arcgisruntime.mapping.view.Graphic g : zjGraphicLists) {
                borderLayer.getGraphics().add(g);
            }
        }
    }

    /**
     * Starts the upload and keep-alive services, then listens for their "uploadData" broadcasts.
     * From API 26 on they are started as foreground services.
     */
    public void startPatrolingService() {
        //开启上传服务
        service = new Intent(this, PatrolingService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service);
        } else {
            startService(service);
        }
        //开启保活服务
        musicService = new Intent(this, PlayerMusicService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(musicService);
        } else {
            startService(musicService);
        }
        // The receiver is registered on the application-context local broadcast manager; onDestroy
        // unregisters it from that same kind of manager.
        broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("uploadData");
        broadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        // Tells onDestroy that the services were started and the receiver registered, so it only
        // stops and unregisters what this method set up.
        needStopService = true;
    }

    private boolean needStopService = false;

    private void startLocation() {
        mLocationDisplay = mMapView.getLocationDisplay();
        // RECENTER pan mode moves the map back to the location symbol when it drifts near the
        // edge; initListener also recenters on every update.
        mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.RECENTER);
        mLocationDisplay.addDataSourceStatusChangedListener(new LocationDisplay.DataSourceStatusChangedListener() {
            @Override
            public void onStatusChanged(LocationDisplay.DataSourceStatusChangedEvent dataSourceStatusChangedEvent) {
                // Only a stopped data source that reports an error is handled; a successful start
                // or a stop without an error returns early.
                if (dataSourceStatusChangedEvent.isStarted()) {
                    return;
                }
                if (dataSourceStatusChangedEvent.getError() == null) {
                    return;
                }
                boolean isPermissionCheck1 = ContextCompat.checkSelfPermission(PatrolingActivity.this, reqPermissions[0])
                        == PackageManager.PERMISSION_GRANTED;
                boolean isPermissionCheck2 = ContextCompat.checkSelfPermission(PatrolingActivity.this, reqPermissions[1])
                        == PackageManager.PERMISSION_GRANTED;
                // If both permissions are already granted, the failure has another cause and its
                // message is shown. Otherwise permission is requested, and
                // onRequestPermissionsResult restarts the display.
                if (isPermissionCheck1 && isPermissionCheck2) {
                    String message = String.format("Error in DataSourceStatusChangedListener: %s",
                            dataSourceStatusChangedEvent.getSource().getLocationDataSource().getError().getMessage());
                    Toast.makeText(PatrolingActivity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    ActivityCompat.requestPermissions(PatrolingActivity.this, reqPermissions, locationPermissionRequestCode);
                }
            }
        });
        // Starts asynchronously; a start failure comes back through the status listener above.
        mLocationDisplay.startAsync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Only the first result, fine location, is checked before the location display is started
        // again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.mLocationDisplay.startAsync();
        } else {
            Toast toast;
            toast = Toast.makeText(this, "权限被禁止", Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    private void initView() {
        mMapView = findViewById(R.id.patroling_map_view);
        mProgressBar = findViewById(R.id.patroling_progress_bar);
        mTopLeftRecy = findViewById(R.id.patroling_recy);
        mStartTime = findViewById(R.id.patroling_bottom_view_start_time);
        mNewestTime = findViewById(R.id.patroling_bottom_view_new_time);
        mQuestionLength = findViewById(R.id.patroling_bottom_view_question_length);
        mReportBtn = findViewById(R.id.patroling_bottom_view_iv_report_btn);
        mNoQuestionBtn = findViewById(R.id.patroling_bottom_view_iv_no_question_btn);
        mFinishBtn = findViewById(R.id.patroling_bottom_view_iv_finish_btn);
        mClose = findViewById(R.id.patroling_bottom_view_close);
        mCloseShow = findViewById(R.id.patroling_bottom_view_close_tv);
        mPresenter = new PatrolingPresenter(this);
        // Must run after the views above are found, since it resizes mProgressBar and looks up the
        // bottom panel views.
        setViewSize();
        mProgressBar.setVisibility(View.GONE);
        TextView toolbarCommit = findViewById(R.id.toolbar_commit);
        toolbarCommit.setText(getString(R.string.share_text));
        toolbarCommit.setVisibility(View.VISIBLE);
        toolbarCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.doShowShare(mMapView);
            }
        });
        //去除版权机构名称显示
        mMapView.setAttributionTextVisible(false);
    }

    private void setViewSize() {
        // Sizes come from the full display height. For example, a height of 1920 gives a 640 px
        // bottom panel and a 480 px top margin for the progress bar.
        int height = PatrolingActivity.this.getWindowManager().getDefaultDisplay().getHeight();
        mBottomView = findViewById(R.id.patroling_bottom_ll);
        mBottomViewClose = findViewById(R.id.patroling_bottom_view_close_view);
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) mBottomView.getLayoutParams();
        bottomLayoutParams.height = (height / 3);
        mBottomView.setLayoutParams(bottomLayoutParams);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();
        layoutParams.topMargin = (height / 4);
        mProgressBar.setLayoutParams(layoutParams);
    }

    /**
     * 点击开启后的动画效果
     *
     * @param v
     */
    private void startAnimation(View v) {
        // The collapsed bar is hidden and the panel shown before the open animation, the reverse
        // of the swap in closeBottomView.
        mBottomViewClose.setVisibility(View.GONE);
        mBottomView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(PatrolingActivity.this,R.anim.patroling_anim);
        v.startAnimation(animation);
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity's own pause handling, and resumed after it in
        // onResume.
        mMapView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A missing person info means the logged-in user's data is gone; restartApp is asked to
        // restart, and the map is still resumed afterwards.
        if (CCPAppManager.getPersonInfoBean() == null) {
            restartApp(true);
        }
        super.onResume();
        mMapView.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2://上报页面的请求码
                    // Request code 2 is the report page. Only isReport == 1 adds one to the
                    // problem count; a missing extra gives -1 and is ignored.
                    int report = data.getIntExtra("isReport", -1);
                    if (report == 1) {
                        mPresenter.addQuestionNum();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        //获取当前实时位置
        Point center = mLocationDisplay.getLocation().getPosition();
        // The current position is read before the switch, so both report buttons get the same
        // point and fall back to a toast when it is null.
        switch (v.getId()) {
            case R.id.patroling_bottom_view_iv_finish_btn://结束巡河
                finishPatroling();
                break;
            case R.id.patroling_bottom_view_iv_report_btn://问题上报
                if (center != null) {
                    // Coordinates are passed as strings, with x before y, together with the
                    // presenter's patrol id so the report is tied to this patrol.
                    QuestionReportActivity.showClass(PatrolingActivity.this, riverName, CCPAppManager.getRiverChiefInfoBean().getUsername(), center.getX()+"", center.getY()+"",mPresenter.getPatrolingId(),riverLevel,riverId);
                } else {
                    showToast(getString(R.string.patroling_no_location));
                }
                break;
            case R.id.patroling_bottom_view_iv_no_question_btn://无问题上报
                if (center != null) {
                    NoQuestionReportActivity.showClass(PatrolingActivity.this, riverName, mPresenter.getPatrolingId(), center.getX()+"", center.getY()+"");
                } else {
                    showToast(getString(R.string.patroling_no_location));
                }
                break;
            case R.id.patroling_bottom_view_close://关闭底部条目
                closeBottomView();
                break;
            case R.id.patroling_bottom_view_close_tv://关闭显示
                startAnima();
                break;
        }
    }

    /**
     * 设置巡河开始时间
     *
     * @param time
     */
    @Override
    public void setStartTime(String time) {
        // The format string takes one argument, the start time.
        mStartTime.setText(String.format(getString(R.string.patroling_bottom_view_start_time), time));
    }

    /**
     * 设置最新一条巡河记录上传时间
     *
     * @param time
     */
    @Override
    public void setNewestTime(String time) {
        // The format string takes one argument, the time of the latest uploaded record.
        mNewestTime.setText(String.format(getString(R.string.patroling_bottom_view_newest_time), time));
    }

    /**
     * 设置问题数与巡河距离
     *
     * @param questionNum
     * @param length
     */
    @Override
    public void setQuestionNumAndLength(String questionNum, String length) {
        // The format string takes two arguments, in this order: the problem count, then the
        // distance.
        mQuestionLength.setText(String.format(getString(R.string.patroling_bottom_view_question_length), questionNum, length));
    }

    /**
     * 添加GraphicsOverlay
     *
     * @param graphicsOverlay
     */
    @Override
    public void addPatrolingOverlay(GraphicsOverlay graphicsOverlay) {
        // Null overlays from the presenter are skipped; others are added above the overlays
        // created in initBaseMap.
        if (graphicsOverlay != null) {
            mMapView.getGraphicsOverlays().add(graphicsOverlay);
        }
    }

    @Override
    public void startAnima() {
        startAnimation(mBottomView);
    }

    @Override
    public void closeBottomView() {
        // The panel stays visible during the close animation; only when it ends is it hidden and
        // the collapsed bar shown.
        Animation animation = AnimationUtils.loadAnimation(PatrolingActivity.this, R.anim.patroling_anim_close);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBottomView.setVisibility(View.GONE);
                mBottomViewClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mBottomView.startAnimation(animation);
    }

    /**
     * Created with the activity but registered only in startPatrolingService; any intent it
     * receives triggers one upload.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            uploadPatrolingData();
        }
    };

    @Override
    public void uploadPatrolingData() {
        // Needs a known position; the presenter gets both the point and the current compass
        // heading to record the patrol line.
        if (mLocationDisplay.getLocation().getPosition()!=null){
            mPresenter.doSavingPatrolingLines(mLocationDisplay.getLocation().getPosition(), mLocationDisplay.getHeading());
        }else {
            showToast(getString(R.string.patroling_no_location));
        }
    }

    @Override
    public void finishPatroling() {
        // Ending a patrol is left to the presenter, which calls finishActivity when the page
        // should close.
        mPresenter.finishPatrol();


    }

    @Override
    public void finishActivity() {
        // Tells other screens, through two local broadcasts, to refresh their pending data and
        // patrol count before this page closes.
        Intent intent = new Intent("callToRefreshPendingData");
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
        Intent intent1 = new Intent("callToRefreshPatrolCount");
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent1);
        // The dialog cannot be cancelled, so the activity finishes only when OK is pressed.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.notification_tips))
                .setMessage(getString(R.string.patroling_share_tips))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    public void doShare() {
        mPresenter.doShowShare(mMapView);
    }

    @Override
    public void showShare(String path) {
        // Opens the share sheet with the map image the presenter saved at the given path.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(path);
        oks.setSite(getString(R.string.app_name));
        oks.show(this);
    }

    @Override
    public void showRiver() {

        // Adds only the first river graphic whose "code" attribute equals the chosen riverCode;
        // when the shared list is empty, nothing is drawn.
        if (MapRiverGraphicContainer.getInstance().getRiverGraphicLists().size() == 0) {
            return;
        } else {
            for (Graphic g : MapRiverGraphicContainer.getInstance().getRiverGraphicLists()) {
                boolean b = ((String) g.getAttributes().get("code")).equals(riverCode);
                if (b == true) {
                    riverLayer.getGraphics().add(g);
                    break;
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScreenListener.stopScreenReceiverListener();
        mScreenListener = null;
        // The services and receiver exist only if startPatrolingService ran, so this flag keeps
        // stopService and unregister from getting null or unregistered objects.
        if (needStopService) {
            stopService(service);
            stopService(musicService);
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        // Location updates are stopped before the overlays and map are torn down below.
        if (mLocationDisplay.isStarted()) {
            mLocationDisplay.stop();
        }
        borderLayer.getGraphics().clear();
        riverLayer.getGraphics().clear();
        mGraphicsOverlay.getGraphics().clear();
        // The presenter is told to finish after the overlays are cleared, and before the base
        // layers are cleared and the map view is disposed.
        mPresenter.doFinish();
        map.getBasemap().getBaseLayers().clear();
        mMapView.getGraphicsOverlays().clear();
        // dispose releases the map view's resources; the map and view fields are then nulled, so
        // later location callbacks skip the recenter through their null check.
        mMapView.dispose();
        map = null;
        mMapView = null;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishPatroling and returns true, so the key does not close the page
        // directly; closing happens only through finishActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //点击了返回按钮
            finishPatroling();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created with the activity and handed to ScreenReceiverUtil in onCreate; only screen-off has
     * behaviour here.
     */
    private ScreenReceiverUtil.SreenStateListener mScreenListenerer = new ScreenReceiverUtil.SreenStateListener() {
        @Override
        public void onSreenOff() {
            // When the screen turns off, this activity is started again with a plain intent, with
            // no flags added.
            Intent intent = new Intent(PatrolingActivity.this, PatrolingActivity.class);
            startActivity(intent);
        }

        @Override
        public void onSreenOn() {
        }

        @Override
        public void onUserPresent() {

        }
    };


}
