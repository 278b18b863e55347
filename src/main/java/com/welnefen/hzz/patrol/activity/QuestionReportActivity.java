/*
 * Runs the screen where a patrol user reports a problem found on a river section. It reads the
 * river, patrol and location details that showClass puts in the intent and fills a form of
 * spinners, radio groups, two text fields and two photo grids. On commit it hands the entered
 * values to QuestionReportPresenter. onCreate must call initView before the other init steps,
 * because initView looks up every view and creates the presenter that initSpinner reads from.
 * Picked photos go to one of two grids chosen by isQuestionPicRequest, and recognized speech goes
 * to one of two text fields chosen by isQuestionDetailsRequest. Closing through closeWithReport or
 * closeWithNoReport returns RESULT_OK with an isReport extra.
 */
package com.welnefen.hzz.patrol.activity;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.patrol.adapter.QuestionReportRecyAdapter;
import com.welnefen.hzz.patrol.parser.JsonParser;
import com.welnefen.hzz.patrol.presenter.QuestionReportPresenter;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.SharePreUtils;
import com.welnefen.hzz.utils.ToastUtil;
import com.welnefen.hzz.view.ClickImageView;
import com.welnefen.hzz.view.MultiSelectSpinner;

import java.util.ArrayList;
import java.util.List;

public class QuestionReportActivity extends BaseActivity implements View.OnClickListener, IQuestionReportActivity {

    private static final String TAG = "111111";
    private LinearLayout mResponsibilityPart;//责任人的部分
    private TextView mResponsibility;//责任人
    private RecyclerView mRectResultRecy;//整改结果Recy
    private ClickImageView mRectDetailsVoiceBtn;//整改措施语音转文字
    private EditText mRectDetails;//整改措施
    private LinearLayout mRectPart;//整改结果与整改措施的部分
    private RadioButton mProcessingModeRbHelf;//处理方式问题
    private RadioButton mProcessingModeRbSelf;
    private RadioButton mRectStateRbYes;//整改状态
    private RadioButton mRectStateRbNo;
    private RadioGroup mRectificationStateRg;
    private RadioGroup mProcessingModeRg;
    private EditText mReportDetails;//问题描述
    private ClickImageView mReportDetailsVoiceBtn;//问题描述语音转文字
    private RecyclerView mPictureRecy;

    private RecognizerDialog iatDialog;


    //权限问题的Acitivty 请求码
    public static final int REQUEST_VOICE = 0;

    private QuestionReportPresenter mPresenter;//P层内容

    /**
     * 1 when the "rectified" radio is checked and 0 when "not rectified" is checked. It is sent to
     * doCommit as a string, so a rectified report sends "1".
     */
    private int rectState = 0;
    /**
     * 0 for self handling and 1 for coordinated handling. A value of 1 makes a responsible person
     * required at commit time.
     */
    private int processWay = 0;
    /**
     * Index into the list from getPatrolTypeSpinner. doCommit receives this position, not the
     * item's text.
     */
    private int patrolTypeSelectedPosition = 0;

    //照片列表
    private QuestionReportRecyAdapter picRecyAdapter;
    /**
     * Paths shown in the question photo grid. This list is kept index-aligned with
     * localMediasList, because deleting at a position removes that same index from both.
     */
    private List<String> pictureRecyDatas;
    /**
     * The LocalMedia objects behind pictureRecyDatas, in the same order. The full-screen preview
     * reads from this list.
     */
    private List<LocalMedia> localMediasList;
    //整改结果照片列表
    private QuestionReportRecyAdapter rectResultRecyAdapter;
    /**
     * Paths shown in the rectification photo grid. This list is kept index-aligned with
     * rectResultlocalMediasList in the same way as the question lists.
     */
    private List<String> rectResultRecyDatas;
    private List<LocalMedia> rectResultlocalMediasList;

    //语音引擎选择 云端
    private String engineType = SpeechConstant.TYPE_CLOUD;

    private TextView mDetailsTextNum;//问题描述文字剩余量
    private TextView mRectificationWayTextNum;//整改措施文字剩余量


    private String riverName;//河段名称
    private String riverLevel;//河流等级
    private String name;//巡河人
    private String longitude;//经纬度
    private String latitude;//经纬度
    private String patrolingId;//巡河ID
    private String riverId;//河段ID
    /**
     * Holds the id of the chosen responsible person. It stays null until a choice arrives or
     * commit creates it empty, and a trailing comma is stripped before sending.
     */
    private StringBuilder responsibilityId;

    //填写问题的请求码
    public static final int QUESTION_REPORT_REQUEST = 2;

    private TextView mCommitBtn;

    /**
     * The two values of the isReport result extra: 1 means a report was filed and 0 means the
     * screen was left without one.
     */
    public static final int QUESTION_REPORT = 1;
    public static final int QUESTION_NO_REPORT = 0;

    private SharePreUtils sharePreUtils;

    private Spinner mPatrolTypeSpinner;
    private MultiSelectSpinner mQuestionTypeSpinner;
    /**
     * Maximum number of question photos. Each picker call asks only for the remaining slots, so
     * with one photo already present the picker gets 3 - 1 = 2.
     */
    public int total = 3;//上限为3张
    public int rectResultTotal = 3;

    /**
     * Starts the screen for a result so the caller can read isReport. The extra keys here must
     * match those read in onCreate.
     */
    public static void showClass(Activity mActivity, String
            riverName, String name, String longitude, String latitude, String patrolingId,
                                 String riverLevel, String riverId) {
        Intent intent = new Intent(mActivity, QuestionReportActivity.class);
        intent.putExtra("riverName", riverName);
        intent.putExtra("name", name);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("patrolingId", patrolingId);
        intent.putExtra("riverLevel", riverLevel);
        intent.putExtra("riverId", riverId);
        mActivity.startActivityForResult(intent, QUESTION_REPORT_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_report);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.question_report), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithNoReport();
            }
        });

        // The extras are read before initView, because initView formats riverName, name, longitude
        // and latitude into the header texts.
        Intent intent = getIntent();
        riverName = intent.getStringExtra("riverName");
        riverLevel = intent.getStringExtra("riverLevel");
        name = intent.getStringExtra("name");
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        patrolingId = intent.getStringExtra("patrolingId");
        riverId = intent.getStringExtra("riverId");

        //初始化各种控件与数据
        initView();
        //初始Spinner
        initSpinner();
        //初始化Recy
        initPictureRecy();
        //初始化各个监听
        initListener();
        //先初始化部分隐藏
        initViewVisibility();
    }

    public String getRiverId() {
        return riverId;
    }


    /**
     * Looks up riverLevel in the cached river level dictionary by codeId to get its codeMyId. For
     * the code "l1", both handling options are shown and self handling is pre-checked. For any
     * other matched code, the coordinated option is hidden, so processWay stays at its default 0.
     * If there is no match, or the dictionary is null, a dialog appears: OK finishes the screen
     * and Cancel leaves it open.
     */
    private void initViewVisibility() {
        String riverLevelId = "";
        List<DataDictionaryBean> riverLevelBean = CCPAppManager.getRiverLevelBean();
        if (riverLevelBean != null) {
            for (DataDictionaryBean mBean : riverLevelBean) {
                if (riverLevel.equals(mBean.getCodeId())) {
                    riverLevelId = mBean.getCodeMyId();
                    break;
                }
            }
        }
        if (!riverLevelId.equals("")) {
            if (riverLevelId.equals("l1")) {//只允许选择县级
                mProcessingModeRbSelf.setChecked(true);
                mProcessingModeRbSelf.setVisibility(View.VISIBLE);
                mProcessingModeRbHelf.setVisibility(View.VISIBLE);

            } else {//其他级别的只能是自己处理 协调处理问题不显示
                mProcessingModeRbSelf.setVisibility(View.VISIBLE);
                mProcessingModeRbHelf.setVisibility(View.GONE);
            }

        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.notification_tips))
                    .setMessage(getString(R.string.question_report_no_river_level_tips))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create()
                    .show();
        }
    }

    //初始化Spinner
    private void initSpinner() {
        // Both spinner item lists come from the presenter. The question type spinner allows
        // several selections, and commit requires at least one.
        List<String> patrolTypeSpinner = mPresenter.getPatrolTypeSpinner();
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, patrolTypeSpinner);
        mPatrolTypeSpinner.setAdapter(spinnerAdapter);

        List<String> questionTypeSpinner = mPresenter.getQuestionTypeSpinner();
        mQuestionTypeSpinner.setItems(questionTypeSpinner);

    }

    //初始化recy
    private void initPictureRecy() {
        initPictureRecyDatas();
        // Each grid has four columns. The same adapter class serves both grids, given its data
        // list, its photo limit and a last argument of 0 or 1 that tells the two apart.
        mPictureRecy.setLayoutManager(new GridLayoutManager(this, 4));
        picRecyAdapter = new QuestionReportRecyAdapter(pictureRecyDatas, this, total, 0);
        mPictureRecy.setAdapter(picRecyAdapter);
        //增加一个整改结果
        mRectResultRecy.setLayoutManager(new GridLayoutManager(this, 4));
        rectResultRecyAdapter = new QuestionReportRecyAdapter(rectResultRecyDatas, this, rectResultTotal, 1);
        mRectResultRecy.setAdapter(rectResultRecyAdapter);

    }

    /**
     * Each list is created only when null and otherwise cleared in place. The adapters hold these
     * same list objects, so replacing a list with a new instance would disconnect it from its
     * grid.
     */
    private void initPictureRecyDatas() {
        if (pictureRecyDatas == null) {
            pictureRecyDatas = new ArrayList<>();
        }
        if (pictureRecyDatas.size() != 0) {
            pictureRecyDatas.clear();
        }
        if (localMediasList == null) {
            localMediasList = new ArrayList<>();
        }
        if (localMediasList.size() != 0) {
            localMediasList.clear();
        }

        //增加整改结果照片初始化
        if (rectResultRecyDatas == null) {
            rectResultRecyDatas = new ArrayList<>();

        }
        if (rectResultRecyDatas.size() != 0) {
            rectResultRecyDatas.clear();
        }

        if (rectResultlocalMediasList == null) {
            rectResultlocalMediasList = new ArrayList<>();
        }

        if (rectResultlocalMediasList.size() != 0) {
            rectResultlocalMediasList.clear();
        }
    }

    private void initListener() {
        mCommitBtn.setOnClickListener(this);
        mReportDetailsVoiceBtn.setOnClickListener(this);
        mRectDetailsVoiceBtn.setOnClickListener(this);
        mResponsibility.setOnClickListener(this);
        //RadioGroup监听
        mProcessingModeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.question_report_processing_mode_rb_self:
                        processWay = 0;

                        mRectStateRbYes.setVisibility(View.VISIBLE);
                        mResponsibilityPart.setVisibility(View.GONE);

                        break;
                    case R.id.question_report_processing_mode_rb_help:
                        processWay = 1;
                        //选择协调处理后问题变成未整改
                        mRectStateRbYes.setVisibility(View.GONE);
                        mRectStateRbNo.setChecked(true);

                        mResponsibilityPart.setVisibility(View.VISIBLE);

                        break;
                }
            }
        });
        // Rectification details and result photos are only visible while rectState is 1. The
        // rectification text is still sent at commit even when this part is hidden.
        mRectificationStateRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.question_report_rectification_state_rb_yes:
                        rectState = 1;
                        mRectPart.setVisibility(View.VISIBLE);
                        break;
                    case R.id.question_report_rectification_state_rb_no:
                        rectState = 0;
                        mRectPart.setVisibility(View.GONE);
                        break;
                }
            }
        });
        mPatrolTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                patrolTypeSelectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mReportDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Updates the counter after each edit. For example, 100 characters shows 100 in the
            // normal color and exactly 256 shows red. Any longer text is shown as 256 in red.
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();

                if (length <= 256) {
                    mDetailsTextNum.setText(String.format(getString(R.string.text_num), length + ""));
                    if (length == 256) {
                        mDetailsTextNum.setTextColor(getResources().getColor(R.color.red));

                    } else {
                        mDetailsTextNum.setTextColor(getResources().getColor(R.color.question_report_text_color));

                    }
                } else {
                    mDetailsTextNum.setText(String.format(getString(R.string.text_num), "256"));

                    mDetailsTextNum.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
        mRectDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same counter logic as the problem description, applied to the rectification details
            // field.
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();

                if (length <= 256) {
                    mRectificationWayTextNum.setText(String.format(getString(R.string.text_num), length + ""));

                    if (length == 256) {
                        mRectificationWayTextNum.setTextColor(getResources().getColor(R.color.red));

                    } else {
                        mRectificationWayTextNum.setTextColor(getResources().getColor(R.color.question_report_text_color));

                    }
                } else {
                    mRectificationWayTextNum.setText(String.format(getString(R.string.text_num), "256"));

                    mRectificationWayTextNum.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
    }

    private void initView() {
        mResponsibilityPart = (LinearLayout) findViewById(R.id.question_report_help_part);
        mResponsibility = (TextView) findViewById(R.id.question_report_responsibility);

        mRectResultRecy = (RecyclerView) findViewById(R.id.question_report_rectification_result_recy);
        mRectDetailsVoiceBtn = (ClickImageView) findViewById(R.id.question_report_rectification_way_voice);
        mRectDetails = (EditText) findViewById(R.id.question_report_rectification_way);
        mRectPart = (LinearLayout) findViewById(R.id.question_report_rectification_way_part);
        mProcessingModeRbHelf = (RadioButton) findViewById(R.id.question_report_processing_mode_rb_help);
        mProcessingModeRbSelf = (RadioButton) findViewById(R.id.question_report_processing_mode_rb_self);
        mRectStateRbYes = (RadioButton) findViewById(R.id.question_report_rectification_state_rb_yes);
        mRectStateRbNo = (RadioButton) findViewById(R.id.question_report_rectification_state_rb_no);
        mRectificationStateRg = findViewById(R.id.question_report_rg_rectification_state);
        mProcessingModeRg = findViewById(R.id.question_report_rg_processing_mode);
        mReportDetails = (EditText) findViewById(R.id.question_report_details);
        mReportDetailsVoiceBtn = (ClickImageView) findViewById(R.id.question_report_details_voice);
        mPictureRecy = (RecyclerView) findViewById(R.id.question_report_recy);
        // The presenter is created here, so this method must run before initSpinner and before any
        // click can reach the presenter.
        mPresenter = new QuestionReportPresenter(this);
        sharePreUtils = new SharePreUtils(this, "hzz_user_file");

        //Toolbar
        mCommitBtn = (TextView) findViewById(R.id.toolbar_commit);


        TextView riverName = (TextView) findViewById(R.id.question_report_river_name);
        TextView name = (TextView) findViewById(R.id.question_report_name);
        TextView date = (TextView) findViewById(R.id.question_report_date);
        TextView place = (TextView) findViewById(R.id.question_report_place);
        mPatrolTypeSpinner = (Spinner) findViewById(R.id.question_report_spinner_patrol_type);
        mQuestionTypeSpinner = (MultiSelectSpinner) findViewById(R.id.question_report_spinner_question_type);

        mDetailsTextNum = (TextView) findViewById(R.id.question_report_details_text_num);
        mRectificationWayTextNum = (TextView) findViewById(R.id.question_report_rectification_way_text_num);


        mCommitBtn.setVisibility(View.VISIBLE);

        riverName.setText(String.format(getString(R.string.question_report_river), this.riverName));
        name.setText(String.format(getString(R.string.question_report_name), this.name));
        // The current time is shown for display only and is not passed to doCommit.
        date.setText(String.format(getString(R.string.question_report_date), AppUtils.getCurrentTime()));
        place.setText(String.format(getString(R.string.question_report_question_place_location), longitude, latitude));

        //文字长度限制
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(256)};
        mReportDetails.setFilters(filters);
        mRectDetails.setFilters(filters);
    }

    @Override
    public void showToast(String s) {
        Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Commit checks its rules in order. First, coordinated handling needs a non-empty responsible
     * id. Second, at least one question type must be selected. Only then is the report passed to
     * the presenter, and both text fields are trimmed first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_commit:
                if (responsibilityId == null) {
                    responsibilityId = new StringBuilder();
                }
                //检验责任人填写情况
                if (processWay == 1 && responsibilityId.toString().equals("")) {
                    showToast(getString(R.string.question_report_responsibility_tips));
                    return;
                }
                //检验问题类别情况
                if (mQuestionTypeSpinner.getSelectedStrings().size() == 0) {
                    showToast("请选择问题类别");
                    return;
                }
                //处理最后一个是，
                if (responsibilityId.toString().endsWith(",")) {

                    mPresenter.doCommit(patrolingId, longitude, latitude,
                            patrolTypeSelectedPosition,
                            mQuestionTypeSpinner.getSelectedStrings(),
                            mReportDetails.getText().toString().trim(),
                            processWay + "",
                            rectState + "",
                            mRectDetails.getText().toString().trim(),
                            responsibilityId.toString().substring(0, responsibilityId.toString().length() - 1)
                    );
                } else {
                    mPresenter.doCommit(patrolingId, longitude, latitude,
                            patrolTypeSelectedPosition,
                            mQuestionTypeSpinner.getSelectedStrings(),
                            mReportDetails.getText().toString().trim(),
                            processWay + "",
                            rectState + "",
                            mRectDetails.getText().toString().trim(),
                            responsibilityId.toString()
                    );
                }
                break;
            // The flag is set before requesting voice input, because the recognizer listener reads
            // it on the final result to decide which field receives the text.
            case R.id.question_report_details_voice:
                //开启语音转文字
                isQuestionDetailsRequest = true;
                mPresenter.requestVoice();
                break;
            case R.id.question_report_rectification_way_voice:
                //开启语音转文字
                isQuestionDetailsRequest = false;
                mPresenter.requestVoice();
                break;
            // The chosen person comes back through onActivityResult and is stored by
            // setResponsibilityFromActivity.
            case R.id.question_report_responsibility:
                //进入责任人 选择
                ResponsibilityChooseActivity.showClass(this, "", getString(R.string.question_report_processing_mode_rb_help));
                break;
        }
    }


    /**
     * If any requested permission is denied, the user sees a toast and the whole screen closes. If
     * all are granted, recognition starts. An empty result array only shows a toast and keeps the
     * screen open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_VOICE) {//检测recode_audio权限
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.showLong(QuestionReportActivity.this, "必须同意所有权限才能使用本功能");
                        finish();
                        return;
                    }
                }
                doYuYingShiBie();
            } else {
                ToastUtil.showLong(this, "发生未知错误,语音输入功能未能成功启动");
            }
        }

    }

    /**
     * Set just before the picker opens and read when picked media arrive, both in onActivityResult
     * and in updateRecy. It decides which of the two grids receives the photos.
     */
    private boolean isQuestionPicRequest = true;

    @Override
    public void addQuestionPicture() {
        // The remaining slot count, total minus the photos already present, limits how many photos
        // the picker may return.
        isQuestionPicRequest = true;
        //问题图片
        mPresenter.addPicture(this, total - pictureRecyDatas.size());
    }

    /**
     * Shows the returned river name, level and name separated by two spaces. It replaces any
     * previous id with the riverId extra. An empty riverId leaves the builder empty, so commit
     * with coordinated handling stays blocked.
     */
    private void setResponsibilityFromActivity(Intent data) {
        Bundle bundle = data.getExtras();
        String riverName = bundle.getString("riverName").trim();
        String riverLevel = bundle.getString("riverLevel").trim();
        String name = bundle.getString("name").trim();
        mResponsibility.setText(riverName + "  " + riverLevel + "  " + name);

        //获得选中的责任人id
        responsibilityId = new StringBuilder();
        if (!data.getStringExtra("riverId").equals("")) {
            responsibilityId.append(data.getStringExtra("riverId").trim());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled chooser or picker leaves the
        // form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // 责任人选择结果回调
                    setResponsibilityFromActivity(data);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调;
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    mPresenter.uploadPicture(localMedias, isQuestionPicRequest);
                    break;
            }
        }
    }

    /**
     * RecyclerView 图片更新
     */
    @Override
    public void notifyQuestionRecyclerView() {
        picRecyAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteQuestionPicture(final int position) {
        // Deletion needs confirmation. The same position is then removed from the path list, the
        // media list and the presenter, which keeps all three index-aligned before the grid
        // refreshes.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.question_report_delete))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pictureRecyDatas.remove(position);
                        localMediasList.remove(position);
                        mPresenter.deleteQuestionPic(position);
                        notifyQuestionRecyclerView();
                    }
                })
                .create()
                .show();
    }

    /**
     * 大图预览
     */
    @Override
    public void showQuestionPic(int position) {
        // The full-screen preview opens on the given position within the question media list.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style);


        PictureSelector.create(this)
                .externalPicturePreview(position, localMediasList, 0);
    }

    @Override
    public void addRectPicture() {
        // Clears the flag so the picked photos land in the rectification grid. The remaining slots
        // are rectResultTotal minus the photos already there.
        isQuestionPicRequest = false;
        mPresenter.addPicture(this, rectResultTotal - rectResultRecyDatas.size());
    }

    @Override
    public void notifyRectRecyclerView() {
        rectResultRecyAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteRectPicture(final int position) {
        // Same confirmed deletion as for question photos, applied to the rectification lists and
        // the presenter's rectification photos.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.question_report_delete))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rectResultRecyDatas.remove(position);
                        rectResultlocalMediasList.remove(position);
                        mPresenter.deleteRectPic(position);
                        notifyRectRecyclerView();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void showRectPic(int position) {
        // The preview opens on the given position within the rectification media list.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style);


        PictureSelector.create(this)
                .externalPicturePreview(position, rectResultlocalMediasList, 0);
    }

    /**
     * 不提报直接退出
     */
    @Override
    public void closeWithNoReport() {
        // Cancel keeps the form open. OK returns QUESTION_NO_REPORT under RESULT_OK, so the caller
        // sees a normal result that carries no report.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.question_report_close))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("isReport", QUESTION_NO_REPORT);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * 写了 或者提交了
     */
    @Override
    public void closeWithReport() {
        // Returns QUESTION_REPORT and finishes without asking for confirmation.
        Intent intent = new Intent();
        intent.putExtra("isReport", QUESTION_REPORT);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 设置文本内容
     */
    @Override
    public void setTheReportDetails(String text) {
        // Appends recognized text to the existing description, then moves the cursor to the end.
        // The length filter cuts anything beyond 256 characters.
        StringBuilder stringBuilder = new StringBuilder(mReportDetails.getText().toString());
        stringBuilder.append(text);
        mReportDetails.setText(stringBuilder);
        mReportDetails.setSelection(mReportDetails.getText().length());
    }

    @Override
    public void setTheRectResultDetails(String text) {
        // Same append-and-move-cursor step for the rectification details field.
        StringBuilder stringBuilder = new StringBuilder(mRectDetails.getText().toString());
        stringBuilder.append(text);
        mRectDetails.setText(stringBuilder);
        mRectDetails.setSelection(mRectDetails.getText().length());
    }

    @Override
    public void updateRecy(LocalMedia localMedia) {
        // Adds the media's path for the grid and the media object for the preview to the same pair
        // of lists, so both lists grow together.
        if (isQuestionPicRequest) {
            pictureRecyDatas.add(localMedia.getPath());
            localMediasList.add(localMedia);
            //刷新数据
            notifyQuestionRecyclerView();

        } else {
            rectResultRecyDatas.add(localMedia.getPath());
            rectResultlocalMediasList.add(localMedia);
            //刷新数据
            notifyRectRecyclerView();
        }

    }

    //默认是 问题描述
    private boolean isQuestionDetailsRequest = true;

    /**
     * Reports a failed recognizer start with its error code. A successful start shows nothing.
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                ToastUtil.showLong(QuestionReportActivity.this, "语音输入初始化失败,错误码：" + code);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same confirmation as the toolbar back button
        // instead of closing the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeWithNoReport();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels and destroys any previous recognizer dialog first, so only one is alive at a time.
     * The language is fixed, and the accent comes from preferences with "mandarin" as the default.
     */
    public void doYuYingShiBie() {
        if (iatDialog != null) {
            iatDialog.cancel();
            iatDialog.destroy();
        }
        iatDialog = new RecognizerDialog(this, mInitListener);

        iatDialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        iatDialog.setParameter(SpeechConstant.ACCENT, sharePreUtils.getString("voice_language", "mandarin"));
        iatDialog.setListener(new RecognizerDialogListener() {
            // Collects partial results during one session. On the last result, the whole text goes
            // to the field chosen by isQuestionDetailsRequest and is then reset, so each session
            // appends text once.
            String show = "";

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                if (null != results) {
                    //云端
                    String text;
                    if (SpeechConstant.TYPE_CLOUD.equalsIgnoreCase(engineType)) {
                        text = JsonParser.parseGrammarResult(results.getResultString());
                    } else {
                        //本地
                        text = JsonParser.parseLocalGrammarResult(results.getResultString());
                    }
                    show += text;

                }
                if (isLast) {
                    //在此处对识别到的文字进行处理
                    if (isQuestionDetailsRequest) {
                        setTheReportDetails(show);
                    } else {
                        setTheRectResultDetails(show);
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
        // 获取对话框根布局
        if (null != iatDialog && null != iatDialog.getWindow()) {
            View decodeView = iatDialog.getWindow().getDecorView();
            if (null != decodeView) {
                // 获取“更多”按钮引用
                TextView mMoreBtn = (TextView) decodeView.findViewWithTag("textlink");
                if (null != mMoreBtn) {
                    // 设置显示内容
                    mMoreBtn.setText("");
                    // 设置不可点击
                    mMoreBtn.setClickable(false);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer dialog and deletes the picture selector's image cache folder
        // when the screen is destroyed.
        if (iatDialog != null) {
            iatDialog.cancel();
            iatDialog.destroy();
        }
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
    }

    /**
     * Passes configuration changes straight to the superclass and adds no handling of its own.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
