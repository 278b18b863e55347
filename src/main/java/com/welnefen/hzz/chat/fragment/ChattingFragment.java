/*
 * Runs a one-to-one or group chat screen for the contact id passed in the host activity's intent.
 * It loads the newest page of stored messages into a pull-to-refresh list, and pulling down
 * prepends older pages. Text, BQMM emoji and face, image, file and voice messages are each built
 * as an ECMessage and sent through IMChattingHelper. The returned row id is set on the message,
 * which is then appended to ecMessages, the list shared with ChattingListAdapter. Voice recording
 * is a touch gesture: press starts recording and builds the pending message, dragging toggles a
 * cancel hint, and release stops recording. The SDK's completion callback then decides whether to
 * send the file or delete it.
 */
package com.welnefen.hzz.chat.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.melink.baseframe.utils.DensityUtils;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.ui.keyboard.IBQMMUnicodeEmojiProvider;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.welnefen.hzz.R;
import com.welnefen.hzz.chat.activity.VideoActivity;
import com.welnefen.hzz.chat.activity.VoIPCallActivity2;
import com.welnefen.hzz.chat.adapter.ChattingListAdapter;
import com.welnefen.hzz.chat.bean.ImgInfo;
import com.welnefen.hzz.chat.helper.IMChattingHelper;
import com.welnefen.hzz.chat.helper.SDKCoreHelper;
import com.welnefen.hzz.chat.helper.UnicodeToEmoji;
import com.welnefen.hzz.chat.helper.VoIPCallHelper;
import com.welnefen.hzz.chat.helper.VoiceMeetingService;
import com.welnefen.hzz.plugin.FileExplorerActivity;
import com.welnefen.hzz.storage.ConversationSqlManager;
import com.welnefen.hzz.storage.GroupSqlManager;
import com.welnefen.hzz.storage.IMessageSqlManager;
import com.welnefen.hzz.storage.ImgInfoSqlManager;
import com.welnefen.hzz.utils.DemoUtils;
import com.welnefen.hzz.utils.DensityUtil;
import com.welnefen.hzz.utils.FileAccessor;
import com.welnefen.hzz.utils.FileUtils;
import com.welnefen.hzz.utils.GlideEngine;
import com.welnefen.hzz.utils.LogUtil;
import com.welnefen.hzz.utils.ResourceHelper;
import com.welnefen.hzz.utils.ToastUtil;
import com.welnefen.hzz.utils.UserSharePreferences;
import com.welnefen.hzz.view.XListView.XListView;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 */
public class ChattingFragment extends Fragment implements IMChattingHelper.OnMessageReportCallback,
        XListView.IXListViewListener {

    /**
     * debug TAG
     */
    public static final String TAG = "ChattingFragment";

    /**
     * 功能面板按钮
     */
    private TextView mSendFileTv, mSendVideoTv, mSendVoipTv;
    private TextView mSendImgTv;

    /* 展开详细功能的面板 */
    private KPSwitchPanelLinearLayout mPanelRoot;
    /**
     * Pull-to-refresh list that shows ecMessages; pulling down calls onRefresh to load older
     * history.
     */
    private XListView mContentXlv;

    public static final String RECIPIENTS = "recipients";
    public static final String CONTACT_USER = "contact_user";
    /**
     * Recipient id read from the RECIPIENTS intent extra; ids starting with "G" in any case are
     * treated as groups by initView and isJoinGroup.
     */
    private String userId;
    private String contactsName;
    /**
     * Number of stored messages for userId; initData and pageSize use it to find the size of the
     * newest, possibly partial, page.
     */
    private int totalNum;
    /**
     * Messages backing the adapter, oldest first; initial load, sends, pushes, resends and refresh
     * all change this one list, then call notifyDataSetChanged.
     */
    private List<ECMessage> ecMessages;

    // 聊天页ListView
    private ChattingListAdapter chattingListAdapter;
    /**
     * Triggers of the voice and type sub-panels; their listeners uncheck the other one, so at most
     * one stays checked.
     */
    private CheckBox mVoicePlusCb, mTypePlusCb;
    private ImageView mFacePlusIv;

    /**
     * 底部面板View
     */
    private View mSubPanelType, mSubPanelVoice;
    /**
     * 语音按钮
     */
    private ImageButton mSendVoice;
    /**
     * 录音状态
     */
    public static final int RECORD_IDLE = 0;
    public static final int RECORD_ING = 1;
    /**
     * Recording state, either RECORD_IDLE or RECORD_ING; it is read and written through
     * getRecordState and setRecordState, which lock on mLock.
     */
    public int mRecordState = RECORD_IDLE;

    //SDK导入
    private BQMM bqmmsdk;
    private BQMMSendButton bqmmSend;
    private BQMMEditView bqmmEditView;
    private BQMMKeyboard bqmmKeyboard;
    /**
     * Keys and values of the JSON payload for emoji messages: TXT_MSGTYPE holds EMOJITYPE for
     * mixed text and emoji or FACETYPE for one large face, and MSG_DATA holds the BQMM data array.
     * EMOJI_TEXT holds a readable version with emoji written as [name]. handleSendTextMessage
     * recognises a payload by these keys.
     */
    final public static String TXT_MSGTYPE = "txt_msgType";
    final public static String EMOJITYPE = "emojitype";
    final public static String FACETYPE = "facetype";
    final public static String MSG_DATA = "msg_data";
    final public static String EMOJI_TEXT = "emoji_text";
    final public static String EMOJI_URL = "emoji_url";
    final public static String EMOJI_THUMBNAIL = "emoji_thumbnail";
    /**
     * Message code that showVoiceRecording posts to mHandler after clearing any earlier one.
     */
    private static final int WHAT_ON_COMPUTATION_TIME = 10000;

    /**
     * 语音录制相关
     */
    private static final int[] ampValue = {0, 15, 30, 45, 60, 75, 90, 100};
    private static final int[] ampIcon = {R.drawable.amp1, R.drawable.amp2, R.drawable.amp3,
            R.drawable.amp4, R.drawable.amp5, R.drawable.amp6, R.drawable.amp7};
    /**
     * Views inside the recording popup; they stay null until showVoiceRecordWindow first creates
     * the popup.
     */
    private View mVoiceRcdHitCancelView, mVoiceHintAnimArea, mVoiceHintLoading, mVoiceHintRcding, mVoiceHintTooshort;
    private PopupWindow popupWindow;
    private ImageView mVoiceHintAnim;
    private TextView mVoiceHintCancelText;
    /**
     * 语音录制在录制声音时间太短弹窗相关
     */
    private static final int WHAT_ON_DIMISS_DIALOG = 0x01;
    /**
     * Shortest accepted recording in milliseconds; the recorded time is multiplied by 1000 before
     * comparing with it.
     */
    private static final int MIX_TIME = 1000;

    private ECChatManager mChatManager;
    /**
     * File name of the current recording in the voice directory, the md5 of the current time plus
     * ".amr"; it is set on each new press of the voice button.
     */
    private String mAmrPathName;
    /**
     * 力度滑动超过一定量让底部取消文本变色
     */
    private static final int CANCLE_DANSTANCE = 60;
    /**
     * Length of the last recording, treated as seconds since it is scaled by 1000 before comparing
     * with MIX_TIME; it also becomes the voice body's duration.
     */
    private int mVoiceRecodeTime = 0;
    /**
     * Voice message built when recording starts; doProcesOperationRecordOver sends it once the
     * recording is complete.
     */
    private ECMessage mPreMessage;
    /**
     * When true, doProcesOperationRecordOver skips both the too-short check and the send step.
     */
    private boolean isRecordAndSend = false;
    final Object mLock = new Object();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 加载历史记录
     */
    private int totalPage;
    private final int PAGE_SIZE = 10;

    public static final int TONE_LENGTH_MS = 200;
    /**
     * Scale applied to the music-stream volume fraction to get the ToneGenerator volume, which
     * runs 0 to 100.
     */
    private static final float TONE_RELATIVE_VOLUME = 100.0f;
    /**
     * 录音播放提示音
     */
    private ToneGenerator mToneGenerator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chatting, container, false);
    }

    /**
     * Order matters: initData sets userId before initView reads it, initBQMM sets bqmmsdk before
     * initListener registers on it, and initXListView needs ecMessages from initData.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView(view);
        initBQMM();
        initXListView();
        initKPSwitchPanelLinearLayout();
        initListener();
        // Kept for stopping recordings in doVoiceRecordAction; handleSendVoiceMessage fetches the
        // manager again when it starts one.
        mChatManager = SDKCoreHelper.getECChatManager();
    }

    /**
     * Starts at the newest page. For 23 stored messages, totalPage is ceil(2.3) = 3 and pageSize()
     * is 3, so the first query asks page 3 for its 3 messages. With 0 messages, totalPage is 0 and
     * the size is 10.
     */
    private void initData() {
        userId = getActivity().getIntent().getStringExtra(RECIPIENTS);
        contactsName = getActivity().getIntent().getStringExtra(CONTACT_USER);
        if (userId == null) {
            getActivity().finish();
            return;
        }
        totalNum = IMessageSqlManager.getInstance().getTotalNum(userId);
        totalPage = (int) Math.ceil(totalNum / (double) PAGE_SIZE);
        ecMessages = IMessageSqlManager.queryIMessageList(userId, totalPage, pageSize());
    }

    /**
     * Size of the last page: the remainder when it is non-zero, otherwise a full page; for
     * example, 23 gives 3 and 20 gives 10.
     */
    public int pageSize() {
        return totalNum % PAGE_SIZE != 0 ? totalNum % PAGE_SIZE : PAGE_SIZE;
    }

    /**
     * Besides binding views, this hides call buttons for groups and hides the input bar and panel
     * when isJoinGroup says the user is not a member.
     */
    private void initView(View view) {
        mContentXlv = view.findViewById(R.id.content_xlv);
        mPanelRoot = view.findViewById(R.id.panel_root);
        mSendImgTv = view.findViewById(R.id.send_img_tv);
        mSendFileTv = view.findViewById(R.id.send_file_tv);
        mSendVoipTv = view.findViewById(R.id.send_voip_tv);
        mSendVideoTv = view.findViewById(R.id.send_video_tv);
        mSubPanelVoice = mPanelRoot.findViewById(R.id.sub_panel_voice);
        mSubPanelType = mPanelRoot.findViewById(R.id.sub_panel_type);
        mSendVoice = view.findViewById(R.id.send_voice_img_btn);

        bqmmKeyboard = mPanelRoot.findViewById(R.id.chat_msg_input_box);

        bqmmSend = view.findViewById(R.id.chatbox_send);
        bqmmEditView = view.findViewById(R.id.chatbox_message);

        mVoicePlusCb = view.findViewById(R.id.voice_text_switch_cb);
        mTypePlusCb = view.findViewById(R.id.type_text_switch_cb);
        mFacePlusIv = view.findViewById(R.id.face_text_switch_iv);
        if (userId.toUpperCase().startsWith("G")) {
            //语音会议以及视频会议功能不提供对群组的操作
            mSendVoipTv.setVisibility(View.GONE);
            mSendVideoTv.setVisibility(View.GONE);
        }
        // 用户不在该群组中时，隐藏输入框和底部面板
        if (!isJoinGroup(userId)) {
            mPanelRoot.setVisibility(View.GONE);
            view.findViewById(R.id.sendMsgLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Registers the edit view, keyboard and send button with the BQMM singleton and then loads it;
     * the send listener set later in initListener depends on this setup.
     */
    private void initBQMM() {
        // 通过以下方法设置Emoji Unicode大小倍率，该公式可以根据输入框大小来算出一行展示多大的图。
        bqmmEditView.setUnicodeEmojiSpanSizeRatio(1.5f);
        bqmmsdk = BQMM.getInstance();
        // 将输入框注册到SDK中
        bqmmsdk.setEditView(bqmmEditView);
        // 将输入键盘注册到SDK中
        bqmmsdk.setKeyboard(bqmmKeyboard);
        //将发送按钮注册到SDK中
        bqmmsdk.setSendButton(bqmmSend);
        // Prepares the emoji images before the provider below can be asked for a drawable.
        UnicodeToEmoji.initPhotos(getActivity());
        // 将原emoji注册到魔方中
        bqmmsdk.setUnicodeEmojiProvider(new IBQMMUnicodeEmojiProvider() {
            @Override
            public Drawable getDrawableFromCodePoint(int i) {
                // BQMM calls this with a Unicode code point and draws whatever drawable
                // UnicodeToEmoji returns for it.
                return UnicodeToEmoji.EmojiImageSpan.getEmojiDrawable(i);
            }
        });

        bqmmsdk.load();
    }

    /**
     * Only pull-down refresh is enabled, which loads older history, and there is no load-more at
     * the bottom; the view scrolls to the newest message once the adapter is set.
     */
    private void initXListView() {
        mContentXlv.setPullLoadEnable(false);
        mContentXlv.setPullRefreshEnable(true);
        mContentXlv.setXListViewListener(this);
        mContentXlv.setDividerHeight(0);
        chattingListAdapter = new ChattingListAdapter(this, ecMessages);
        mContentXlv.setAdapter(chattingListAdapter);
        scrollToBottomContent();
    }

    private void initKPSwitchPanelLinearLayout() {

        mPanelRoot.setIgnoreRecommendHeight(true);

        // Links three sub-panels to their triggers: voice to its checkbox, BQMM keyboard to the
        // face icon, and type to its checkbox. Showing a panel clears edit focus so the soft
        // keyboard stays down, and going back to the keyboard requests focus.
        KPSwitchConflictUtil.attach(mPanelRoot, bqmmEditView, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                Log.d(TAG, String.format("KPSwitchConflictUtil is %s", switchToPanel
                        ? "showing" : "hiding"));
                if (switchToPanel) {
                    bqmmEditView.clearFocus();
                } else {
                    bqmmEditView.requestFocus();
                }
                scrollToBottomContent();
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanelVoice, mVoicePlusCb),
                new KPSwitchConflictUtil.SubPanelAndTrigger(bqmmKeyboard, mFacePlusIv),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanelType, mTypePlusCb)
        );

        // 监听软键盘的显示与隐藏
        KeyboardUtil.attach(getActivity(), mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (!isShowing) {
                    bqmmEditView.clearFocus();
                } else {
                    bqmmEditView.requestFocus();
                    mTypePlusCb.setChecked(false);
                    mVoicePlusCb.setChecked(false);
                }
                scrollToBottomContent();
                Log.d(TAG, String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
            }
        });
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        // Lifting a finger on the message list closes any panel or keyboard; returning false lets
        // the list still scroll and handle clicks.
        mContentXlv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
                    mTypePlusCb.setChecked(false);
                    mVoicePlusCb.setChecked(false);
                }
                return false;
            }
        });
        mVoicePlusCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                scrollToBottomContent();
                if (isChecked) mTypePlusCb.setChecked(false);
            }
        });
        mTypePlusCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                scrollToBottomContent();
                if (isChecked) mVoicePlusCb.setChecked(false);
            }
        });
        // Any touch on the face icon unchecks both checkboxes; returning false leaves the click
        // for the KPSwitch trigger handling.
        mFacePlusIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTypePlusCb.setChecked(false);
                mVoicePlusCb.setChecked(false);
                scrollToBottomContent();
                return false;
            }
        });


        bqmmEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every text change, asks BQMM to show its shortcut popup anchored at the send
                // button, 4 dp lower.
                BQMM.getInstance()
                        .startShortcutPopupWindowByoffset(s.toString(), bqmmSend, 0, DensityUtils.dip2px(4));
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e(TAG, "afterTextChanged: " + s.toString().length() + "::" + s.toString());
                // Only spaces are stripped here, so text made only of spaces keeps the send button
                // hidden and the type checkbox visible.
                if (!TextUtils.isEmpty(s.toString().replace(" ", ""))) {
                    mTypePlusCb.setVisibility(View.GONE);
                    bqmmSend.setVisibility(View.VISIBLE);
                } else {
                    mTypePlusCb.setVisibility(View.VISIBLE);
                    bqmmSend.setVisibility(View.GONE);
                }
            }
        });

        //注册设置BQMM监听(需要调用setBqmmSendMsgListener方法重写的接口请注册)
        bqmmsdk.setBqmmSendMsgListener(new IBqmmSendMessageListener() {

            // Blank input is cleared and nothing is sent. Text with emoji is wrapped in an
            // EMOJITYPE JSON payload, and text without emoji is sent as the plain string BQMM
            // builds.
            @Override
            public void onSendMixedMessage(final List<Object> mixedList, boolean havefaces) {
                String reversed;
                //图片 文字混排
                if (TextUtils.isEmpty(bqmmEditView.getText().toString().trim())) {
                    bqmmEditView.getText().clear();
                    bqmmEditView.setText("");
                } else {
                    reversed = BQMMMessageHelper.getMixedMessageString(mixedList);
                    if (havefaces) {
                        // Builds the readable form by writing each Emoji as [name] and other parts
                        // with toString; for example, "hi" followed by an emoji named smile
                        // becomes "hi[smile]".
                        StringBuilder emoji_text = new StringBuilder();
                        for (int i = 0; i < mixedList.size(); i++) {
                            if (mixedList.get(i).getClass().equals(com.melink.bqmmsdk.bean.Emoji.class)) {
                                emoji_text.append("[" + ((Emoji) mixedList.get(i)).getEmoText() + "]");
                            } else {
                                emoji_text.append(mixedList.get(i).toString());
                            }
                        }
                        JSONArray mixMessageData = BQMMMessageHelper.getMixedMessageData(mixedList);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put(TXT_MSGTYPE, EMOJITYPE);
                            jo.put(MSG_DATA, mixMessageData);
                            jo.put(EMOJI_TEXT, emoji_text);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        handleSendTextMessage(jo.toString());

                    } else {
                        handleSendTextMessage(reversed);
                    }
                }
            }

            // A single large face is always sent as a FACETYPE payload that also carries the main
            // image URL and the thumbnail.
            @Override
            public void onSendFace(Emoji emo) {
                // 大表情
                JSONArray faceMessageData = BQMMMessageHelper.getFaceMessageData(emo);
                JSONObject jo = new JSONObject();
                try {
                    jo.put(TXT_MSGTYPE, FACETYPE);
                    jo.put(MSG_DATA, faceMessageData);
                    jo.put(EMOJI_TEXT, "[" + emo.getEmoText() + "]");
                    jo.put(EMOJI_URL, emo.getMainImage());
                    jo.put(EMOJI_THUMBNAIL, emo.getThumbail());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handleSendTextMessage((jo.toString()));

            }
        });
        // 发送图片
        mSendImgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a single-image picker with camera and compression; the result comes back
                // to onActivityResult with request code 188.
                PictureSelector.create(ChattingFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_style)
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .imageSpanCount(2)// 每行显示个数 int
                        .isSingleDirectReturn(false)// 单选模式下是否直接返回
                        .setTitleBarBackgroundColor(getResources().getColor(R.color.top_background))
                        .isChangeStatusBarFontColor(false)// 是否开启状态栏字体颜色
                        .setStatusBarColorPrimaryDark(getResources().getColor(R.color.top_background))
                        .isOpenStyleCheckNumMode(false)// 是否开启数字勾选模式，如果有会在右下角显示作用和checkbox作用一致
                        .selectionMode(2)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .imageFormat(".PNG")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片选择缩放动画 true or false
                        .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                        .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径,可不填
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .openClickSound(false)// 是否开启点击声音 true or false
                        .cutOutQuality(90)// 裁剪输出质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .forResult(188);//结果回调onActivityResult code

            }
        });

        mSendFileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 42 is matched in onActivityResult, which reads the chosen path from
                // the "choosed_file_path" extra.
                startActivityForResult(new Intent(getContext(), FileExplorerActivity.class), 42);
            }
        });
        // 拨打网络电话
        mSendVoipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callVoIPAction(getActivity(), ECVoIPCallManager.CallType.VOICE, contactsName, userId, false);
            }
        });
        // 拨打视频电话
        mSendVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callVoIPAction(getActivity(), ECVoIPCallManager.CallType.VIDEO, contactsName, userId, false);
            }
        });
        // Press, move and release on the voice button drive the whole recording flow; press and
        // move return true so this view keeps receiving the gesture.
        mSendVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // If the voice directory is unavailable, the press is consumed without
                        // recording and the file name is cleared.
                        if (null == FileAccessor.getVoicePathName()) {
                            ToastUtil.showLong(getActivity(), "Path to file could not be created");
                            mAmrPathName = null;
                            return true;
                        }
                        // A second press while already recording does nothing. Otherwise it names
                        // the file, marks recording, plays tone and vibration, starts the
                        // animation, shows the popup, then starts recording.
                        if (getRecordState() != ChattingFragment.RECORD_ING) {
                            mAmrPathName = DemoUtils.md5(String.valueOf(System.currentTimeMillis())) + ".amr";
                            setRecordState(ChattingFragment.RECORD_ING);
                            readyOperation();
                            animate(mSendVoice, true);
                            showVoiceRecordWindow(mContentXlv.getHeight() - 100);
                            handleSendVoiceMessage();
                            // Stops parent views from taking over the gesture, such as the list
                            // scrolling, while the finger is down.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Without a popup, no recording UI exists, so moves are not handled.
                        if (popupWindow == null) {
                            return false;
                        }
                        // The cancel zone is left of the button, right of its width, or more than
                        // CANCLE_DANSTANCE above its top; the visible hint view later tells
                        // resetVoiceRecordingButton whether to cancel.
                        if (event.getX() <= 0 || event.getY() <= -CANCLE_DANSTANCE || event.getX() >= mSendVoice.getWidth()) {
                            mVoiceHintCancelText.setText(R.string.chat_footer_cancel_rcd_release);
                            mVoiceRcdHitCancelView.setVisibility(View.VISIBLE);
                            mVoiceHintAnimArea.setVisibility(View.GONE);
                        } else {
                            mVoiceHintCancelText.setText(R.string.chat_footer_cancel_rcd);
                            mVoiceRcdHitCancelView.setVisibility(View.GONE);
                            mVoiceHintAnimArea.setVisibility(View.VISIBLE);
                        }
                        mSendVoice.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    // Release restores the button image, then stops the recording, sending it or
                    // cancelling it based on the hint shown.
                    case MotionEvent.ACTION_UP:
                        animate(mSendVoice, false);
                        resetVoiceRecordingButton();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Picks VideoActivity for video and VoIPCallActivity2 otherwise, and sets VoIPCallHelper's
     * static video flag to match. It puts the call details both in intent extras and on the
     * VoiceMeetingService singleton. The callback extra is added only when callbackCall is true.
     */
    public static void callVoIPAction(Context mContext, ECVoIPCallManager.CallType call_Type, String nickName, String contactId, boolean callbackCall) {
        Intent intent = new Intent(mContext, VoIPCallActivity2.class);
        if (call_Type == ECVoIPCallManager.CallType.VIDEO) {
            // 视频
            intent = new Intent(mContext, VideoActivity.class);
            VoIPCallHelper.mHandlerVideoCall = true;

        } else {
            VoIPCallHelper.mHandlerVideoCall = false;
        }

        intent.putExtra("com.welnefen.hzz.VoIP_CALL_NAME", nickName);
        intent.putExtra("com.welnefen.hzz.VoIP_CALL_NUMBER", contactId);
        intent.putExtra("com.ccp.phone.call_type", call_Type);
        intent.putExtra("com.welnefen.hzz.VoIP_OUTGOING_CALL", true);
        VoiceMeetingService.getInstance().nickname = nickName;
        VoiceMeetingService.getInstance().contactId = contactId;
        VoiceMeetingService.getInstance().callType = call_Type;
        VoiceMeetingService.getInstance().outgoingCall = false;
        VoiceMeetingService.getInstance().callbackCall = callbackCall;
        if (callbackCall) {
            intent.putExtra("com.welnefen.hzz.intent.ACTION_VIDEO_CALLBACK", true);
        }
        mContext.startActivity(intent);
    }

    /**
     * scroll ListView to bottom
     */
    private void scrollToBottomContent() {
        // Guards against calls made before the list or data exist, since keyboard and checkbox
        // listeners call this too.
        if (mContentXlv != null && ecMessages != null) {
            mContentXlv.setSelection(ecMessages.size() - 1);
        }
    }

    public ChattingListAdapter getChattingAdapter() {
        return chattingListAdapter;
    }

    /**
     * 发送文本消息
     *
     * @param msg 消息内容
     */
    private void handleSendTextMessage(String msg) {
        // Null or blank text is ignored.
        if (msg == null || msg.trim().length() <= 0) {
            return;
        }

        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo(userId);
        Boolean isEmojitype = false;

        String msgText = null;
        // A string containing both JSON keys is parsed as an emoji payload. If parsing fails or
        // the type is neither EMOJITYPE nor FACETYPE, the raw string is sent as plain text.
        if (msg.contains(TXT_MSGTYPE) && msg.contains(MSG_DATA)) {
            JSONObject obj;
            try {
                obj = new JSONObject(msg);

                String type = obj.getString(TXT_MSGTYPE);
                if (type.equals(EMOJITYPE) || type.equals(FACETYPE)) {
                    isEmojitype = true;
                    msgText = obj.getString(EMOJI_TEXT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Emoji messages carry the readable [name] text as their body and the full JSON as user
        // data, so the adapter can rebuild the emoji from it.
        if (isEmojitype) {
            message.setBody(new ECTextMessageBody(msgText));
            message.setUserData(msg);
        } else {
            message.setBody(new ECTextMessageBody(msg));
        }
        // The row id returned by IMChattingHelper becomes the message id before the message is
        // appended to the list.
        long rowId = IMChattingHelper.sendECMessage(message);
        message.setId(rowId);
        notifyIMessageListView(message);
    }

    /**
     * 发送图片消息
     *
     * @param msg 图片信息
     */
    public void handleSendImageMessage(ImgInfo msg) {
        // The image path is the image directory plus the big-image name from ImgInfo; a null info
        // or a missing file returns without sending.
        if (null == msg) {
            return;
        }
        String picName = msg.getBigImgPath();
        String filePathName = FileAccessor.getImagePathName() + "/" + picName;
        File picFile = new File(filePathName);
        if (!picFile.exists()) {
            return;
        }
        //构造一条ImageMessage消息只需要传递接收者和文件类型
        ECMessage imageMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        //设置接收者
        imageMessage.setTo(userId);
        //创建一个图片类型的消息体，存入消息
        ECImageMessageBody imageBody = new ECImageMessageBody();

        //设置文件名称
        imageBody.setFileName(picName);
        //设置文件扩展名
        imageBody.setFileExt(DemoUtils.getExtensionName(picName));
        //设置文件路径
        imageBody.setLocalUrl(filePathName);
        //将消息体添加到消息
        imageMessage.setBody(imageBody);
        // If sending throws, the stack trace is printed and nothing is appended to the list.
        try {
            // 调用发送接口发送消息
            long rowId = IMChattingHelper.sendImageMessage(msg, imageMessage);
            imageMessage.setId(rowId);
            notifyIMessageListView(imageMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one message, redraws the list and scrolls to it; null is ignored.
     */
    public void notifyIMessageListView(ECMessage msg) {
        if (null == msg) {
            return;
        }
        ecMessages.add(msg);
        chattingListAdapter.notifyDataSetChanged();
        scrollToBottomContent();
    }

    /**
     * Shows a non-cancellable confirmation dialog; only the positive button calls resendMsg, and
     * cancel just closes it.
     */
    public void doResendMsgRetryTips(ECMessage msg, int position) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    resendMsg(msg, position);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.notification_tips));
        builder.setMessage(getString(R.string.chatting_resend_content));
        builder.setPositiveButton(getString(R.string.ok), listener);
        builder.setNegativeButton(getString(R.string.cancel), listener);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Moves the message at position to the end of the list, resets its recipient and resends it;
     * the list is redrawn only when the resend does not return -1.
     */
    protected void resendMsg(ECMessage msg, int position) {
        if (msg == null || position < 0 || ecMessages.get(position) == null) {
            LogUtil.d(TAG, "ignore resend msg , msg " + msg + " , position " + position);
            return;
        }

        ECMessage message = ecMessages.get(position);
        ecMessages.remove(message);
        ecMessages.add(message);
        message.setTo(userId);
        long rec = IMChattingHelper.reSendECMessage(message);
        if (rec != -1) {
            chattingListAdapter.notifyDataSetChanged();
            scrollToBottomContent();
        }

    }

    /**
     * Marks this contact as the one being chatted with, clears its unread count, and makes this
     * fragment receive message reports and pushes.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserSharePreferences.setChattingContactId(userId);
        ConversationSqlManager.updateUnreadNum(userId);
        IMChattingHelper.setOnMessageReportCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // An empty contact id marks that no chat is in front while paused.
        UserSharePreferences.setChattingContactId("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only the first picked image is used and its compressed path is
        // sent, with GIFs recorded through createGIFImgInfo.
        if (resultCode == -1 && requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> imgPathList = PictureSelector.obtainMultipleResult(data);
            // 发送压缩后的图片
            String imgPath = imgPathList.get(0).getPath();
            ImgInfo imgInfo;
            if (imgPath.endsWith(".gif")) {
                imgInfo = ImgInfoSqlManager.getInstance().createGIFImgInfo(imgPathList.get(0).getCompressPath());
            } else {
                imgInfo = ImgInfoSqlManager.getInstance().createImgInfo(imgPathList.get(0).getCompressPath());
            }
            handleSendImageMessage(imgInfo);
        }
        // The file branch does not check the result code; it only needs returned data carrying the
        // chosen path.
        if (data == null) {
            return;
        }
        if (42 == requestCode) {
            String filePath = data.getStringExtra("choosed_file_path");
            handleAttachUrl(filePath);
        }
    }

    /**
     * A missing file is ignored. Otherwise the length is read once and shown in a confirmation
     * dialog, and the same value is used if the user confirms.
     */
    private void handleAttachUrl(final String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        final long length = file.length();

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    handleSendFileAttachMessage(length, path);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.notification_tips));
        builder.setMessage(getString(R.string.plugin_upload_attach_size_tip, FileUtils.formatFileLength(length)));
        builder.setPositiveButton(getString(R.string.ok), listener);
        builder.setNegativeButton(getString(R.string.cancel), listener);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Builds a FILE message with name, extension, local path and length taken from the path, sends
     * it and appends it; if sending throws, nothing is appended.
     */
    private void handleSendFileAttachMessage(long length, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        //构造一条FileMessage消息只需要传递接收者和文件类型
        ECMessage fileMessage = ECMessage.createECMessage(ECMessage.Type.FILE);
        //设置接收者
        fileMessage.setTo(userId);
        //创建一个文件类型的消息体，存入消息
        ECFileMessageBody fileBody = new ECFileMessageBody();
        //设置文件名称
        fileBody.setFileName(DemoUtils.getFilename(path));
        //设置文件扩展名
        fileBody.setFileExt(DemoUtils.getExtensionName(path));
        //设置文件路径
        fileBody.setLocalUrl(path);
        //设置文件长度
        fileBody.setLength(length);
        //将消息体添加到消息
        fileMessage.setBody(fileBody);
        try {
            // 调用发送接口发送消息
            long rowId = IMChattingHelper.sendECMessage(fileMessage);
            fileMessage.setId(rowId);
            notifyIMessageListView(fileMessage);
        } catch (Exception e) {
        }
    }


    /**
     * 松开录音按钮：处于取消区域则取消录制，否则发送
     */
    private void resetVoiceRecordingButton() {
        // A visible cancel hint means release happened in the cancel zone, so the recording is
        // cancelled; otherwise it is sent.
        if (mVoiceRcdHitCancelView != null && mVoiceRcdHitCancelView.getVisibility() == View.VISIBLE) {
            handleMotionEventActionUp(true, false);
        } else {
            handleMotionEventActionUp(false, true);
        }
    }

    public int getRecordState() {
        int i;
        synchronized (mLock) {
            i = mRecordState;
        }
        return i;
    }

    public void setRecordState(int action) {
        synchronized (mLock) {
            mRecordState = action;
        }
    }

    /**
     * Plays tone 24 for 200 ms and stops it after 200 ms through a Handler on the calling thread's
     * looper, then vibrates for 50 ms.
     */
    protected void readyOperation() {
        playTone(24, 200);
        // 延时关闭播放提示音
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                stopTone();
            }
        }, 200);

        // 启动震动器
        vibrate(50);
    }

    // 创建播放对象
    private void initToneGenerator() {
        // The volume is the music stream's current-to-max ratio times 100; for example, 7 of 15
        // gives 46. If construction throws, the field stays null and playTone skips.
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (null == mToneGenerator) {
            try {
                int mStreamVolume = (int) ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * TONE_RELATIVE_VOLUME);
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, mStreamVolume);
            } catch (RuntimeException e) {
                LogUtil.d("Exception caught while creating local tone generator: " + e);
                mToneGenerator = null;
            }
        }
    }

    // 关闭
    public void stopTone() {
        if (null != mToneGenerator) {
            mToneGenerator.stopTone();
        }
    }

    private Object mToneGeneratorLock = new Object();

    // 开始播放
    public void playTone(int tone, int durationMs) {
        // Holding the lock makes lazy creation and starting the tone one step, so two callers
        // cannot create two generators.
        synchronized (mToneGeneratorLock) {
            initToneGenerator();
            if (mToneGenerator == null) {
                LogUtil.d("playTone: mToneGenerator == null, tone: " + tone);
                return;
            }
            // Start the new tone(will stop any playing tone)
            mToneGenerator.startTone(tone, durationMs);
        }
    }

    /* 震动器 */
    public synchronized void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (null == vibrator) {
            return;
        }
        vibrator.vibrate(milliseconds);
    }

    /**
     * With up true, it sets the animation list and restarts it from its first frame; with up
     * false, it stops a running animation and restores the static button image. A drawable that is
     * not an AnimationDrawable returns early.
     */
    private void animate(ImageButton v, boolean up) {

        if (up) {
            v.setImageResource(R.drawable.voice_btn_animation_list);
        }
        Drawable dr = v.getDrawable();

        if (!(dr instanceof AnimationDrawable)) {
            LogUtil.e(TAG, "animate() !(drawable instanceof AnimationDrawable");
            return;
        }
        AnimationDrawable voiceAnimation = (AnimationDrawable) dr;

        if (voiceAnimation.isRunning()) {
            // 播放时切换布局 闪烁问题
            if (!up) {
                voiceAnimation.stop();
            }
        } else {
            // 播放时切换布局 闪烁问题
            if (up) {
                voiceAnimation.stop();
                voiceAnimation.start();
            }
        }
        if (!up) {
            v.setImageResource(R.drawable.voice_push_button);
        }
    }

    /**
     * Release outside a recording, such as after the too-short path already reset the state, does
     * nothing.
     */
    private void handleMotionEventActionUp(boolean cancelVoice, boolean isSend) {
        if (getRecordState() == ChattingFragment.RECORD_ING) {
            doVoiceRecordAction(cancelVoice, isSend);
        }
    }

    /**
     * Stopping is asynchronous; the send-or-delete decision waits for the SDK's completion
     * callback.
     */
    private void doVoiceRecordAction(final boolean cancleVoice, final boolean isSend) {
        LogUtil.d(LogUtil.getLogUtilsTag(this.getClass()), "handleMotionEventActionUp stop normal record");
        mChatManager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {
            @Override
            public void onRecordingComplete() {
                LogUtil.d(TAG, "onRecordingComplete");
                // 录音结束 进行发送逻辑处理
                doProcesOperationRecordOver(cancleVoice, isSend);
            }
        });
    }

    /**
     * Reached from recording completion and from recording timeout; the first call resets the
     * state to idle, so a later call for the same recording returns at once.
     */
    protected void doProcesOperationRecordOver(boolean isCancel, boolean isVoiceAndSend) {
        boolean isTooShort = true;
        if (getRecordState() != ChattingFragment.RECORD_ING) {
            return;
        }
        // A missing file leaves isTooShort true. With an existing file, a length of 0 seconds
        // gives 0 < 1000, which is also too short.
        File file = new File(FileAccessor.getVoicePathName(), mAmrPathName);
        if (file.exists()) {
            mVoiceRecodeTime = DemoUtils.calculateVoiceTime(file.getAbsolutePath());
            isTooShort = !isRecordAndSend && mVoiceRecodeTime * 1000 < MIX_TIME;
        }

        setRecordState(ChattingFragment.RECORD_IDLE);
        // A too-short recording that was not cancelled shows the hint and returns here, before the
        // send or delete step.
        if (isTooShort && !isCancel) {
            tooShortPopuWindow();
            return;
        }
        dismissPopuWindow();
        // Cancelling, a missing pending message, or a no-send request deletes the file. Otherwise
        // the measured duration is written into the pending voice body and the message is sent.
        if (isCancel || mPreMessage == null || !isVoiceAndSend) {
            file.delete();
            mVoiceRecodeTime = 0;
        } else if (!isRecordAndSend) {
            try {
                ((ECVoiceMessageBody) mPreMessage.getBody()).setDuration(mVoiceRecodeTime);
                long rowId = IMChattingHelper.sendECMessage(mPreMessage);
                mPreMessage.setId(rowId);
                notifyIMessageListView(mPreMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; any message closes the popup and re-enables the voice button.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popupWindow.dismiss();
            mSendVoice.setEnabled(true);
        }
    };

    /**
     * Disables the voice button and shows the too-short view, and the handler message restores
     * both 500 ms later, so no new recording starts while the hint is shown.
     */
    public synchronized void tooShortPopuWindow() {
        mSendVoice.setEnabled(false);
        if (popupWindow != null) {
            mVoiceHintTooshort.setVisibility(View.VISIBLE);
            mVoiceHintRcding.setVisibility(View.GONE);
            mVoiceHintLoading.setVisibility(View.GONE);
        }
        // 延迟500毫秒关闭窗口
        handler.sendEmptyMessageDelayed(WHAT_ON_DIMISS_DIALOG, 500);
    }

    /**
     * Besides dismissing, this resets the popup's views to the recording state so the next
     * recording starts from a clean layout.
     */
    public void dismissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            mVoiceHintRcding.setVisibility(View.VISIBLE);
            mVoiceHintLoading.setVisibility(View.GONE);
            mVoiceHintTooshort.setVisibility(View.GONE);

            mVoiceRcdHitCancelView.setVisibility(View.GONE);
            mVoiceHintAnimArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 以底部面板为锚点，在顶部水平居中显示录音提示窗
     */
    public final void showVoiceRecordWindow(int containerHeight) {
        int windowHeight = ResourceHelper.fromDPToPix(getActivity(), 180);
        int offset = DensityUtil.getMetricsDensity(getActivity(), 50);
        int margin = -1;
        if (containerHeight + offset < windowHeight) {
        } else {
            margin = (containerHeight - windowHeight) / 2 + offset;
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(View.inflate(getActivity(), R.layout.voice_rcd_hint_window, null),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mVoiceHintAnim = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_anim);
            mVoiceHintAnimArea = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_anim_area);
            mVoiceRcdHitCancelView = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_cancel_area);
            mVoiceHintCancelText = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_cancel_text);
            mVoiceHintLoading = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_loading);
            mVoiceHintRcding = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_rcding);
            mVoiceHintTooshort = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_tooshort);
        }

        if (margin != -1) {
            mVoiceHintTooshort.setVisibility(View.GONE);
            mVoiceHintRcding.setVisibility(View.GONE);
            mVoiceHintLoading.setVisibility(View.VISIBLE);
            popupWindow.showAtLocation(mPanelRoot, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    0, margin);
        }
    }

    /**
     * Creates a VOICE message whose body points at the mAmrPathName file with duration 0, keeps it
     * as mPreMessage, and starts recording into that body. A timeout is handled like a normal
     * send, and amplitude callbacks update the popup only while recording.
     */
    private void handleSendVoiceMessage() {
        ECChatManager manager = SDKCoreHelper.getECChatManager();
        if (null == manager) {
            return;
        }

        try {
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.VOICE);
            msg.setTo(userId);
            ECVoiceMessageBody body = new ECVoiceMessageBody(
                    new File(FileAccessor.getVoicePathName(), mAmrPathName), 0);
            msg.setBody(body);
            mPreMessage = msg;
            manager.startVoiceRecording(body, new ECChatManager.OnRecordTimeoutListener() {
                @Override
                public void onRecordingTimeOut(long duration) {
                    // 录音超时 对录音进行处理
                    doProcesOperationRecordOver(false, true);
                }

                @Override
                public void onRecordingAmplitude(double amplitude) {
                    // 不在录音状态则忽略
                    if (getRecordState() != ChattingFragment.RECORD_ING) {
                        return;
                    }
                    showVoiceRecording();
                    // 根据振幅更新音量图标
                    displayAmplitude(amplitude);
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, getActivity().getString(R.string.examine_record_permissions));
            e.printStackTrace();
        }
    }

    /**
     * The first amplitude callback replaces the loading view with the recording view.
     */
    public void showVoiceRecording() {
        mHandler.removeMessages(WHAT_ON_COMPUTATION_TIME);
        mHandler.sendEmptyMessageDelayed(WHAT_ON_COMPUTATION_TIME, 200);
        mVoiceHintLoading.setVisibility(View.GONE);
        mVoiceHintRcding.setVisibility(View.VISIBLE);
    }


    /**
     * Picks the icon whose range contains the amplitude; values below 0 or at or above 100 match
     * no range and leave the icon unchanged.
     */
    public void displayAmplitude(double amplitude) {
        // 根据音频设置录制音量高度
        for (int i = 0; i < ampIcon.length; i++) {
            if (amplitude < ampValue[i] || amplitude >= ampValue[i + 1]) {
                continue;
            }
            LogUtil.d(LogUtil.getLogUtilsTag(ChattingFragment.this.getClass()), "Voice rcd amplitude " + amplitude);
            mVoiceHintAnim.setBackgroundDrawable(ResourceHelper.getDrawableById(getActivity(), ampIcon[i]));
            if (amplitude == -1 && popupWindow != null) {
                popupWindow.dismiss();
                mVoiceHintLoading.setVisibility(View.VISIBLE);
                mVoiceHintRcding.setVisibility(View.GONE);
                mVoiceHintTooshort.setVisibility(View.GONE);
            }
            return;
        }
    }


    /**
     * Non-group ids always count as joined; a group id needs a stored group whose join state is
     * true.
     */
    public boolean isJoinGroup(String contectId) {
        if (contectId.toUpperCase().startsWith("G")) {
            return GroupSqlManager.isExitGroup(contectId) && GroupSqlManager.getJoinState(contectId);
        }
        return true;
    }

    /**
     * Empty because pull-load is disabled in initXListView.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Delivery reports change the state of a message already in the list, so a redraw is enough.
     */
    @Override
    public void onMessageReport(ECError error, final ECMessage message) {
        if (chattingListAdapter != null) {
            chattingListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pushes for other sessions are ignored; messages for this contact are appended and the list
     * scrolls to the newest one.
     */
    @Override
    public void onPushMessage(String sessionId, List<ECMessage> msgs) {
        if (!sessionId.equals(userId)) {
            return;
        }
        ecMessages.addAll(msgs);
        chattingListAdapter.notifyDataSetChanged();
        scrollToBottomContent();
    }

    /**
     * Loads the next older page at full size and puts it before the loaded messages. For 23
     * messages, pulls load page 2 and then page 1, and the third pull finds totalPage at 0 and
     * shows a toast. The selection keeps the view near where the new page ends. stopRefresh always
     * runs to end the spinner.
     */
    @Override
    public void onRefresh() {
        totalPage--;
        if (totalPage > 0) {
            List<ECMessage> list = IMessageSqlManager.queryIMessageList(userId, totalPage, PAGE_SIZE);
            list.addAll(ecMessages);
            ecMessages.clear();
            ecMessages.addAll(list);
            chattingListAdapter.notifyDataSetChanged();
            mContentXlv.setSelection(PAGE_SIZE + 1);
        } else {
            ToastUtil.showShort(getActivity(), R.string.chat_no_more_message);
        }
        mContentXlv.stopRefresh();
    }

    /**
     * Releases the BQMM keyboard and the adapter, then clears the picture selector's image cache;
     * requireNonNull throws if the fragment is no longer attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bqmmKeyboard.destory();
        chattingListAdapter.onDestroy();
        bqmmKeyboard.destory();
        // 清空所有图片选择缓存
        PictureFileUtils.deleteCacheDirFile(Objects.requireNonNull(getContext()), PictureMimeType.ofImage());
    }
}
