/*
 * Collects a no-problem report for one patrol, made of up to three photos and a free-text detail,
 * and passes it to NoQuestionReportPresenter for submission. The river name, patrol id, longitude
 * and latitude come from the showClass extras. Photos picked through the presenter come back in
 * onActivityResult and go to the presenter for upload, and updatePictureRecy appends each one it
 * is given. Two parallel lists stay index-aligned: paths for the grid adapter and LocalMedia
 * objects for preview. When a permission request with code REQUEST_VOICE is fully granted, a
 * speech recognition dialog opens and its text is appended to the detail field. Both the back key
 * and the toolbar back button ask for confirmation before finishing.
 */
package com.welnefen.hzz.patrol.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.patrol.adapter.NoQuestionReportRecyAdapter;
import com.welnefen.hzz.patrol.parser.JsonParser;
import com.welnefen.hzz.patrol.presenter.NoQuestionReportPresenter;
import com.welnefen.hzz.utils.SharePreUtils;
import com.welnefen.hzz.utils.ToastUtil;
import com.welnefen.hzz.view.ClickImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：无问题上报界面
 */
public class NoQuestionReportActivity extends BaseActivity implements View.OnClickListener, INoQuestionReportActivity {

    /**
     * 总数
     */
    public int total = 3;

    /**
     * 河道名称
     */
    private String riverName;

    /**
     * 巡河id
     */
    private String patrolingId;

    /**
     * 经纬度
     */
    private String longitude, latitude;

    private RecyclerView mPictureRecy;

    private EditText mDetail;

    private TextView mDetailNum;

    private TextView mCommitBtn;

    private ClickImageView mVoiceBtn;

    private TextView mRiverName;

    private NoQuestionReportRecyAdapter picRecyAdapter;

    /**
     * Paths shown by the grid adapter, which holds this same list, so changes appear after
     * notifyRecyclerView.
     */
    private List<String> pictureRecyDatas;

    /**
     * The same pictures as LocalMedia, used for preview. Index i here must match index i in
     * pictureRecyDatas.
     */
    private List<LocalMedia> localMediasList;

    private NoQuestionReportPresenter mPresenter;

    /**
     * 请求语音码
     */
    public static final int REQUEST_VOICE = 0;

    //语音识别
    private RecognizerDialog iatDialog;

    /**
     * Selects which JsonParser method decodes recognition results. With "cloud" the
     * parseGrammarResult branch is taken.
     */
    private String engineType = "cloud";

    /**
     * Supplies the "voice_language" accent from the "hzz_user_file" preferences, defaulting to
     * "mandarin".
     */
    private SharePreUtils sharePreUtils;

    /**
     * Plain startActivity is used, so the caller gets no result back from this screen.
     */
    public static void showClass(Activity activity, String riverName, String patrolingId, String longitude, String latitude) {
        Intent intent = new Intent(activity, NoQuestionReportActivity.class);
        intent.putExtra("riverName", riverName);
        intent.putExtra("patrolingId", patrolingId);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_question_report);

        setStatusBarColor(this, getResources().getColor(R.color.top_background));

        initToolbar(getString(R.string.no_question_report), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        // The extras are read before initView because initView formats riverName into the river
        // label.
        Intent intent = getIntent();
        riverName = intent.getStringExtra("riverName");
        patrolingId = intent.getStringExtra("patrolingId");
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");

        // initView creates the presenter and finds the views that initPictureRecy and initListener
        // then use, so it must run first.
        initView();
        initPictureRecy();
        initListener();
    }

    /**
     * 初始化Recy
     */
    private void initPictureRecy() {
        // The lists must exist before the adapter is given pictureRecyDatas.
        initPictureRecyDatas();
        // The grid has four columns.
        mPictureRecy.setLayoutManager(new GridLayoutManager(this, 4));
        mPictureRecy.setAdapter(picRecyAdapter = new NoQuestionReportRecyAdapter(pictureRecyDatas, this, total));
    }

    /**
     * 初始化Recy数据源
     */
    private void initPictureRecyDatas() {
        // Existing lists are cleared in place rather than replaced, so an adapter already holding
        // pictureRecyDatas keeps pointing at the live list.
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

    private void initListener() {
        mCommitBtn.setOnClickListener(this);
        mVoiceBtn.setOnClickListener(this);
        mDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter is capped at 256 but the text itself is not cut here. For example,
                // 10 characters show "10" in the normal color, 256 show "256" in red, and 300
                // still show "256" in red.
                int length = editable.toString().length();
                if (length <= 256) {
                    mDetailNum.setText(String.format(getString(R.string.text_num), length + ""));
                    if (length == 256) {
                        mDetailNum.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        mDetailNum.setTextColor(getResources().getColor(R.color.question_report_text_color));
                    }
                } else {
                    mDetailNum.setText(String.format(getString(R.string.text_num), "256"));
                    mDetailNum.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
    }

    private void initView() {
        mPictureRecy = findViewById(R.id.no_question_report_recy);
        mPresenter = new NoQuestionReportPresenter(this);
        mCommitBtn = (TextView) findViewById(R.id.toolbar_commit);
        mRiverName = (TextView) findViewById(R.id.no_question_report_riverName);
        mCommitBtn.setVisibility(View.VISIBLE);
        mRiverName.setText(String.format(getString(R.string.question_report_river), riverName));
        TextView detailTitle = (TextView) findViewById(R.id.no_question_report_detail_title);
        RelativeLayout detailPart = (RelativeLayout) findViewById(R.id.no_question_report_detail_part);
        detailTitle.setVisibility(View.VISIBLE);
        detailPart.setVisibility(View.VISIBLE);
        mDetail = (EditText) findViewById(R.id.no_question_report_detail);
        mVoiceBtn = (ClickImageView) findViewById(R.id.no_question_report_voice);
        mDetailNum = (TextView) findViewById(R.id.no_question_report_num);
        sharePreUtils = new SharePreUtils(this, "hzz_user_file");
    }

    /**
     * 添加照片
     */
    @Override
    public void addPicture() {
        // Passes the number of free slots. With total 3 and one picture present, the presenter is
        // asked for at most 2.
        mPresenter.addPicture(this, total - pictureRecyDatas.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 is the request code under which picker results are handled here.
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    //将照片传到服务器
                    mPresenter.uploadPicture(selectList);
                    break;
            }
        }
    }

    /**
     * 更新图片Recy
     */
    @Override
    public void notifyRecyclerView() {
        picRecyAdapter.notifyDataSetChanged();
    }

    @Override
    public void deletePicture(final int position) {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.question_report_delete))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Both lists drop the same index to stay aligned. The position is the one
                        // captured when the dialog was opened.
                        pictureRecyDatas.remove(position);
                        localMediasList.remove(position);
                        // The presenter is told the same index so it can drop its entry for this
                        // picture.
                        mPresenter.deletePic(position);
                        notifyRecyclerView();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 展示照片
     */
    @Override
    public void showPic(int position) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style);

        // Previews localMediasList from the tapped position, which is correct only while it
        // matches the grid's path list.
        PictureSelector
                .create(this)
                .externalPicturePreview(position, localMediasList, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_commit:
                // The detail text is sent at its full length, even beyond the 256 shown by the
                // counter.
                mPresenter.commit(patrolingId, longitude, latitude, mDetail.getText().toString());
                break;
            case R.id.no_question_report_voice:
                mPresenter.requestVoice();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On destroy the recognizer is closed, pending uploads are cancelled, and the picker's
        // image cache is deleted.
        if (iatDialog != null) {
            iatDialog.cancel();
            iatDialog.destroy();
        }

        CallServer.getInstance().cancleUpload();
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
    }

    @Override
    public void close() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.question_report_close))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 更新照片Recy
     */
    @Override
    public void updatePictureRecy(LocalMedia localMedia) {
        pictureRecyDatas.add(localMedia.getPath());
        localMediasList.add(localMedia);
        notifyRecyclerView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed by returning true, so leaving always goes through the close
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Any nonzero code counts as an initialization failure and is shown with its number.
            if (code != 0) {
                ToastUtil.showLong(NoQuestionReportActivity.this, "语音输入初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * 语音识别
     */
    public void doYuYingShiBie() {
        // Any previous dialog is cancelled and destroyed before a new one is made, so repeated
        // voice taps do not stack instances.
        if (iatDialog != null) {
            iatDialog.cancel();
            iatDialog.destroy();
        }
        iatDialog = new RecognizerDialog(this, mInitListener);
        iatDialog.setParameter("language", "zh_cn");
        iatDialog.setParameter("accent", sharePreUtils.getString("voice_language", "mandarin"));
        iatDialog.setListener(new RecognizerDialogListener() {

            // Collects partial results across callbacks of one session. It is flushed to the
            // detail field on the final result.
            String show = "";

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                if (recognizerResult != null) {
                    String result = "";
                    // equalsIgnoreCase also accepts "CLOUD" or other casings of the engine type.
                    if ("cloud".equalsIgnoreCase(engineType)) {
                        result = JsonParser.parseGrammarResult(recognizerResult.getResultString());
                    } else {
                        result = JsonParser.parseLocalGrammarResult(recognizerResult.getResultString());
                    }
                    show += result;
                }
                //当识别结束
                if (b) {
                    setDetail(show);
                    show = "";
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                speechError.getPlainDescription(true);
                // Text collected before an error is discarded, so the next session starts empty.
                show = "";
            }
        });

        iatDialog.show();

        //设置“听写”对话框中的提示文本
        if (iatDialog == null || iatDialog.getWindow() == null) {
            return;
        }
        View window = iatDialog.getWindow().getDecorView();
        if (window == null) {
            return;
        }
        TextView textLink = (TextView) (window.findViewWithTag("textlink"));
        if (textLink == null) {
            return;
        }
        textLink.setText("");
        textLink.setClickable(false);
    }

    /**
     * 将此次的结果加入底部
     */
    private void setDetail(String result) {
        // Appends rather than replaces, so "abc" followed by a result of "def" gives "abcdef".
        StringBuilder details = new StringBuilder(mDetail.getText().toString());
        details.append(result);
        mDetail.setText(details);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_VOICE:
                // An empty result array only shows a message. Any single denied permission shows a
                // message and finishes the whole screen.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.showLong(this, "必须同意所有权限才能使用本功能");
                            finish();
                            return;
                        }
                    }

                    // The dialog is reached only when every requested permission was granted.
                    doYuYingShiBie();
                } else {
                    ToastUtil.showLong(this, "发生未知错误,语音输入功能未能成功启动");
                }
                break;
        }
    }
}
