/*
 * Shows one pending problem record and lets the current user submit how it was handled. A
 * PendingBean arrives through the Intent from showClass. onCreate renders it using the
 * CCPAppManager dictionaries, the ArcGIS map and several picture/file grids. User actions go to
 * ProblemProcessingPresenter, which calls back through the IProblemProcessingActivity methods to
 * add pictures, files, supervise records or map positions. Voice input runs only after the
 * REQUEST_VOICE permission callback, and its text goes to whichever field the isContent flag
 * selects. Submission validates per processing unit and handling way, then calls
 * presenter.doCommit; doClose broadcasts a refresh and finishes.
 */
package com.welnefen.hzz.pending.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.bean.PendingBean;
import com.welnefen.hzz.bean.PendingSuperviseRecordBean;
import com.welnefen.hzz.patrol.activity.ResponsibilityChooseActivity;
import com.welnefen.hzz.patrol.parser.JsonParser;
import com.welnefen.hzz.pending.adapter.PendingProblemPicRecyAdapter;
import com.welnefen.hzz.pending.adapter.PendingSuperviseRecordRecyAdapter;
import com.welnefen.hzz.pending.adapter.ProblemProceessingRecyRectufucationMeasureResultAdapter;
import com.welnefen.hzz.pending.adapter.ProblemProcessRecyUploadFileAdapter;
import com.welnefen.hzz.pending.listener.FileUploadRecyClickListener;
import com.welnefen.hzz.pending.listener.PendingQuestionDetailsPicRecyClickListener;
import com.welnefen.hzz.pending.presenter.ProblemProcessingPresenter;
import com.welnefen.hzz.plugin.FileExplorerActivity;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.SharePreUtils;
import com.welnefen.hzz.utils.ToastUtil;
import com.welnefen.hzz.view.ClickImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:待办——问题处理，有语音识别
 */
public class ProblemProcessingActivity extends BaseActivity implements IProblemProcessingActivity, View.OnClickListener {
    /**
     * Speech recognition dialog. It is recreated on every voice request and cancelled and
     * destroyed both before a new one is built and in onDestroy.
     */
    private RecognizerDialog iatDialog;
    private EditText mEtRectificationMeasures, mContent;
    private ClickImageView mVoice, mContentVoiceBtn;
    private TextView mCommitBtn, mResponsibility;
    private ProblemProcessingPresenter mPresenter;
    /**
     * Permission request code checked in onRequestPermissionsResult before the speech dialog
     * starts; onActivityResult also treats request code 0 as the responsibility selection result.
     */
    public static final int REQUEST_VOICE = 0;
    /**
     * Holds the river id chosen in the responsibility picker; a trailing comma is stripped before
     * submission. It stays null until a choice is made or a submit lazily creates an empty one.
     */
    private StringBuilder responsibilityId;
    /**
     * Paths of the rectification pictures, kept index-for-index parallel with localMediasList so
     * one position deletes or previews the same picture in both.
     */
    private List<String> rectufucationMeasureResultDatas;
    private ProblemProceessingRecyRectufucationMeasureResultAdapter rectufucationMeasureResultAdapter;
    private List<LocalMedia> localMediasList;
    private RadioGroup mRadioGroup;
    private RadioButton mAssignedRb;
    /**
     * Current handling way, held as the localized string text rather than a code, and compared
     * with the pending_help and pending_self resources on submit. It starts as self handling.
     */
    private String myHandingWay = MyApplication.getContext().getString(R.string.pending_self);
    private LinearLayout mRectificationPart, mAssignedPart;
    /**
     * Chooses where recognized speech goes: true means the assigned content field, false means the
     * rectification measures field. The voice button click handlers set it before each request.
     */
    private boolean isContent = false;
    private RecyclerView mUploadFileRecy;
    private RecyclerView mRecyRectificationMeasuresResult;
    private List<String> uploadFileDatas;
    private ProblemProcessRecyUploadFileAdapter uploadFileAdapter;
    /**
     * Maximum number of rectification pictures; addPicture asks the presenter for total minus the
     * pictures already chosen.
     */
    public int total = 3;
    /**
     * Limit handed to the upload-file adapter when it is created.
     */
    private int fileNum = 3;
    private SharePreUtils sharePreUtils;
    private TextView mPatrolTitle;
    private List<String> patrolPicList = new ArrayList<>();
    private RecyclerView mPatrolMessageRecyPic;
    private PendingProblemPicRecyAdapter patrolPicRecyAdapter;
    private TextView mQuestionDetailsHint, mPatrolMessageQuestionDetails, mPatrolMessageQuestionType, mPatrolMessagePatrolType, mPatrolMessagePeople, mPatrolMessageDate, mPatrolMessageRiver, mPeople;
    private LinearLayout mReportPart;
    private TextView mReportPeople, mReportPeoplePhone;
    private CardView mSuperviseRecordPart;
    private RecyclerView mSuperviseRecordRecy;//督办记录recy
    private PendingSuperviseRecordRecyAdapter mSuperviseRecordRecyAdapter;

    private MapView mPatrolMessageMapView;
    /**
     * Fixed to "cloud" here, so result parsing always takes the parseGrammarResult branch.
     */
    private String engineType = "cloud";
    private PendingBean baseDataBean;

    /**
     * Starts this screen with the record stored as a Serializable under the key "bean", the same
     * key onCreate reads back.
     */
    public static void showClass(Activity activity, PendingBean baseDataBean) {
        Intent intent = new Intent(activity, ProblemProcessingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", baseDataBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_processing);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.question_processing_title), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The bean must be read before the init calls below, because each of them dereferences it.
        baseDataBean = (PendingBean) getIntent().getSerializableExtra("bean");
        // initView must run first: it looks up every view and creates mPresenter, which
        // setViewVisibility and the map calls use.
        initView();
        setViewVisibility();
        initRectifitionPictureRecy();
        initUploadFileRecy();
        initPatrolPicRecy();
        // The map is initialized before the question location is drawn on it. Listeners are
        // attached last, once every view and adapter exists.
        mPresenter.initMap(mPatrolMessageMapView);
        mPresenter.drawQuestionLocation(baseDataBean);
        initListener();
    }

    /**
     * Fills the patrol or report summary from baseDataBean. It translates stored code ids into
     * display names through the CCPAppManager dictionaries, and a null dictionary leaves the
     * looked-up name empty.
     */
    private void setViewVisibility() {
        //确定处理方式是  自己处理还是申请督办
        String handing = "";
        List<DataDictionaryBean> processModeBean = CCPAppManager.getProcessModeBean();
        if (processModeBean != null) {
            for (DataDictionaryBean bean : processModeBean) {
                if (bean.getCodeId().equals(baseDataBean.getHanding())) {
                    handing = bean.getName();
                    break;
                }
            }
        }
        // The help-mode radio button is hidden no matter which handling the record already has.
        mAssignedRb.setVisibility(View.GONE);
        // The record's handing code is matched by codeId and compared by its name. A supervise
        // request record loads its supervise history; a name matching neither resource leaves the
        // section at its layout visibility.
        if (handing.equals(getString(R.string.pending_self))) {
            mSuperviseRecordPart.setVisibility(View.GONE);
        } else if (handing.equals(getString(R.string.pending_help))) {
            mSuperviseRecordPart.setVisibility(View.VISIBLE);
            initSuperviseRecordRecy();
            mPresenter.getSuperviseRecordDatas(baseDataBean.getRecordId());
        }

        // Here the question source matches on codeMyId instead of the name. The two literal keys
        // below pick the report layout or the patrol layout, and any other value leaves both as
        // laid out.
        String str = "";
        List<DataDictionaryBean> questionFromBean = CCPAppManager.getQuestionFromBean();
        if (questionFromBean != null) {
            for (DataDictionaryBean dataDictionaryBean : questionFromBean) {
                if (dataDictionaryBean.getCodeId().equals(baseDataBean.getQuestionSource())) {
                    str = dataDictionaryBean.getCodeMyId();
                    break;
                }
            }
        }
        if (str.equals("jubaomokuai")) {
            mPatrolTitle.setText(getString(R.string.pending_report));
            mReportPart.setVisibility(View.VISIBLE);
            mQuestionDetailsHint.setText(getString(R.string.question_processing_report_message_question_details));
            mReportPeople.setText(String.format(getString(R.string.question_processing_report_people), baseDataBean.getReportPeople()));
            mReportPeoplePhone.setText(String.format(getString(R.string.question_processing_report_people_phone), baseDataBean.getReportPeoplePhone()));
            String reportType = "";
            List<DataDictionaryBean> reportResourceBean = CCPAppManager.getReportResourceBean();
            if (reportResourceBean != null) {
                for (DataDictionaryBean bean : reportResourceBean) {
                    // Calls equals on the bean's report type, so a null report type throws here
                    // when the dictionary is present.
                    if (baseDataBean.getReportType().equals(bean.getCodeId())) {
                        reportType = bean.getName();
                        break;
                    }
                }
            }
            mPatrolMessagePatrolType.setText(String.format(getString(R.string.question_processing_report_message_patrol_type), reportType));
        } else if (str.equals("xunchamokuai")) {
            mPatrolTitle.setText(getString(R.string.question_processing_patrol_message));
            mReportPart.setVisibility(View.GONE);
            mQuestionDetailsHint.setText(getString(R.string.question_processing_patrol_message_question_details));
            //巡查类型
            String patrolType = "";
            List<DataDictionaryBean> patrolTypeBean = CCPAppManager.getPatrolTypeBean();
            if (patrolTypeBean != null && patrolTypeBean.size() != 0) {
                for (DataDictionaryBean bean : patrolTypeBean) {
                    if (baseDataBean.getXcType().equals(bean.getCodeId())) {
                        patrolType = bean.getName();
                        break;
                    }
                }
            }
            mPatrolMessagePatrolType.setText(String.format(getString(R.string.question_processing_patrol_message_patrol_type), patrolType));
        }
        mPatrolMessageRiver.setText(String.format(getString(R.string.question_processing_patrol_message_river), baseDataBean.getRiver()));
        // Keeps the first 11 characters of the time string; a shorter string makes substring throw
        // StringIndexOutOfBoundsException.
        mPatrolMessageDate.setText(String.format(getString(R.string.question_processing_patrol_message_date), baseDataBean.getTime().substring(0, 11)));
        mPatrolMessagePeople.setText(String.format(getString(R.string.question_processing_patrol_message_people), baseDataBean.getGovernorname()));
        //问题类型：服务端返回来的是问题类型codeid的集合，比如：“1，2，12”
        StringBuilder stringBuilder = new StringBuilder();
        List<DataDictionaryBean> questionTypeBean = CCPAppManager.getQuestionTypeBean();
        // Each id is looked up in the question-type dictionary. Matched names are joined with
        // commas in the order the ids appear, and unknown ids are skipped. For example, ids "1,12"
        // where only 12 exists give just that one name. An empty string splits into one empty id,
        // so the text ends up empty.
        String[] ids = baseDataBean.getQuestionType().split(",");
        for (int i = 0; i < ids.length; i++) {
            if (questionTypeBean != null) {
                for (DataDictionaryBean dataDictionaryBean : questionTypeBean) {
                    if (ids[i].equals(dataDictionaryBean.getCodeId())) {
                        if (stringBuilder.length() != 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(dataDictionaryBean.getName());
                        break;
                    }
                }
            }
        }
        mPatrolMessageQuestionType.setText(stringBuilder.toString());
        //问题描述
        if (baseDataBean.getQuestionDesc().equals("")) {
            mPatrolMessageQuestionDetails.setText(getString(R.string.not_filled_in));
        } else {
            mPatrolMessageQuestionDetails.setText(baseDataBean.getQuestionDesc());
        }
    }

    /**
     * Sets up the supervise history list with an empty view, a header and a first-time-only scale
     * animation. A tapped row's position goes to the presenter, which opens its details.
     */
    private void initSuperviseRecordRecy() {
        mSuperviseRecordRecy.setLayoutManager(new LinearLayoutManager(this));
        mSuperviseRecordRecyAdapter = new PendingSuperviseRecordRecyAdapter(R.layout.pending_supervise_record_recy_item, new ArrayList<>());
        mSuperviseRecordRecyAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_no_data, null));
        mSuperviseRecordRecyAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.pending_supersive_record_recy_headview, null));
        mSuperviseRecordRecyAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mSuperviseRecordRecyAdapter.isFirstOnly(true);
        mSuperviseRecordRecy.setAdapter(mSuperviseRecordRecyAdapter);
        mSuperviseRecordRecyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mPresenter.showSuperviseDetails(position);
            }
        });
    }

    //文件上传recy
    private void initUploadFileRecy() {
        // The same list object is reused and cleared, so the adapter built below sees later
        // add/remove calls once notifyUploadFileRecy runs.
        if (uploadFileDatas == null) {
            uploadFileDatas = new ArrayList<>();
        }
        uploadFileDatas.clear();
        mUploadFileRecy.setLayoutManager(new GridLayoutManager(this, 4));
        uploadFileAdapter = new ProblemProcessRecyUploadFileAdapter(uploadFileDatas, fileNum,
                new FileUploadRecyClickListener() {
                    @Override
                    public void addFile() {
                        // Opens the file browser. Its result comes back through onActivityResult
                        // with request code 5.
                        FileExplorerActivity.showClass(ProblemProcessingActivity.this);
                    }

                    @Override
                    public void deleteFile(int position) {
                        doDeleteUploadFileData(position);
                    }
                });
        mUploadFileRecy.setAdapter(uploadFileAdapter);
    }

    /**
     * After confirmation, removes the file at the same index from the local list and from the
     * presenter, so both stay aligned, then refreshes the grid.
     */
    private void doDeleteUploadFileData(int position) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.question_report_delete))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadFileDatas.remove(position);
                        mPresenter.deleteFile(position);
                        notifyUploadFileRecy();
                    }
                }).create().show();
    }

    //巡查信息图片
    private void initPatrolPicRecy() {
        // Splits the comma-separated photo paths into the grid list. An empty path string yields
        // no pictures, instead of one blank entry.
        patrolPicList.clear();
        if (!baseDataBean.getPhotoPath().equals("")) {
            String[] data = baseDataBean.getPhotoPath().split(",");
            for (int i = 0; i < data.length; i++) {
                patrolPicList.add(data[i]);
            }
        }
        mPatrolMessageRecyPic.setLayoutManager(new GridLayoutManager(this, 4));
        patrolPicRecyAdapter = new PendingProblemPicRecyAdapter(patrolPicList, new PendingQuestionDetailsPicRecyClickListener() {
            @Override
            public void click(String filePath, View view) {
                // Passes the tapped view along with the path so the picture viewer can use it.
                PictureShowActivity.showClass(ProblemProcessingActivity.this, filePath, view);
            }
        });
        mPatrolMessageRecyPic.setAdapter(patrolPicRecyAdapter);
    }

    private void initRectifitionPictureRecy() {
        initPictureRecyDatas();
        mRecyRectificationMeasuresResult.setLayoutManager(new GridLayoutManager(this, 4));
        rectufucationMeasureResultAdapter = new ProblemProceessingRecyRectufucationMeasureResultAdapter(rectufucationMeasureResultDatas, this, total);
        mRecyRectificationMeasuresResult.setAdapter(rectufucationMeasureResultAdapter);
    }

    /**
     * Resets both parallel picture lists together, creating them on first use, so they start empty
     * with equal sizes.
     */
    private void initPictureRecyDatas() {
        if (rectufucationMeasureResultDatas == null) {
            rectufucationMeasureResultDatas = new ArrayList<>();
        }
        if (rectufucationMeasureResultDatas.size() != 0) {
            rectufucationMeasureResultDatas.clear();
        }
        if (localMediasList == null) {
            localMediasList = new ArrayList<>();
        }
        if (localMediasList.size() != 0) {
            localMediasList.clear();
        }
    }

    private void initListener() {
        mCommitBtn.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mResponsibility.setOnClickListener(this);
        mContentVoiceBtn.setOnClickListener(this);
        // The help choice hides the rectification section, shows the assignment section and opens
        // the responsibility picker at once. Self handling does the reverse.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int id = group.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.problem_processing_rb_help:
                        myHandingWay = MyApplication.getContext().getString(R.string.pending_help);
                        mRectificationPart.setVisibility(View.GONE);
                        mAssignedPart.setVisibility(View.VISIBLE);
                        ResponsibilityChooseActivity.showClass(ProblemProcessingActivity.this, "", getString(R.string.question_report_processing_mode_rb_help));
                        break;
                    case R.id.problem_processing_rb_self:
                        myHandingWay = MyApplication.getContext().getString(R.string.pending_self);
                        mRectificationPart.setVisibility(View.VISIBLE);
                        mAssignedPart.setVisibility(View.GONE);
                        break;
                }
            }
        });
        mEtRectificationMeasures.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the current length in the counter and turns it red at 256. The LengthFilter
            // set in initView caps input at 256, so the else branch only pins the display at 256.
            @Override
            public void afterTextChanged(Editable s) {
                int num = s.toString().length();
                if (num <= 256) {
                    mRectificationMeasuresTextNum.setText(String.format(getString(R.string.text_num), "" + num));
                    if (num == 256) {
                        mRectificationMeasuresTextNum.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        mRectificationMeasuresTextNum.setTextColor(getResources().getColor(R.color.question_report_text_color));
                    }
                } else {
                    mRectificationMeasuresTextNum.setText(String.format(getString(R.string.text_num), "256"));
                    mRectificationMeasuresTextNum.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same counter logic as the rectification field, applied to the assigned content
            // field.
            @Override
            public void afterTextChanged(Editable s) {
                int num = s.toString().length();
                if (num <= 256) {
                    mAssignedContentTextNum.setText(String.format(getString(R.string.text_num), "" + num));
                    if (num == 256) {
                        mAssignedContentTextNum.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        mAssignedContentTextNum.setTextColor(getResources().getColor(R.color.question_report_text_color));
                    }
                } else {
                    mAssignedContentTextNum.setText(String.format(getString(R.string.text_num), "256"));
                    mAssignedContentTextNum.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
        //地图滚动事件监听
        mPatrolMessageMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    private void initView() {
        mScrollView = findViewById(R.id.problem_processing_scroll_view);
        mPatrolMessageMapView = findViewById(R.id.problem_processing_map);
        mPatrolMessageRecyPic = findViewById(R.id.problem_processing_patrol_message_pic);
        mPatrolMessageQuestionDetails = findViewById(R.id.problem_processing_patrol_message_question_details);
        mPatrolMessageQuestionType = findViewById(R.id.problem_processing_patrol_message_question_type);
        mPatrolMessagePatrolType = findViewById(R.id.problem_processing_patrol_message_patrol_type);
        mPatrolMessagePeople = findViewById(R.id.problem_processing_patrol_message_people);
        mPatrolMessageDate = findViewById(R.id.problem_processing_patrol_message_date);
        mPatrolMessageRiver = findViewById(R.id.problem_processing_patrol_message_river);
        mPeople = findViewById(R.id.problem_processing_people);
        mEtRectificationMeasures = findViewById(R.id.problem_processing_et_rectification_measures);
        mRecyRectificationMeasuresResult = findViewById(R.id.problem_processing_recy_result);
        mVoice = findViewById(R.id.problem_processing_voice);
        mCommitBtn = findViewById(R.id.toolbar_commit);
        mRadioGroup = findViewById(R.id.problem_processing_rg);
        mAssignedRb = findViewById(R.id.problem_processing_rb_help);
        mRectificationPart = findViewById(R.id.problem_processing_rectification_part);
        mAssignedPart = findViewById(R.id.problem_processing_assigned_part);
        mResponsibility = findViewById(R.id.problem_processing_assigned_responsibility);
        mContent = findViewById(R.id.problem_processing_assigned_content);
        mContentVoiceBtn = findViewById(R.id.problem_processing_assigned_content_voice);
        mUploadFileRecy = findViewById(R.id.problem_processing_file_upload_recy);
        mPatrolTitle = findViewById(R.id.problem_processing_patrol_message_title);
        mReportPart = findViewById(R.id.problem_processing_report_part);
        mReportPeople = findViewById(R.id.problem_processing_report_people);
        mReportPeoplePhone = findViewById(R.id.problem_processing_report_people_phone);
        mQuestionDetailsHint = findViewById(R.id.problem_processing_patrol_message_question_details_hint);
        mSuperviseRecordPart = findViewById(R.id.pending_problem_supervise_record_part);
        mSuperviseRecordRecy = findViewById(R.id.pending_problem_supervise_record_recy);
        mRectificationMeasuresTextNum = findViewById(R.id.problem_processing_rectification_measures_text_num);
        mAssignedContentTextNum = findViewById(R.id.problem_processing_assigned_content_text_num);
        // The presenter is created here, after the views are found, because later setup calls
        // reach it through this activity.
        mPresenter = new ProblemProcessingPresenter(this);
        sharePreUtils = new SharePreUtils(this, "hzz_user_file");
        mCommitBtn.setVisibility(View.VISIBLE);
        // Shows the logged-in person's real name; getPersonInfoBean must be non-null by the time
        // this screen opens.
        mPeople.setText(String.format(getString(R.string.question_processing_people), CCPAppManager.getPersonInfoBean().getRealname()));
        //隐藏地图署名文字
        mPatrolMessageMapView.setAttributionTextVisible(false);
        //限制填写的字数
        mEtRectificationMeasures.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256)});
        mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256)});
    }

    private NestedScrollView mScrollView;
    private TextView mAssignedContentTextNum, mRectificationMeasuresTextNum;

    @Override
    public void addPicture() {
        // Requests only the remaining picture slots; for example, with total 3 and one picture
        // chosen, the presenter is asked for 2.
        mPresenter.addPicture(this, total - rectufucationMeasureResultDatas.size());
    }

    @Override
    public void notifyRecyclerView() {
        rectufucationMeasureResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void deletePicture(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.question_report_delete))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the same index from the path list, the LocalMedia list and the
                        // presenter, keeping all three aligned before the grid refreshes.
                        rectufucationMeasureResultDatas.remove(position);
                        localMediasList.remove(position);
                        mPresenter.removePic(position);
                        notifyRecyclerView();
                    }
                });
        builder.create().show();
    }

    @Override
    public void showPic(int position) {
        // A selector is configured with the default picture theme, and a second selector then
        // previews localMediasList starting at the tapped position.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style);
        PictureSelector.create(this)
                .externalPicturePreview(position, localMediasList, 0);
    }

    //SpatialReference
    private final SpatialReference wgs84 = SpatialReference.create(4326);

    @Override
    public void showMapPlace(double x, double y) {
        // Centers the map on the point at scale 10000 without waiting for the asynchronous
        // viewpoint change.
        mPatrolMessageMapView.setViewpointCenterAsync(new Point(x, y, wgs84), 10000);
    }

    @Override
    public void updateFileUploadRecyDatas(String filePath) {
        // Only appends the path; the caller refreshes the grid with notifyUploadFileRecy
        // afterwards.
        uploadFileDatas.add(filePath);
    }

    @Override
    public void notifyUploadFileRecy() {
        uploadFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void updatePictureRecy(LocalMedia localMedia) {
        // Adds to both parallel lists at the same position so that deletePicture and showPic
        // indices match.
        rectufucationMeasureResultDatas.add(localMedia.getPath());
        localMediasList.add(localMedia);
        notifyRecyclerView();
    }

    @Override
    public void updateSuperviseRecordRecy(List<PendingSuperviseRecordBean> data) {
        mSuperviseRecordRecyAdapter.replaceData(data);
    }

    @Override
    public void doClose() {
        // Sends the local broadcast action "callToRefreshPendingData" so any registered receiver
        // can reload pending items, then closes this screen.
        Intent intent = new Intent("callToRefreshPendingData");
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.problem_processing_voice:
                isContent = false;
                mPresenter.requestVoice();
                break;
            case R.id.problem_processing_assigned_content_voice:
                isContent = true;
                mPresenter.requestVoice();
                break;
            case R.id.toolbar_commit:
                // Records whose processing unit contains the literal unit name only submit under
                // the non-help way. That path needs measures text and at least one picture, and
                // sends the user's department id.
                if (baseDataBean.getProcessUnit().contains("河长办")) {
                    String departmentId = CCPAppManager.getPersonInfoBean().getDepartmentId();
                    String deptId = "";
                    if (departmentId != null && !departmentId.equals("")) {
                        // The department id is the last comma-separated part, for example
                        // "3,17,42" gives "42". A null or empty value sends "".
                        String[] did = departmentId.split(",");
                        deptId = did[did.length - 1];
                    }
                    if (!myHandingWay.equals(getString(R.string.pending_help))) {
                        if (mEtRectificationMeasures.getText().toString().trim().equals("") || rectufucationMeasureResultDatas.size() == 0) {
                            showToast(getString(R.string.question_processing_commit_tips));
                            return;
                        }
                        mPresenter.doCommit(myHandingWay, baseDataBean.getRecordResultId(), baseDataBean.getId(), "", mEtRectificationMeasures.getText().toString(), deptId);
                    }
                } else {
                    // Created lazily so the checks below can read it even when no responsibility
                    // was ever chosen.
                    if (responsibilityId == null) {
                        responsibilityId = new StringBuilder();
                    }
                    if (myHandingWay.equals(getString(R.string.pending_help)) && responsibilityId.toString().equals("")) {
                        showToast(getString(R.string.question_report_responsibility_tips));
                        return;
                    }
                    // The help way needs both a chosen responsibility and non-blank content. A
                    // trailing comma on the id is dropped, for example "12," becomes "12".
                    if (myHandingWay.equals(getString(R.string.pending_help))) {
                        if (mContent.getText().toString().trim().equals("")) {
                            showToast(getString(R.string.question_processing_commit_tips_two));
                            return;
                        }
                        if (responsibilityId.toString().endsWith(",")) {
                            mPresenter.doCommit(
                                    myHandingWay,
                                    baseDataBean.getRecordResultId(),
                                    baseDataBean.getId(),
                                    responsibilityId.toString().substring(0, responsibilityId.toString().length() - 1),
                                    mContent.getText().toString());
                        } else {
                            mPresenter.doCommit(
                                    myHandingWay,
                                    baseDataBean.getRecordResultId(),
                                    baseDataBean.getId(),
                                    responsibilityId.toString(),
                                    mContent.getText().toString());
                        }
                    } else {
                        // The self-handling way needs non-blank measures text and at least one
                        // rectification picture, and sends an empty responsibility id.
                        if (mEtRectificationMeasures.getText().toString().trim().equals("") || rectufucationMeasureResultDatas.size() == 0) {
                            showToast(getString(R.string.question_processing_commit_tips));
                            return;
                        }
                        mPresenter.doCommit(myHandingWay, baseDataBean.getRecordResultId(), baseDataBean.getId(), "", mEtRectificationMeasures.getText().toString());
                    }
                }
                break;
            case R.id.problem_processing_assigned_responsibility:
                // Reopens the responsibility picker; its result returns with request code 0 to
                // setResponsibilityFromActivity.
                ResponsibilityChooseActivity.showClass(this, "", getString(R.string.question_report_processing_mode_rb_help));
                break;
        }
    }

    @Override
    public void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Each request code maps to one source: 0 the
        // responsibility picker, the selector's CHOOSE_REQUEST for pictures, and 5 the file
        // browser.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    setResponsibilityFromActivity(data);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    // Picked media go to the presenter, which reports each one back through
                    // updatePictureRecy.
                    mPresenter.uploadPicture(localMedias);
                    break;
                case 5:
                    String filePath = data.getStringExtra("choosed_file_path");
                    File file = new File(filePath);
                    long fileSize = file.length();
                    // Files must be under 5 MiB (5,242,880 bytes). A 6,000,000-byte file gets an
                    // error dialog and is never passed to the presenter.
                    if (fileSize < 1024 * 1024 * 5) {
                        mPresenter.uploadFile(filePath);
                    } else {
                        new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.file_size_error))
                                .setPositiveButton(getString(R.string.ok), null)
                                .create()
                                .show();
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_VOICE:
                // 如果请求被取消，则结果数组为空。
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.showLong(ProblemProcessingActivity.this, "必须同意所有权限才能使用本功能");
                            finish();
                            return;
                        }
                    }
                    doYuYingShiBie();
                } else {
                    ToastUtil.showLong(ProblemProcessingActivity.this, "发生未知错误,语音输入功能未能成功启动");
                }
                break;
            default:
                break;
        }
    }

    //科大讯飞语音识别sdk
    public void doYuYingShiBie() {
        // Any earlier dialog is released first, so only one recognizer is alive at a time.
        if (iatDialog != null) {
            iatDialog.cancel();
            iatDialog.destroy();
        }
        iatDialog = new RecognizerDialog(this, mInitListener);
        iatDialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // The accent comes from the saved "voice_language" preference, defaulting to "mandarin".
        iatDialog.setParameter(SpeechConstant.ACCENT, sharePreUtils.getString("voice_language", "mandarin"));
        iatDialog.setListener(new RecognizerDialogListener() {
            // Collects partial results across callbacks. It is cleared after the final one so the
            // next recognition session starts empty.
            String show = "";

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                if (null != results) {
                    String text = "cloud".equalsIgnoreCase(engineType) ? JsonParser.parseGrammarResult(results.getResultString()) : JsonParser.parseLocalGrammarResult(results.getResultString());
                    show += text;
                }
                // Only the final callback writes text, appending the whole accumulated phrase to
                // the field chosen by isContent.
                if (isLast) {
                    if (isContent) {
                        setTheContent(show);
                    } else {
                        setTheRectificationMeasures(show);
                    }
                    show = "";
                }
            }

            @Override
            public void onError(SpeechError error) {
                error.getPlainDescription(true);
            }
        });
        iatDialog.show();

        // This runs after show(), when the dialog window and its decor view exist. It blanks the
        // view tagged "textlink" and makes it unclickable.
        if (iatDialog != null) {
            Window window = iatDialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    TextView webView = (TextView) decorView.findViewWithTag("textlink");
                    if (webView != null) {
                        webView.setText("");
                        webView.setClickable(false);
                    }
                }
            }
        }
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {
        // Reports a failed recognizer initialization by its numeric code; success produces no
        // message.
        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                ToastUtil.showLong(ProblemProcessingActivity.this, "语音输入初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * Shows the picked river name, level and person separated by two spaces. It rebuilds
     * responsibilityId from scratch, so a new pick replaces the previous one; an empty riverId
     * leaves it empty.
     */
    private void setResponsibilityFromActivity(Intent data) {
        Bundle bundle = data.getExtras();
        String riverName = bundle.getString("riverName").trim();
        String riverLevel = bundle.getString("riverLevel").trim();
        String name = bundle.getString("name").trim();
        mResponsibility.setText(String.format("%s  %s  %s", riverName, riverLevel, name));
        responsibilityId = new StringBuilder();
        if (!data.getStringExtra("riverId").equals("")) {
            responsibilityId.append(data.getStringExtra("riverId").trim());
        }
    }

    @Override
    protected void onPause() {
        // Map pausing is tied to the activity lifecycle; resume mirrors this after super.onResume.
        mPatrolMessageMapView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPatrolMessageMapView.resume();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech dialog, the presenter, the map overlays and the map itself, then
        // deletes the picture selector's image cache.
        super.onDestroy();
        if (iatDialog != null) {
            iatDialog.cancel();
            iatDialog.destroy();
        }
        mPresenter.doFinish();
        mPatrolMessageMapView.getGraphicsOverlays().clear();
        mPatrolMessageMapView.dispose();
        mPatrolMessageMapView = null;
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
    }

    @Override
    public void setPatrolPicRecyData(List<String> data) {
        // Refills the same list object the adapter was built with, instead of assigning a new
        // list, and then notifies the adapter.
        patrolPicList.clear();
        patrolPicList.addAll(data);
        patrolPicRecyAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTheRectificationMeasures(String text) {
        // Appends to the existing text rather than replacing it, then puts the cursor at the end.
        // The 256-character filter from initView still applies to setText.
        StringBuilder stringBuilder = new StringBuilder(mEtRectificationMeasures.getText().toString()).append(text);
        mEtRectificationMeasures.setText(stringBuilder);
        mEtRectificationMeasures.setSelection(mEtRectificationMeasures.getText().toString().length());
    }

    @Override
    public void setTheContent(String text) {
        // Same append-and-move-cursor behavior, for the assigned content field.
        StringBuilder stringBuilder = new StringBuilder(mContent.getText().toString()).append(text);
        mContent.setText(stringBuilder);
        mContent.setSelection(mContent.getText().toString().length());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
