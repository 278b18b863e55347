/*
 * Shows the details of one patrol-record problem: the patrol info, the problem photos, the
 * rectification result and the problem location on a map. Two serializable beans arrive through
 * the Intent that showClass builds, and the presenter turns the record into the two photo URL
 * lists. onCreate then runs a fixed order: data first, then views, picture grids, map setup,
 * filling the fields, and the touch listener. Each later step reads fields that an earlier step
 * set. The map, its overlays and its layers are torn down in onDestroy.
 */
package com.welnefen.hzz.patrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.bean.PatrolRecordRecyParentBean;
import com.welnefen.hzz.bean.PatrolRecordRecySonBean;
import com.welnefen.hzz.home.container.MapRiverGraphicContainer;
import com.welnefen.hzz.patrol.presenter.QuestionDetailsPresenter;
import com.welnefen.hzz.pending.activity.PictureShowActivity;
import com.welnefen.hzz.pending.adapter.PendingProblemPicRecyAdapter;
import com.welnefen.hzz.pending.listener.PendingQuestionDetailsPicRecyClickListener;
import com.welnefen.hzz.utils.TianDiTuMethodsClass;

import java.util.List;
import java.util.Map;

public class QuestionDetailsActivity extends BaseActivity {
    private TextView mQuestionMessageTitleTv;
    private TextView mRiverNameTv;
    private TextView mDateTv;
    private TextView mPeopleTv;
    private TextView mQuestionTypeTv;
    private TextView mQuestionDetails;
    private RecyclerView mPatrolPicRv;
    private TextView mPatrolTypeTv;
    private MapView mMapView;
    //巡河记录bean
    private PatrolRecordRecySonBean bean;
    private PatrolRecordRecyParentBean parentBean;
    /**
     * Photo URLs taken during the patrol. The presenter derives them from bean in initData, and
     * they become the data of the first picture grid.
     */
    private List<String> patrolPicList = null;
    /**
     * Rectification result photo URLs, also from the presenter. They back the second grid, which
     * is hidden unless the record is rectified.
     */
    private List<String> resultPicList = null;
    private GraphicsOverlay graphicsOverlay;
    /**
     * WKID 4326 is WGS 84. It is used only for the point that the map view is centred on.
     */
    private final SpatialReference wgs84 = SpatialReference.create(4326);
    /**
     * borderLayer receives the shared boundary graphics in addBorderLayer. riverLayer is only
     * added to the map view and cleared in onDestroy.
     */
    private GraphicsOverlay borderLayer,riverLayer;
    private ArcGISMap map;
    private QuestionDetailsPresenter mPresenter;
    private TextView mProcessingStateTv;
    private TextView mProcessingWayTv;
    private RecyclerView mProcessingResultyRv;
    private NestedScrollView mScrollView;
    private CardView mProcessingInfo;
    private TextView mDealWayTv;
    private TextView mProcessingPeopleTv;
    private TextView mProcessingWayHintTv;
    private TextView mProcessingResultyHintTv;

    /**
     *  跳转到问题详情activity
     * @param activity activity本身
     * @param bean 巡查记录bean
     * @param parentBean 巡查bean
     *
     */
    public static void showClass(Activity activity,PatrolRecordRecySonBean bean,PatrolRecordRecyParentBean parentBean){
        // The extra keys "bean" and "parentBean" must match the keys read in initData, otherwise
        // both fields end up null and showData fails on them.
        Intent intent=new Intent(activity,QuestionDetailsActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("bean",bean);
        bundle.putSerializable("parentBean",parentBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_details);
        setStatusBarColor(this,getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.problem_detail_title), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter must exist before initData, which calls it to build the photo lists.
        mPresenter=new QuestionDetailsPresenter(this);
        // initData must run before initRecyclerView, which hands the lists to the adapters.
        // initView must run before initMap and showData, which use the found views. initMap must
        // run before showData, because drawLocation adds its marker to graphicsOverlay.
        initData();
        initView();
        initRecyclerView();
        initMap();
        showData();
        initListener();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // The listener sits on the map view's first child. While a finger is down or moving, the
        // scroll view is told not to intercept, so a map pan is not taken over as a page scroll.
        // On ACTION_UP interception is allowed again. Returning false leaves the event to the map
        // itself.
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //当点击地图时，ScrollView禁止拦截事件
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both casts give null when the activity was started without these extras, and showData
        // dereferences both beans without a check.
        bean=(PatrolRecordRecySonBean)getIntent().getSerializableExtra("bean");
        parentBean=(PatrolRecordRecyParentBean)getIntent().getSerializableExtra("parentBean");
        patrolPicList=mPresenter.getPatrolPicList(bean);
        resultPicList=mPresenter.getResultPicList(bean);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mScrollView =(NestedScrollView)findViewById(R.id.question_detail_scroll_view);
        mQuestionMessageTitleTv =(TextView)findViewById(R.id.problem_processing_patrol_message_title);
        mRiverNameTv=(TextView) findViewById(R.id.problem_processing_patrol_message_river);
        mDateTv =(TextView)findViewById(R.id.problem_processing_patrol_message_date);
        mPeopleTv =(TextView)findViewById(R.id.problem_processing_patrol_message_people);
        mPatrolTypeTv =(TextView)findViewById(R.id.problem_processing_patrol_message_patrol_type);
        mQuestionTypeTv =(TextView)findViewById(R.id.problem_processing_patrol_message_question_type);
        mQuestionDetails =(TextView)findViewById(R.id.problem_processing_patrol_message_question_details);
        mPatrolPicRv=(RecyclerView)findViewById(R.id.problem_processing_patrol_message_pic);
        mMapView =(MapView)findViewById(R.id.problem_processing_map);
        mProcessingInfo = (CardView) findViewById(R.id.processing_info);
        mDealWayTv = (TextView) findViewById(R.id.problem_details_deal_way);
        mProcessingStateTv = (TextView) findViewById(R.id.problem_details_state);
        mProcessingPeopleTv = (TextView) findViewById(R.id.problem_details_people);
        mProcessingWayHintTv = (TextView) findViewById(R.id.problem_details_processing_way_hint);
        mProcessingWayTv = (TextView) findViewById(R.id.problem_details_processing_way);
        mProcessingResultyHintTv = (TextView) findViewById(R.id.problem_details_processing_result_hint);
        mProcessingResultyRv = (RecyclerView) findViewById(R.id.problem_details_processing_result);
        //隐藏地图版权信息

        mMapView.setAttributionTextVisible(false);
    }


    /**
     * 初始化recyclerView
     *
     */
    private void initRecyclerView(){
        // Three columns per row. Both grids use the same click path: the tapped URL and its view
        // are passed to PictureShowActivity to show an enlarged picture.
        mPatrolPicRv.setLayoutManager(new GridLayoutManager(this,3));
        PendingProblemPicRecyAdapter adapter=new PendingProblemPicRecyAdapter(patrolPicList, new PendingQuestionDetailsPicRecyClickListener() {
            @Override
            public void click(String url,View view) {
                //跳转图片放大页面
                PictureShowActivity.showClass(QuestionDetailsActivity.this,url,view);
            }
        });
        mPatrolPicRv.setAdapter(adapter);

        // The result grid is built even when showData later hides it for records that are not
        // rectified.
        mProcessingResultyRv.setLayoutManager(new GridLayoutManager(this,3));
        PendingProblemPicRecyAdapter resultAdapter=new PendingProblemPicRecyAdapter(resultPicList, new PendingQuestionDetailsPicRecyClickListener() {
            @Override
            public void click(String url,View view) {
                //跳转图片放大页面
                PictureShowActivity.showClass(QuestionDetailsActivity.this,url,view);
            }
        });
        mProcessingResultyRv.setAdapter(resultAdapter);
    }

    /**
     *  初始化Map
     */
    public void initMap() {

        // A referer header is put into this configuration's header map. The same configuration
        // object is then set on both the vector tile layer and the annotation tile layer.
        RequestConfiguration requestConfiguration=new RequestConfiguration();
        Map<String,String> header=requestConfiguration.getHeaders();
        header.put("referer","http://map.tianditu.gov.cn/");
        // An empty map is set first. It is fetched back through getMap so the tiled basemap can be
        // attached to it.
        mMapView.setMap(new ArcGISMap( )); //设置map背景为空
        //添加天地图底图
        //<----------------------添加天地图矢量底图-------------------------------->
        WebTiledLayer tdtVecWTL = TianDiTuMethodsClass.CreateTianDiTuTiledLayer(TianDiTuMethodsClass.LayerType.TIANDITU_VECTOR_2000);
        tdtVecWTL.setRequestConfiguration(requestConfiguration);
        Basemap tdtBasemap = new Basemap(tdtVecWTL);
        //<----------------------添加天地图矢量注记--------------------------------->
        WebTiledLayer tdtvecanno = TianDiTuMethodsClass.CreateTianDiTuTiledLayer(TianDiTuMethodsClass.LayerType.TIANDITU_VECTOR_ANNOTATION_CHINESE_2000);
        tdtvecanno.setRequestConfiguration(requestConfiguration);
        // The annotation tiles are added as a second base layer after the vector tiles, so the
        // Chinese labels draw over the vector base map.
        tdtBasemap.getBaseLayers().add(tdtvecanno);
        map = mMapView.getMap();
        map.setBasemap(tdtBasemap);

        graphicsOverlay = new GraphicsOverlay();
        riverLayer = new GraphicsOverlay();

        borderLayer=new GraphicsOverlay();
        // The three overlays are added in the order river, border, location. The location marker
        // overlay comes last, so it draws above the boundary graphics.
        mMapView.getGraphicsOverlays().add(riverLayer);
        mMapView.getGraphicsOverlays().add(borderLayer);
        mMapView.getGraphicsOverlays().add(graphicsOverlay);

        addBorderLayer();
    }

    /**
     *  添加地图边界
     *
     */
    private void addBorderLayer(){

        // Boundaries are drawn only when both shared lists have graphics. If either list is empty,
        // neither list is drawn and a toast reports that no border is available.
        if (MapRiverGraphicContainer.getInstance().getBianjieGraphicLists().size()==0||MapRiverGraphicContainer.getInstance().getZjGraphicLists().size()==0){
            showToast(getString(R.string.arcgis_map_no_border_tips));
        }else {
            List<Graphic> bianjieGraphicList=MapRiverGraphicContainer.getInstance().getBianjieGraphicLists();
            List<Graphic>zjGraphicList=MapRiverGraphicContainer.getInstance().getZjGraphicLists();
            // Both lists come from the same singleton container and go into the single
            // borderLayer. The boundary outlines and the second list appear together on one
            // overlay.
            for (Graphic graphic:bianjieGraphicList){
                borderLayer.getGraphics().add(graphic);
            }
            for (Graphic graphic:zjGraphicList){
                borderLayer.getGraphics().add(graphic);
            }
        }
    }


    /**
     * 显示信息
     *
     *
     */
    private void showData() {

        mQuestionMessageTitleTv.setText(R.string.problem_detail_title);
        //巡查详情
        mRiverNameTv.setText(String.format(getString(R.string.question_processing_patrol_message_river), parentBean.rivername));
        mDateTv.setText(String.format(getString(R.string.question_processing_patrol_message_date), bean.upDate));
        mPeopleTv.setText(String.format(getString(R.string.question_processing_patrol_message_people), parentBean.username));
        mPatrolTypeTv.setText(String.format(getString(R.string.question_processing_patrol_message_patrol_type), bean.xcType));

        //问题类型
        mQuestionTypeTv.setText(bean.qtext);
        //问题描述
        if (bean.questionDesc==null||bean.questionDesc.equals("")){
            mQuestionDetails.setText(getString(R.string.not_filled_in));
        }else {
            mQuestionDetails.setText(bean.questionDesc);
        }

        //地图
        String lng=bean.lng;
        String lat=bean.lat;
        // A marker is drawn only when both coordinates are non-null and non-empty. For example,
        // lng "120.15" and lat "30.28" become drawLocation(120.15, 30.28). Text that is not a
        // number makes Double.valueOf throw NumberFormatException.
        if (lng!=null&&lat!=null && !lng.equals("")&&!lat.equals("")){
            drawLocation(Double.valueOf(lng),Double.valueOf(lat));
        }

        // The string means "no problem", and equals is called on qtext directly, so qtext must be
        // non-null here. For such records the patrol type line and the whole processing card are
        // hidden. The processing fields below are still filled, but they stay invisible.
        if (bean.qtext.equals("无问题")){
            mPatrolTypeTv.setVisibility(View.GONE);
            mProcessingInfo.setVisibility(View.GONE);
        }
        mDealWayTv.setText(String.format(getString(R.string.problem_detail_processing_deal_way),bean.handingtext));
        mProcessingStateTv.setText(String.format(getString(R.string.problem_detail_processing_state),bean.zgzttext));
        // TextUtils.isEmpty guards against null before the comparison with "已整改" (rectified). Only
        // rectified records show the rectifying person, the measure and the result photos. Any
        // other state hides those five views, leaving only the handling way and the state.
        if (!TextUtils.isEmpty(bean.zgzttext)&& bean.zgzttext.equals("已整改")){
            mProcessingPeopleTv.setText(String.format(getString(R.string.question_processing_people), bean.zgperson));
            // An empty or missing rectification measure falls back to the "not filled in" text, in
            // the same way as the problem description.
            if (bean.zgcs==null||bean.zgcs.equals("")){
                mProcessingWayTv.setText(getString(R.string.not_filled_in));
            }else {
                mProcessingWayTv.setText(bean.zgcs);
            }
        }else {
            mProcessingPeopleTv.setVisibility(View.GONE);
            mProcessingWayHintTv.setVisibility(View.GONE);
            mProcessingWayTv.setVisibility(View.GONE);
            mProcessingResultyHintTv.setVisibility(View.GONE);
            mProcessingResultyRv.setVisibility(View.GONE);
        }


    }

    /**
     * 设置新坐标，Map地图
     * @param longitude 经度
     * @param latitude 纬度
     */
    private void drawLocation(double longitude,double latitude){

        // The marker icon is a mipmap resource cast to BitmapDrawable. It becomes a 30x30 picture
        // symbol shifted 5 units on the y axis.
        BitmapDrawable pinStarBlueDrawable = (BitmapDrawable) ContextCompat.getDrawable(QuestionDetailsActivity.this, R.mipmap.patrol_location);
        /**
         * 将符号转换为PictureMarkerSymbol，这样可以设置宽高以及偏移量
         */
        final PictureMarkerSymbol pinStarBlueSymbol = new PictureMarkerSymbol(pinStarBlueDrawable);
        pinStarBlueSymbol.setHeight(30);//设置高度
        pinStarBlueSymbol.setWidth(30);//设置宽度
        pinStarBlueSymbol.setOffsetY(5f);//设置y轴偏移量

        /**
         * 异步加载symbol
         */
        pinStarBlueSymbol.loadAsync();
        /**
         *当symbol加载成功时，添加新的坐标
         */
        pinStarBlueSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                Point locationPoint=new Point(longitude,latitude);
                Graphic graphic=new Graphic(locationPoint,pinStarBlueSymbol);
                graphicsOverlay.getGraphics().add(graphic);
            }
        });
        // The view is centred at scale 10000 on a point built from the same longitude and
        // latitude, tagged with the WGS 84 reference.
        Point point=new Point(longitude,latitude,wgs84);

        mMapView.setViewpointCenterAsync(point,10000);//设置窗口显示中心点

    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity's own pause and resumed after its resume,
        // mirroring the lifecycle.
        mMapView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All overlays and layers are emptied, the map view is disposed, and map and mMapView are
        // nulled. Clearing borderLayer empties only this overlay; the shared container's lists are
        // not touched here.
        riverLayer.getGraphics().clear();
        borderLayer.getGraphics().clear();
        graphicsOverlay.getGraphics().clear();
        map.getBasemap().getBaseLayers().clear();
        map.getOperationalLayers().clear();
        map=null;
        mMapView.getGraphicsOverlays().clear();
        mMapView.dispose();
        mMapView=null;
    }
}
