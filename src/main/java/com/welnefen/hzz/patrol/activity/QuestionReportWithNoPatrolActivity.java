/*
 * Runs a form screen for reporting a problem against a chosen river, with a free-text description,
 * a multi-select problem type, up to three photos and optional speech-to-text input. onCreate
 * binds the views, reads the department extra to decide whether the second reporting mode is
 * offered, takes a last known location, then wires the spinner, photo grid and listeners, in that
 * order because each step uses views or the presenter created by initView. Choices come back
 * through onActivityResult, photos through updateRecy, and the toolbar commit checks the chosen
 * mode before handing the collected values to the presenter. pictureRecyDatas and localMediasList
 * are kept as parallel lists that the grid and the preview both index.
 */
package com.welnefen.hzz.patrol.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.patrol.adapter.QuestionReportWithNoPatrolRecyAdapter;
import com.welnefen.hzz.patrol.parser.JsonParser;
import com.welnefen.hzz.patrol.presenter.QuestionReportWithNoPatrolPresenter;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.SharePreUtils;
import com.welnefen.hzz.utils.ToastUtil;
import com.welnefen.hzz.view.ClickImageView;
import com.welnefen.hzz.view.MultiSelectSpinner;

import java.util.ArrayList;
import java.util.List;

public class QuestionReportWithNoPatrolActivity extends BaseActivity implements View.OnClickListener, IQuestionReportWithNoPatrolActivity {

    /**
     * Bound in initView from the layout; mRiverName also acts as the button that opens the river
     * chooser.
     */
    private TextView mRiverName,
            mName,
            mDate,
            mPlace;
    private TextView mCommitBtn,
            mChooseHzbBtn;
    private MultiSelectSpinner mQuestionTypeSpinner;
    private EditText mReportDetails;
    private RecyclerView mPictureRecy;
    private RadioButton mProcessingModeRbHelf,
            mProcessingModeRbSelf,
            mRectStateRbYes,
            mRectStateRbNo,
            mModelRbOne,
            mModelRbTwo;
    private RadioGroup mModelChooseRg,
            mRectificationStateRg,
            mProcessingModeRg;
    private LinearLayout mChooseHzbPart;

    /**
     * Never reassigned in the shown code, so both commit calls pass 0.
     */
    private int patrolTypeSelectedPosition = 0;
    private QuestionReportWithNoPatrolRecyAdapter picRecyAdapter;
    /**
     * Photo paths shown by the grid adapter; index i always matches localMediasList index i, so
     * every add and remove touches both lists together.
     */
    private List<String> pictureRecyDatas;
    private QuestionReportWithNoPatrolPresenter mPresenter;
    /**
     * LocalMedia entries in the same order as pictureRecyDatas, used for the full-screen preview.
     */
    private List<LocalMedia> localMediasList;
    /**
     * Stay null until doGetLocation finds a last known location; then hold the coordinates as
     * decimal strings.
     */
    private String longitude,
            latitude;
    private SharePreUtils sharePreUtils;
    private TextView mDetailsTextNum;
    private ClickImageView mReportDetailsVoiceBtn;
    public static final int REQUEST_VOICE = 0;
    // 语音听写对象
    private RecognizerDialog iatDialog;
    // 引擎类型
    private String engineType = "cloud";
    // 初始化监听器。
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                ToastUtil.showLong(QuestionReportWithNoPatrolActivity.this, "语音输入初始化失败,错误码：" + code);
            }
        }
    };
    /**
     * Maximum number of photos; addQuestionPicture asks the presenter only for the remaining
     * slots.
     */
    public int total = 3;
    private String riverId;
    /**
     * Rebuilt by setRiverName; in the plain mode commit it must be non-empty, and a trailing comma
     * is stripped before sending.
     */
    private StringBuilder responsibilityId;
    private int rectState = 0;
    private int processWay = 1;
    private boolean isLocationAvaliable = false;
    /**
     * Set just before the river chooser is opened, so a result with request code 0 is only applied
     * after that chooser was shown.
     */
    private boolean isChooseRiver = false;
    /**
     * Mirrors the mode radio group: false sends the plain report, true sends it to the chosen Hzb
     * and requires chooseHzbId.
     */
    private boolean is2Hzb = false;
    private String chooseHzbId = "";
    /**
     * Holds only the last comma-separated part of the department extra, or stays empty when the
     * extra is null or empty.
     */
    private String department = "";

    /**
     * Callers pass the department string that setViewShow later splits; it is read back from the
     * "department" extra.
     */
    public static void showClass(Activity activity, String department) {
        Intent intent = new Intent(activity, QuestionReportWithNoPatrolActivity.class);
        intent.putExtra("department", department);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_report_with_no_patrol);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));

        initToolbar(getString(R.string.question_report_with_no_patrol), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must run first: setViewShow uses mModelRbTwo, doGetLocation writes to mPlace,
        // and initSpinner needs mPresenter, all created there.
        initView();
        setViewShow(getIntent().getStringExtra("department"));
        doGetLocation();
        initSpinner();
        initPictureRecy();
        initListener();
    }

    /**
     * Example: "A,B,C" keeps "C"; the second mode button is shown only when that part contains one
     * of four resource strings, otherwise it is hidden.
     */
    private void setViewShow(String department) {
        if (department != null && !department.equals("")) {
            //部门名称取分割后的最后一个
            String[] departments = department.split(",");
            this.department = departments[departments.length - 1];
        }

        if (this.department.contains(getString(R.string.question_report_with_no_patrol_depart_tips_one)) ||
                this.department.contains(getString(R.string.question_report_with_no_patrol_depart_tips_two)) ||
                this.department.contains(getString(R.string.question_report_with_no_patrol_depart_tips_three)) ||
                this.department.contains(getString(R.string.question_report_with_no_patrol_depart_tips_four))) {
            mModelRbTwo.setVisibility(View.VISIBLE);
        } else {
            mModelRbTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the spinner from the presenter's list and preselects the first entry, so a type is
     * chosen even if the user never opens it.
     */
    private void initSpinner() {
        List<String> spinnerList = mPresenter.getQuestionTypeSpinner();
        mQuestionTypeSpinner.setItems(spinnerList);
        mQuestionTypeSpinner.setSelection(new int[]{0});
    }

    /**
     * Walks the enabled providers in the order LocationManager returns them and reads each one's
     * last known fix, without requesting new updates.
     */
    private void doGetLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> ps = lm.getProviders(true);
        for (String provider : ps) {
            // Checked inside the loop, so with no enabled providers the loop never runs and this
            // check is skipped; when neither location permission is held, the dialog ends the
            // screen on OK.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showMessage(getString(R.string.permission_no));
                return;
            }
            // A GPS fix stops the loop, so it wins over any later provider; a network fix does not
            // break, so a GPS provider later in the list can still overwrite it.
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    longitude = String.valueOf(location.getLongitude());
                    latitude = String.valueOf(location.getLatitude());
                    mPlace.setText(String.format(getString(R.string.question_report_question_place_location), longitude, latitude));
                    isLocationAvaliable = true;
                    break;
                }
            }
            if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                Location location1 = lm.getLastKnownLocation(provider);
                if (location1 != null) {
                    isLocationAvaliable = true;
                    longitude = String.valueOf(location1.getLongitude());
                    latitude = String.valueOf(location1.getLatitude());
                    mPlace.setText(String.format(getString(R.string.question_report_question_place_location), longitude, latitude));
                }
            }
        }

        // Short-circuit order matters: longitude is only compared when a fix was found, so it is
        // never null here. A fix of exactly 1.0, 1.0 is treated as no location, and the dialog
        // closes the screen.
        if (!isLocationAvaliable || (longitude.equals("1.0") && latitude.equals("1.0"))) {
            showMessage(getString(R.string.patroling_no_location));
        }
    }

    @Override
    public void setTheReportDetails(String details) {
        StringBuilder stringBuilder = new StringBuilder(mReportDetails.getText().toString()).append(details);
        mReportDetails.setText(stringBuilder);
    }

    private void initListener() {
        mChooseHzbBtn.setOnClickListener(this);
        mRiverName.setOnClickListener(this);
        mReportDetailsVoiceBtn.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        mReportDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.toString().length();
                if (length <= 256) {
                    mDetailsTextNum.setText(String.format(getString(R.string.text_num), "" + length));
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

        mModelChooseRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.question_report_with_no_patrol_model_choose_rb_one:
                        mChooseHzbPart.setVisibility(View.GONE);
                        is2Hzb = false;
                        break;
                    case R.id.question_report_with_no_patrol_model_choose_rb_two:
                        mChooseHzbPart.setVisibility(View.VISIBLE);
                        is2Hzb = true;
                        break;
                }
            }
        });
    }

    /**
     * Creates both parallel lists on first use and empties them otherwise, so they always start
     * the same size.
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
    }

    private void initPictureRecy() {
        initPictureRecyDatas();
        // Four columns per row; the adapter receives pictureRecyDatas and total, and later changes
        // to that list are shown by notifyDataSetChanged.
        mPictureRecy.setLayoutManager(new GridLayoutManager(this, 4));
        picRecyAdapter = new QuestionReportWithNoPatrolRecyAdapter(pictureRecyDatas, this, total);
        mPictureRecy.setAdapter(picRecyAdapter);
    }

    @Override
    public void addQuestionPicture() {
        // Example: with total 3 and one photo already added, the presenter is asked for at most 2
        // more.
        mPresenter.addPicture(this, (total - pictureRecyDatas.size()));
    }

    @Override
    public void notifyQuestionRecyclerView() {
        picRecyAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteQuestionPicture(final int position) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.question_report_delete))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener()

                        {
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing the same index from both lists keeps them aligned for
                                // the grid and for the preview.
                                pictureRecyDatas.remove(position);
                                localMediasList.remove(position);
                                mPresenter.deleteQuestionPic(position);
                                notifyQuestionRecyclerView();
                            }
                        })
                .create().show();
    }

    @Override
    public void showQuestionPic(int position) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style);

        // Opens the full-screen preview at the tapped index of localMediasList, which is why that
        // list must match the grid order.
        PictureSelector.create(this).externalPicturePreview(position, localMediasList, 0);
    }


    private void initView() {
        mRiverName = (TextView) findViewById(R.id.question_report_with_no_patrol_river_name);
        mName = (TextView) findViewById(R.id.question_report_with_no_patrol_name);
        mDate = (TextView) findViewById(R.id.question_report_with_no_patrol_date);
        mPlace = (TextView) findViewById(R.id.question_report_with_no_patrol_place);
        mQuestionTypeSpinner = (MultiSelectSpinner) findViewById(R.id.question_report_with_no_patrol_spinner_question_type);
        mReportDetails = (EditText) findViewById(R.id.question_report_with_no_patrol_details);
        mDetailsTextNum = (TextView) findViewById(R.id.question_report_with_no_patrol_details_text_num);
        mReportDetailsVoiceBtn = (ClickImageView) findViewById(R.id.question_report_with_no_patrol_details_voice);
        mPictureRecy = (RecyclerView) findViewById(R.id.question_report_with_no_patrol_recy);
        mProcessingModeRbHelf = (RadioButton) findViewById(R.id.question_report_with_no_patrol_processing_mode_rb_help);
        mProcessingModeRbSelf = (RadioButton) findViewById(R.id.question_report_with_no_patrol_processing_mode_rb_self);
        mRectStateRbYes = (RadioButton) findViewById(R.id.question_report_with_no_patrol_rectification_state_rb_yes);
        mRectStateRbNo = (RadioButton) findViewById(R.id.question_report_with_no_patrol_rectification_state_rb_no);
        mRectificationStateRg = (RadioGroup) findViewById(R.id.question_report_with_no_patrol_rg_rectification_state);
        mProcessingModeRg = (RadioGroup) findViewById(R.id.question_report_with_no_patrol_rg_processing_mode);
        mCommitBtn = (TextView) findViewById(R.id.toolbar_commit);
        mCommitBtn.setVisibility(View.VISIBLE);

        // Preferences file that doYuYingShiBie reads the "voice_language" accent from.
        sharePreUtils = new SharePreUtils(this, "hzz_user_file");
        // The presenter is built here, before initSpinner and every click handler that calls it.
        mPresenter = new QuestionReportWithNoPatrolPresenter(this);
        mDate.setText(String.format(getString(R.string.question_report_date), AppUtils.getCurrentTime()));
        //set EditText number
        mReportDetails.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256)});
        mModelChooseRg = (RadioGroup) findViewById(R.id.question_report_with_no_patrol_model_choose_rg);
        mModelRbOne = (RadioButton) findViewById(R.id.question_report_with_no_patrol_model_choose_rb_one);
        mModelRbTwo = (RadioButton) findViewById(R.id.question_report_with_no_patrol_model_choose_rb_two);
        mChooseHzbPart = (LinearLayout) findViewById(R.id.question_report_with_no_patrol_choose_hzb_part);
        mChooseHzbBtn = (TextView) findViewById(R.id.question_report_with_no_patrol_choose_hzb);
    }

    /**
     * Cannot be dismissed except by OK, which finishes the activity, so every message shown this
     * way ends the screen.
     */
    private void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_report_with_no_patrol_river_name:
                isChooseRiver = true;
                // isChooseRiver is set before launching so the matching result in onActivityResult
                // is accepted.
                ResponsibilityChooseActivity.showClass(this, CCPAppManager.getPersonInfoBean().getOrganizeId(), getString(R.string.question_report_with_no_patrol_river_choose));
                break;
            case R.id.question_report_with_no_patrol_choose_hzb:
                HzbChooseActivity.showClass(this, getString(R.string.question_report_with_no_patrol_choose_hzb));
                break;
            case R.id.question_report_with_no_patrol_details_voice:
                mPresenter.requestVoice();
                break;
            case R.id.toolbar_commit:
                // Plain mode needs a river and a non-empty responsibility id; Hzb mode needs a
                // river and a chosen Hzb id, and sends an empty responsibility string. Each failed
                // check shows a toast and returns without committing.
                if (!is2Hzb) {
                    //普通的巡查上报
                    if (responsibilityId == null) {
                        responsibilityId = new StringBuilder();
                    }
                    if (riverId == null || riverId.equals("")) {
                        showToast(getString(R.string.question_report_with_no_patrol_river_choose_tips));
                        return;
                    }
                    if (responsibilityId.toString().equals("")) {
                        showToast(getString(R.string.question_report_responsibility_tips));
                        return;
                    }
                    // Example: "12,34," is sent as "12,34"; an id without a trailing comma is sent
                    // as is.
                    if (responsibilityId.toString().endsWith(",")) {
                        mPresenter.doCommit(longitude, latitude, patrolTypeSelectedPosition,
                                mQuestionTypeSpinner.getSelectedStrings(), mReportDetails.getText().toString().trim(),
                                responsibilityId.toString().substring(0, responsibilityId.toString().length() - 1), riverId);
                    } else {
                        mPresenter.doCommit(longitude, latitude, patrolTypeSelectedPosition,
                                mQuestionTypeSpinner.getSelectedStrings(), mReportDetails.getText().toString().trim(),
                                responsibilityId.toString(), riverId);
                    }
                } else {
                    //巡查上报到河长
                    if (riverId == null || riverId.equals("")) {
                        showToast(getString(R.string.question_report_with_no_patrol_river_choose_tips));
                        return;
                    }
                    if (chooseHzbId == null || chooseHzbId.equals("")) {
                        showToast(getString(R.string.question_report_responsibility_tips_two));
                        return;
                    }
                    mPresenter.doCommitToHzb(longitude, latitude, patrolTypeSelectedPosition,
                            mQuestionTypeSpinner.getSelectedStrings(), mReportDetails.getText().toString().trim(), "", riverId, chooseHzbId);
                }
                break;
        }
    }

    @Override
    public void showToast(String tips) {
        Toast toast = Toast.makeText(this, tips, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // REQUEST_VOICE only arrives through this permission callback, so it does not clash with
        // request code 0 in onActivityResult. Any denied permission finishes the screen; an empty
        // result array only shows a toast and leaves the screen open.
        switch (requestCode) {
            case REQUEST_VOICE:
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.showLong(this, "必须同意所有权限才能使用本功能");
                            finish();
                            return;
                        }
                    }
                    doYuYingShiBie();
                } else {
                    ToastUtil.showLong(this, "发生未知错误,语音输入功能未能成功启动");
                }
                break;
        }
    }

    /**
     * Cancels and destroys any earlier dialog before building a new one, so only one recognizer
     * dialog is alive at a time.
     */
    public void doYuYingShiBie() {
        if (iatDialog != null) {
            iatDialog.cancel();
            iatDialog.destroy();
        }
        iatDialog = new RecognizerDialog(this, mInitListener);
        iatDialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // Accent comes from preferences and defaults to "mandarin" when none is stored.
        String lag = sharePreUtils.getString("voice_language", "mandarin");
        iatDialog.setParameter(SpeechConstant.ACCENT, lag);
        iatDialog.setListener(new RecognizerDialogListener() {


            // Accumulates partial results across callbacks; on the last result it is appended to
            // the description and reset, so a new dictation starts empty.
            String show = "";

            @Override
            public void onResult(RecognizerResult results, boolean b) {
                if (null != results) {
                    String text = "";
                    // engineType is only ever "cloud" in the shown code, so the cloud grammar
                    // parser is the branch taken.
                    if ("cloud".equalsIgnoreCase(engineType)) {

                        text = JsonParser.parseGrammarResult(results.getResultString());
                    } else {
                        text = JsonParser.parseLocalGrammarResult(results.getResultString());
                    }
                    show += text;
                }
                if (b) {
                    setTheReportDetails(show);
                    show = "";
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                speechError.getPlainDescription(true);
            }
        });
        iatDialog.show();
        // After the dialog is shown, blanks the view tagged "textlink" in its window and makes it
        // unclickable; each lookup is null-checked so a missing view is skipped.
        if (iatDialog != null) {
            if (iatDialog.getWindow() != null) {
                View window = iatDialog.getWindow().getDecorView();
                if (window != null) {
                    TextView txt = (TextView) window.findViewWithTag("textlink");
                    if (txt != null) {
                        txt.setText("");
                        txt.setClickable(false);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so earlier choices stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    mPresenter.uploadPicture(selectList);
                    break;
                // Request code 0 is handled as the river choice and 1 as the Hzb choice.
                case 0:
                    if (isChooseRiver)
                        setRiverName(data);
                    break;
                case 1:
                    Bundle bundle = data.getExtras();
                    String hzbName = bundle.getString("hzbName");
                    // A missing name leaves chooseHzbId unchanged, so the commit check still sees
                    // the previous value.
                    if (hzbName == null) {
                        showToast("获取失败，请重新选择");
                        return;
                    }
                    chooseHzbId = bundle.getString("hzbId");
                    mChooseHzbBtn.setText(hzbName);
                    break;
            }
        }
    }

    /**
     * Reads the name, id and person name from the result extras, trimmed; responsibilityId is
     * rebuilt from the same "riverId" extra, so it equals riverId unless that is empty.
     */
    private void setRiverName(Intent data) {
        Bundle bundle = data.getExtras();
        String riverName = bundle.getString("riverName").trim();
        riverId = bundle.getString("riverId").trim();
        String patrolId = bundle.getString("name").trim();
        mRiverName.setText(riverName);
        mName.setText(patrolId);
        responsibilityId = new StringBuilder();
        if (!data.getStringExtra("riverId").trim().equals("")) {
            responsibilityId.append(data.getStringExtra("riverId").trim());
        }
    }


    @Override
    public void updateRecy(LocalMedia localMedia) {
        pictureRecyDatas.add(localMedia.getPath());
        localMediasList.add(localMedia);
        notifyQuestionRecyclerView();
    }

    /**
     * Sends two local broadcasts through the application context, so any receiver registered for
     * these actions with LocalBroadcastManager gets them.
     */
    public void callToRefresh() {
        //发送广播通知刷新待处理数据和巡查次数
        Intent intent = new Intent("callToRefreshPendingData");
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
        Intent intent2 = new Intent("callToRefreshPatrolCount");
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer dialog so it does not outlive the activity.
        if (iatDialog != null) {
            iatDialog.cancel();
            iatDialog.destroy();
        }

        // Clears the image cache folder that the picture selector keeps for this context.
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
