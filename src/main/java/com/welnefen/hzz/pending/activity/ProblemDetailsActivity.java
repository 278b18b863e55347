/*
 * Shows one pending problem passed in as a serialized PendingBean: how it is handled, who reported
 * or patrolled it, its types, its rectification state and details, two grids of picture paths and
 * an ArcGIS map of its location. onCreate reads the bean, then initView binds the views and
 * creates the presenter. setViewVisibility turns the bean's code ids into display names from the
 * CCPAppManager dictionaries and picks the report or the patrol layout, and the presenter sets up
 * the map and draws the location. The presenter can later push data back through the
 * IProblemDetailsActivity callbacks, and the map's lifecycle follows the activity's onPause,
 * onResume and onDestroy.
 */
package com.welnefen.hzz.pending.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.bean.PendingBean;
import com.welnefen.hzz.bean.PendingSuperviseRecordBean;
import com.welnefen.hzz.pending.adapter.PendingProblemPicRecyAdapter;
import com.welnefen.hzz.pending.adapter.PendingSuperviseRecordRecyAdapter;
import com.welnefen.hzz.pending.listener.PendingQuestionDetailsPicRecyClickListener;
import com.welnefen.hzz.pending.presenter.ProblemDetailsPresenter;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.ArrayList;
import java.util.List;

public class ProblemDetailsActivity extends BaseActivity implements IProblemDetailsActivity {

    private RecyclerView mProcessingResultRecy;
    private RecyclerView mPatrolMessageRecyPic;
    private TextView mPatrolMessageQuestionDetails;
    private TextView mPatrolMessageQuestionType;
    private TextView mPatrolMessagePatrolType;
    private TextView mPatrolMessagePeople;
    private TextView mPatrolMessageDate;
    private TextView mPatrolMessageRiver;
    private MapView mPatrolMessageMapView;
    private TextView mProcessingWay;
    private TextView mPatrolTitle;
    private LinearLayout mReportPart;
    private NestedScrollView mScrollView;
    private TextView mReportPeople;
    private TextView mReportPeoplePhone;
    private TextView mDealWay;
    private TextView mState;
    private TextView mPeople;
    private TextView mQuestionDetailsHint;
    private RecyclerView mSuperviseRecordRecy;
    private CardView mSuperviseRecordPart;

    private ProblemDetailsPresenter mPresenter;
    /**
     * The bean from the launching intent; every text and picture list on the screen is read from
     * it, so it must be set before initView's followers run.
     */
    private PendingBean baseDataBean;
    /**
     * The adapter holds this same list instance, so the callbacks change it in place and notify,
     * and never replace the reference.
     */
    private List<String> processingPicList=new ArrayList<>();
    private PendingProblemPicRecyAdapter processingPicRecyAdapter;
    private List<String> patrolPicList=new ArrayList<>();
    private PendingProblemPicRecyAdapter patrolPicRecyAdapter;
    /**
     * EPSG 4326 (WGS84), so the coordinates given to showMapPlace are read as longitude and
     * latitude in degrees.
     */
    private final SpatialReference wgs84 = SpatialReference.create(4326);
    private PendingSuperviseRecordRecyAdapter mSuperviseRecordRecyAdapter;

    /**
     * Static launcher that stores the bean under the key "bean", which onCreate reads back;
     * PendingBean must be Serializable for putSerializable.
     */
    public static void showClass(Activity activity, PendingBean pendingBean){
        Intent intent=new Intent(activity,ProblemDetailsActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("bean",pendingBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_details);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.problem_detail_title), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The key must match the one used in showClass, or the bean is null and every later step
        // that reads it throws.
        baseDataBean= (PendingBean) getIntent().getSerializableExtra("bean");
        // initView must come first: it assigns the views and mPresenter, which setViewVisibility
        // and the picture and map setup all use.
        initView();
        setViewVisibility();
        initProcessingPicRecy();
        initPatrolPicRecy();
        // The map is set up before the question location is drawn on it.
        mPresenter.initMap(mPatrolMessageMapView);
        mPresenter.drawQuestionLocation(baseDataBean);

        initListener();
    }

    private void initListener() {
        // The listener sits on the map's first child view, which receives its touches. While a
        // finger is down or moving, the scroll view is told not to intercept, so dragging pans the
        // map instead of scrolling the page; ACTION_UP hands scrolling back. Returning false lets
        // the map still handle every event.
        mPatrolMessageMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }else{
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    private void setViewVisibility() {
        // Stays empty when the dictionary is null or has no code matching getHanding(); then
        // neither branch below matches and the supervise part keeps its layout visibility.
        String dealWay="";
        List<DataDictionaryBean> wayBean = CCPAppManager.getProcessModeBean();
        if (wayBean!=null) {
            for (DataDictionaryBean bean : wayBean) {
                if (bean.getCodeId().equals(baseDataBean.getHanding())) {
                    dealWay = bean.getName();
                    break;
                }
            }
        }

        // The match is on the display name, so the dictionary name must equal the text of the
        // string resource for the self or help branch to be chosen.
        if(dealWay.equals(getString(R.string.pending_self))){
            mSuperviseRecordPart.setVisibility(View.GONE);
        }else if(dealWay.equals(getString(R.string.pending_help))){
            mSuperviseRecordPart.setVisibility(View.VISIBLE);
            // The supervise adapter is created only in this branch, and updateSuperviseRecordRecy
            // relies on it, so records can be shown only when the handling mode is help.
            initSuperviseRecordRecy();
            // Asks the presenter for the supervise records of this record id; they are expected to
            // come back through updateSuperviseRecordRecy.
            mPresenter.getSuperviseRecordDatas(baseDataBean.getRecordId());
        }
        mDealWay.setText(String.format(getString(R.string.problem_detail_processing_deal_way), dealWay));


        String from="";
        List<DataDictionaryBean> fromBean = CCPAppManager.getQuestionFromBean();
        if (fromBean!=null) {
            for (DataDictionaryBean bean : fromBean) {
                if (bean.getCodeId().equals(baseDataBean.getQuestionSource())) {
                    from = bean.getName();
                    break;
                }
            }
        }
        // A report-sourced problem shows the reporter's name and phone and maps getReportType()
        // through the report-resource dictionary. A patrol-sourced one hides that part and maps
        // getXcType() through the patrol-type dictionary. Any other source changes neither.
        if(from.equals(getString(R.string.pending_report))){
            mPatrolTitle.setText(getString(R.string.pending_report));
            mReportPart.setVisibility(View.VISIBLE);
            mQuestionDetailsHint.setText(getString(R.string.question_processing_report_message_question_details));
            mReportPeople.setText(String.format(getString(R.string.question_processing_report_people), baseDataBean.getReportPeople()));
            mReportPeoplePhone.setText(String.format(getString(R.string.question_processing_report_people_phone), baseDataBean.getReportPeoplePhone()));
            String type="";
            List<DataDictionaryBean> bean = CCPAppManager.getReportResourceBean();
            if (bean!=null) {
                for (DataDictionaryBean bean1 : bean) {
                    if (baseDataBean.getReportType().equals(bean1.getCodeId())) {
                        type = bean1.getName();
                        break;
                    }
                }
            }
            mPatrolMessagePatrolType.setText(String.format(getString(R.string.question_processing_report_message_patrol_type), type));
        }else if(from.equals(getString(R.string.pending_patrol))){
            mPatrolTitle.setText(getString(R.string.question_processing_patrol_message));
            mReportPart.setVisibility(View.GONE);
            mQuestionDetailsHint.setText(getString(R.string.question_processing_patrol_message_question_details));
            String type="";
            List<DataDictionaryBean> bean = CCPAppManager.getPatrolTypeBean();
            if (bean!=null) {
                for (DataDictionaryBean bean1 : bean) {
                    if (baseDataBean.getXcType().equals(bean1.getCodeId())) {
                        type = bean1.getName();
                        break;
                    }
                }
            }
            mPatrolMessagePatrolType.setText(String.format(getString(R.string.question_processing_patrol_message_patrol_type), type));
        }
        mPatrolMessageRiver.setText(String.format(getString(R.string.question_processing_patrol_message_river), baseDataBean.getRiver()));
        // Keeps the first 11 characters, for example "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd ";
        // a time shorter than 11 characters makes substring throw.
        mPatrolMessageDate.setText(String.format(getString(R.string.question_processing_patrol_message_date), baseDataBean.getTime().substring(0,11)));
        mPatrolMessagePeople.setText(String.format(getString(R.string.question_processing_patrol_message_people), baseDataBean.getGovernorname()));
        List<DataDictionaryBean> type = CCPAppManager.getQuestionTypeBean();
        StringBuilder builder=new StringBuilder();
        // The question type is a comma-separated list of codes. Each code is mapped to its name
        // and the names are joined with commas, and codes with no match are dropped: "a,b,x" with
        // a→A and b→B gives "A,B". A comma is added only when the builder is non-empty, so the
        // text never starts with one.
        String[] split = baseDataBean.getQuestionType().split(",");
        for(int i=0;i<split.length;i++) {
            if (type!=null) {
                for (DataDictionaryBean bean : type) {
                    if (split[i].equals(bean.getCodeId())) {
                        if(builder.length()>0) {
                            builder.append(",");
                        }
                        builder.append(bean.getName());
                        break;
                    }
                }
            }
        }
        mPatrolMessageQuestionType.setText(builder.toString());
        // An empty description shows the "not filled in" placeholder instead of a blank line.
        if (baseDataBean.getQuestionDesc().equals("")){
            mPatrolMessageQuestionDetails.setText(getString(R.string.not_filled_in));
        }else {
            mPatrolMessageQuestionDetails.setText(baseDataBean.getQuestionDesc());
        }
        String zgState="";
        List<DataDictionaryBean> state = CCPAppManager.getRectificationStatusBean();
        if (state!=null) {
            for (DataDictionaryBean bean : state) {
                if (baseDataBean.getZgState().equals(bean.getCodeId())) {
                    zgState = bean.getName();
                    break;
                }
            }
        }

        // zgState stays empty when the dictionary is null or the code is not found, so the label
        // then shows an empty state name.
        mState.setText(String.format(getString(R.string.problem_detail_processing_state), zgState));
        mPeople.setText(String.format(getString(R.string.question_processing_people), baseDataBean.getZgPeople()));
        // As with the description, empty rectification details show the placeholder.
        if(baseDataBean.getZgDetails().equals("")){
            mProcessingWay.setText(getString(R.string.not_filled_in));
        }else {
            mProcessingWay.setText(baseDataBean.getZgDetails());
        }

    }

    private void initSuperviseRecordRecy() {
        mSuperviseRecordRecy.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; records arrive later through replaceData in
        // updateSuperviseRecordRecy.
        mSuperviseRecordRecyAdapter = new PendingSuperviseRecordRecyAdapter(R.layout.pending_supervise_record_recy_item,new ArrayList<>());
        // The no-data view shows while the list is empty, for example before the presenter's
        // records arrive or when there are none.
        mSuperviseRecordRecyAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_no_data,null));
        mSuperviseRecordRecyAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.pending_supersive_record_recy_headview,null));
        mSuperviseRecordRecyAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // With isFirstOnly(true), the scale-in animation plays only the first time each item
        // appears, not when it scrolls back in.
        mSuperviseRecordRecyAdapter.isFirstOnly(true);
        mSuperviseRecordRecy.setAdapter(mSuperviseRecordRecyAdapter);
        mSuperviseRecordRecyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position goes to the presenter, which looks up and shows that record's
                // details.
                mPresenter.showSuperviseDetails(position);
            }
        });
    }

    /**
     * 初始化处理结果图片recyclerview
     */
    private void initProcessingPicRecy() {
        // Clearing first means a repeat call rebuilds the list and does not append duplicates.
        processingPicList.clear();
        // An empty zgResult leaves the grid empty; otherwise the value is split on commas, so
        // "a.jpg,b.jpg" gives two entries (String.split also drops trailing empty parts).
        if (!baseDataBean.getZgResult().equals("")) {
            String[] split = baseDataBean.getZgResult().split(",");
            for (int i = 0; i < split.length; i++) {
                processingPicList.add(split[i]);
            }
        }
        // Four pictures per row.
        mProcessingResultRecy.setLayoutManager(new GridLayoutManager(this, 4));
        processingPicRecyAdapter = new PendingProblemPicRecyAdapter(processingPicList, new PendingQuestionDetailsPicRecyClickListener() {
            @Override
            public void click(String path, View view) {
                // Opens the full-screen picture viewer with the path and the tapped view.
                PictureShowActivity.showClass(ProblemDetailsActivity.this, path, view);
            }
        });
        mProcessingResultRecy.setAdapter(processingPicRecyAdapter);
    }

    private void initView() {
        mScrollView = (NestedScrollView) findViewById(R.id.problem_details_scroll_view);
        mDealWay = (TextView) findViewById(R.id.problem_details_deal_way);//处理方式
        mState = (TextView) findViewById(R.id.problem_details_state);//整改状态
        mPeople = (TextView) findViewById(R.id.problem_details_people);//整改人
        mProcessingWay = (TextView) findViewById(R.id.problem_details_processing_way);//整改详情
        mProcessingResultRecy = (RecyclerView) findViewById(R.id.problem_details_processing_result);//处理结果图片容器
        mPatrolMessageMapView = (MapView) findViewById(R.id.problem_processing_map);//地图
        mPatrolMessageRecyPic = (RecyclerView) findViewById(R.id.problem_processing_patrol_message_pic);//巡查信息图片容器
        mPatrolMessageQuestionDetails = (TextView) findViewById(R.id.problem_processing_patrol_message_question_details);//问题详情
        mPatrolMessageQuestionType = (TextView) findViewById(R.id.problem_processing_patrol_message_question_type);//问题类型
        mPatrolMessagePatrolType = (TextView) findViewById(R.id.problem_processing_patrol_message_patrol_type);//巡河方式
        mPatrolMessagePeople = (TextView) findViewById(R.id.problem_processing_patrol_message_people);//巡查人
        mPatrolMessageDate = (TextView) findViewById(R.id.problem_processing_patrol_message_date);//发现时间
        mPatrolMessageRiver = (TextView) findViewById(R.id.problem_processing_patrol_message_river);//河道
        mPatrolTitle = (TextView) findViewById(R.id.problem_processing_patrol_message_title);//标题
        mReportPart = (LinearLayout) findViewById(R.id.problem_processing_report_part);//问题详情-巡查信息-上报部分
        mReportPeople = (TextView) findViewById(R.id.problem_processing_report_people);//上报人
        mReportPeoplePhone = (TextView) findViewById(R.id.problem_processing_report_people_phone);//上报人电话
        mQuestionDetailsHint = (TextView) findViewById(R.id.problem_processing_patrol_message_question_details_hint);
        mSuperviseRecordPart = (CardView) findViewById(R.id.pending_problem_supervise_record_part);
        mSuperviseRecordRecy = (RecyclerView) findViewById(R.id.pending_problem_supervise_record_recy);

        // The presenter is built here with this activity as its view, and every later step that
        // uses mPresenter depends on this line having run.
        mPresenter = new ProblemDetailsPresenter(this);
        // Hides the ArcGIS attribution text on the map.
        mPatrolMessageMapView.setAttributionTextVisible(false);
    }

    /**
     * 初始化巡查信息图片recyclerview
     */
    private void initPatrolPicRecy() {
        // Same rebuild as the processing list, using the patrol photo paths in getPhotoPath().
        patrolPicList.clear();
        if(!baseDataBean.getPhotoPath().equals("")) {
            String[] split = baseDataBean.getPhotoPath().split(",");
            for (int i = 0; i < split.length; i++) {
                patrolPicList.add(split[i]);
            }
        }
        mPatrolMessageRecyPic.setLayoutManager(new GridLayoutManager(this, 4));
        patrolPicRecyAdapter = new PendingProblemPicRecyAdapter(patrolPicList, new PendingQuestionDetailsPicRecyClickListener() {
            @Override
            public void click(String path, View view) {
                PictureShowActivity.showClass(ProblemDetailsActivity.this, path, view);
            }
        });
        mPatrolMessageRecyPic.setAdapter(patrolPicRecyAdapter);
    }


    @Override
    public void showMapPlace(double longitude, double latitude) {
        // x is the longitude and y the latitude, in the WGS84 reference held by the field.
        Point point=new Point(longitude, latitude, wgs84);
        // The second argument is the map scale, so the view centers on the point at 1:10000.
        mPatrolMessageMapView.setViewpointCenterAsync(point,10000);
    }

    @Override
    public void setProcessingPicRecyData(List<String> allList) {
        // Clears and refills the list the adapter already holds, then notifyDataSetChanged redraws
        // the grid with the new paths.
        processingPicList.clear();
        processingPicList.addAll(allList);
        processingPicRecyAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPatrolPicRecyData(List<String> allList) {
        patrolPicList.clear();
        patrolPicList.addAll(allList);
        patrolPicRecyAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSuperviseRecordRecy(List<PendingSuperviseRecordBean> allList) {
        // replaceData swaps the adapter's data and refreshes it; this needs the adapter from
        // initSuperviseRecordRecy, which exists only for help-mode problems.
        mSuperviseRecordRecyAdapter.replaceData(allList);
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity itself pauses.
        mPatrolMessageMapView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map resumes only after the activity has resumed.
        mPatrolMessageMapView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter finishes first; then the map's graphics overlays are cleared and the map
        // is disposed to release its resources, and the field is nulled so nothing touches the
        // disposed view.
        mPresenter.doFinish();
        mPatrolMessageMapView.getGraphicsOverlays().clear();
        mPatrolMessageMapView.dispose();
        mPatrolMessageMapView=null;
    }
}
