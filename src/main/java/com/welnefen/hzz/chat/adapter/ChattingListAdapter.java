/*
 * Binds a list of chat messages to list rows, picking one of nine row layouts from each message's
 * content type and direction, and handles taps on text, image, file and voice rows through
 * callbacks from ChattingListClickListener. Rows show a timestamp only where a message starts a
 * new three-minute bucket, plus the sender's avatar and, for session ids beginning with "G", a
 * nickname. Received files are downloaded on tap, and the download state is kept in the file
 * body's length value (0, 1 for in progress, 2 for failed, 3 for done). Download results are
 * persisted, broadcast and received back by an inner receiver that updates the matching row. The
 * receiver registered in the constructor stays registered until onDestroy is called.
 */
package com.welnefen.hzz.chat.adapter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melink.baseframe.utils.DensityUtils;
import com.melink.bqmmsdk.sdk.BQMMMessageHelper;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.chat.activity.ImageViewActivity;
import com.welnefen.hzz.chat.fragment.ChattingFragment;
import com.welnefen.hzz.chat.helper.SDKCoreHelper;
import com.welnefen.hzz.chat.listenter.ChattingListClickListener;
import com.welnefen.hzz.storage.ContactsSqlManager;
import com.welnefen.hzz.storage.IMessageSqlManager;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.DateUtil;
import com.welnefen.hzz.utils.FileAccessor;
import com.welnefen.hzz.utils.MediaPlayTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面适配器
 */
public class ChattingListAdapter extends BaseAdapter implements
        ChattingListClickListener.OnResultReportCallback,
        ECChatManager.OnDownloadMessageListener {

    /**
     * Row view type ids returned by getItemViewType; they must stay in the range 0 to
     * getViewTypeCount() - 1 because ListView uses them to index its recycled view pools.
     */
    public static final int CHAT_MSG_TEXT_SEND = 0;
    public static final int CHAT_MSG_TEXT_RECEIVE = 1;
    public static final int CHAT_MSG_IMAGE_SEND = 2;
    public static final int CHAT_MSG_IMAGE_RECEIVE = 3;
    public static final int CHAT_MSG_FILE_SEND = 4;
    public static final int CHAT_MSG_FILE_RECEIVE = 5;
    public static final int CHAT_MSG_VOICE_SEND = 6;
    public static final int CHAT_MSG_VOICE_RECEIVE = 7;
    public static final int CHAT_MSG_ELSE = 8;

    /**
     * Position of the voice row whose playing animation is shown; -1 means no row is playing.
     */
    public int mVoicePosition = -1;
    /**
     * Message list backing the rows; the caller's list object is kept as is, so later changes to
     * it appear after notifyDataSetChanged.
     */
    private List<ECMessage> datas = null;
    private ChattingFragment context;
    /**
     * Voice bubble widths in pixels: the maximum is half and the minimum a tenth of the screen
     * width, both fixed when the adapter is built.
     */
    private int mMaxItemWith;
    private int mMinItemWith;
    private InternalReceiver internalReceiver;
    /**
     * Shared sending-spinner animation, replaced each time a row in SENDING state is bound.
     */
    private Animation animationSending;

    /**
     * Takes screen metrics once to size voice bubbles and registers a receiver for the two
     * download broadcasts, so onDestroy must be called later to unregister it.
     */
    public ChattingListAdapter(ChattingFragment context, List<ECMessage> objects) {
        this.context = context;
        // A null list becomes an empty list so getCount and getView never hit null.
        datas = objects == null ? new ArrayList<ECMessage>(0) : objects;
        WindowManager wm = (WindowManager) context.getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // With a 1080 px wide screen this gives a maximum of 540 px and a minimum of 108 px.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.1f);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FILE_DOWNLOAD_SUCCESS");
        intentFilter.addAction("FILE_DOWNLOAD_FAIL");
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }
        // Registered on the fragment's activity, which is also where onDestroy unregisters it.
        context.getActivity().registerReceiver(internalReceiver, intentFilter);
    }

    /**
     * Swaps in a new backing list, with null treated as empty, and redraws all rows.
     */
    public void refresh(List<ECMessage> list) {
        datas = list == null ? new ArrayList<ECMessage>(0) : list;
        notifyDataSetChanged();
    }

    /**
     * Only stores the position; the caller triggers the redraw, as onMsgVoiceReport does right
     * after.
     */
    public void setVoicePosition(int voicePosition) {
        mVoicePosition = voicePosition;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the nine CHAT_MSG_* ids, 0 to 8.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.get(position).getType() == ECMessage.Type.TXT && datas.get(position).getDirection() == ECMessage.Direction.SEND) {
            return CHAT_MSG_TEXT_SEND;
        } else if (datas.get(position).getType() == ECMessage.Type.TXT && datas.get(position).getDirection() == ECMessage.Direction.RECEIVE) {
            return CHAT_MSG_TEXT_RECEIVE;
        } else if (datas.get(position).getType() == ECMessage.Type.IMAGE && datas.get(position).getDirection() == ECMessage.Direction.SEND) {
            return CHAT_MSG_IMAGE_SEND;
        } else if (datas.get(position).getType() == ECMessage.Type.IMAGE && datas.get(position).getDirection() == ECMessage.Direction.RECEIVE) {
            return CHAT_MSG_IMAGE_RECEIVE;
        } else if (datas.get(position).getType() == ECMessage.Type.FILE && datas.get(position).getDirection() == ECMessage.Direction.SEND) {
            return CHAT_MSG_FILE_SEND;
        } else if (datas.get(position).getType() == ECMessage.Type.FILE && datas.get(position).getDirection() == ECMessage.Direction.RECEIVE) {
            return CHAT_MSG_FILE_RECEIVE;
        } else if (datas.get(position).getType() == ECMessage.Type.VOICE && datas.get(position).getDirection() == ECMessage.Direction.SEND) {
            return CHAT_MSG_VOICE_SEND;
        } else if (datas.get(position).getType() == ECMessage.Type.VOICE && datas.get(position).getDirection() == ECMessage.Direction.RECEIVE) {
            return CHAT_MSG_VOICE_RECEIVE;
        } else {
            return CHAT_MSG_ELSE;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ECMessage msg = datas.get(position);
        // 根据不同的条目类别封装不同的listview的条目类型
        if (convertView == null) {
            holder = new ViewHolder();
            switch (getItemViewType(position)) {
                case CHAT_MSG_TEXT_SEND:
                    convertView = LayoutInflater.from(context.getActivity()).inflate(
                            R.layout.chatting_item_msg_text_right, parent, false);
                    break;
                case CHAT_MSG_TEXT_RECEIVE:
                    convertView = LayoutInflater.from(context.getActivity()).inflate(
                            R.layout.chatting_item_msg_text_left, parent, false);
                    break;
                case CHAT_MSG_IMAGE_SEND:
                    convertView = LayoutInflater.from(context.getActivity()).inflate(
                            R.layout.chatting_item_msg_img_right, parent, false);
                    break;
                case CHAT_MSG_IMAGE_RECEIVE:
                    convertView = LayoutInflater.from(context.getActivity()).inflate(
                            R.layout.chatting_item_msg_img_left, parent, false);
                    break;
                case CHAT_MSG_FILE_SEND:
                    convertView = LayoutInflater.from(context.getActivity()).inflate(
                            R.layout.chatting_item_msg_file_right, parent, false);
                    break;
                case CHAT_MSG_FILE_RECEIVE:
                    convertView = LayoutInflater.from(context.getActivity()).inflate(
                            R.layout.chatting_item_msg_file_left, parent, false);
                    break;
                case CHAT_MSG_VOICE_SEND:
                    convertView = LayoutInflater.from(context.getActivity()).inflate(
                            R.layout.chatting_item_msg_voice_right, parent, false);
                    break;
                case CHAT_MSG_VOICE_RECEIVE:
                    convertView = LayoutInflater.from(context.getActivity()).inflate(
                            R.layout.chatting_item_msg_voice_left, parent, false);
                    break;
                default:
                    convertView = LayoutInflater.from(context.getActivity()).inflate(
                            R.layout.chatting_item_msg_else, parent, false);
                    break;
            }
            holder.time = (TextView) convertView.findViewById(R.id.chatting_item_time);
            switch (getItemViewType(position)) {
                case CHAT_MSG_TEXT_SEND:
                case CHAT_MSG_TEXT_RECEIVE:
                case CHAT_MSG_IMAGE_SEND:
                case CHAT_MSG_IMAGE_RECEIVE:
                case CHAT_MSG_FILE_SEND:
                case CHAT_MSG_FILE_RECEIVE:
                case CHAT_MSG_VOICE_SEND:
                case CHAT_MSG_VOICE_RECEIVE:
                    // Every type except CHAT_MSG_ELSE has an avatar and a name view; the else
                    // layout has neither, and binding below checks the type before touching them.
                    holder.mNickName = (TextView) convertView.findViewById(R.id.chatting_item_name);
                    holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.chatting_item_head);
                    break;
                default:
                    break;
            }
            // Only outgoing rows look up the state icon, which processSendMsgState later uses.
            if (msg.getDirection() == ECMessage.Direction.SEND && getItemViewType(position) != CHAT_MSG_ELSE) {
                holder.state = (ImageView) convertView.findViewById(R.id.chatting_item_state);
            }
            if (getItemViewType(position) == CHAT_MSG_TEXT_SEND || getItemViewType(position) == CHAT_MSG_TEXT_RECEIVE) {
                holder.message = (BQMMMessageText) convertView.findViewById(R.id.chatting_item_content);
            }
            if (getItemViewType(position) == CHAT_MSG_IMAGE_SEND || getItemViewType(position) == CHAT_MSG_IMAGE_RECEIVE) {
                holder.mImageClickArea = (FrameLayout) convertView.findViewById(R.id.chatting_click_area);
                holder.mImageMessage = (ImageView) convertView.findViewById(R.id.chatting_item_msg_image);
                holder.mImageGif = (ImageView) convertView.findViewById(R.id.image_gif);
            }
            if (getItemViewType(position) == CHAT_MSG_FILE_SEND || getItemViewType(position) == CHAT_MSG_FILE_RECEIVE) {
                holder.mFileMessage = (TextView) convertView.findViewById(R.id.chatting_item_msg_file);
                holder.mFileMessageState = (TextView) convertView.findViewById(R.id.chatting_item_msg_file_state);
            }
            if (getItemViewType(position) == CHAT_MSG_VOICE_SEND || getItemViewType(position) == CHAT_MSG_VOICE_RECEIVE) {
                holder.mImageClickArea = (FrameLayout) convertView.findViewById(R.id.chatting_click_area);
                holder.mVoiceTime = (TextView) convertView.findViewById(R.id.chatting_item_voice_time);
                holder.mVoiceMessage = (ImageView) convertView.findViewById(R.id.chatting_item_msg_voice);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The time text is always set, but visibility is only changed when there is more than one
        // message.
        holder.time.setText(DateUtil.getDateString(msg.getMsgTime(), 3).trim());
        if (datas.size() > 1) {
            // timeShow is rebuilt from the whole list on each call, so the cost of binding one row
            // grows with the list length.
            if (timeShow().contains(position))
                holder.time.setVisibility(View.VISIBLE);
            else
                holder.time.setVisibility(View.GONE);
        }
        switch (getItemViewType(position)) {
            case CHAT_MSG_TEXT_SEND:
            case CHAT_MSG_TEXT_RECEIVE:
            case CHAT_MSG_IMAGE_SEND:
            case CHAT_MSG_IMAGE_RECEIVE:
            case CHAT_MSG_FILE_SEND:
            case CHAT_MSG_FILE_RECEIVE:
            case CHAT_MSG_VOICE_SEND:
            case CHAT_MSG_VOICE_RECEIVE:
                // Avatar loads use the user icon as both placeholder and error image.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.user_icon)
                        .error(R.mipmap.user_icon);
                // The avatar URL is the file server address joined with the head path stored for
                // the sender id.
                Glide.with(context)
                        .load(AppUtils.getFileSystemIp() + ContactsSqlManager.getContactHeadUrl(msg.getForm()))
                        .apply(options)
                        .into(holder.circleImageView);
                // Nickname shown only for session ids starting with "G" in any case, falling back
                // to the raw sender id when no stored nickname exists.
                if (msg.getSessionId() != null && msg.getSessionId().toUpperCase().startsWith("G")) {
                    holder.mNickName.setVisibility(View.VISIBLE);
                    holder.mNickName.setText(
                            ContactsSqlManager.getContactNikeName(msg.getForm()) == null ?
                                    msg.getForm() : ContactsSqlManager.getContactNikeName(msg.getForm()));
                }
                break;
            default:
                break;
        }
        // Send-state handling is limited to outgoing rows of a known type, matching the rows where
        // the state view was looked up.
        if (msg.getDirection() == ECMessage.Direction.SEND && getItemViewType(position) != CHAT_MSG_ELSE) {
            processSendMsgState(holder, msg, position);
        }
        if (getItemViewType(position) == CHAT_MSG_TEXT_SEND ||
                getItemViewType(position) == CHAT_MSG_TEXT_RECEIVE) {

            // Sticker and emoji sizes are converted from dp, 100 and 20, to pixels before the text
            // is drawn.
            holder.message.setStickerSize(DensityUtils.dip2px(100));
            holder.message.setEmojiSize(DensityUtils.dip2px(20));
            holder.message.setUnicodeEmojiSpanSizeRatio(1.5f);
            // Empty user data means plain text shown in an opaque bubble. Otherwise the user data
            // must be JSON carrying a "msg_data" array, which is drawn as face codes with a fully
            // transparent bubble. A parse failure is printed and the body is shown as plain text.
            if (TextUtils.isEmpty(datas.get(position).getUserData())) {
                holder.message.showMessage(
                        ((ECTextMessageBody) datas.get(position).getBody()).getMessage(),
                        "emojitype", null);
                holder.message.getBackground().setAlpha(255);
            }
            if (!TextUtils.isEmpty(datas.get(position).getUserData())) {
                String data = datas.get(position).getUserData();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("msg_data");
                    holder.message.showMessage(BQMMMessageHelper.getMsgCodeString(jsonArray), "facetype", jsonArray);
                    holder.message.getBackground().setAlpha(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    holder.message.showMessage(
                            ((ECTextMessageBody) datas.get(position).getBody()).getMessage(),
                            "emojitype", null);
                    holder.message.getBackground().setAlpha(255);
                }
            }
            // Long press opens the copy menu through onMsgTextReport.
            holder.message.setOnLongClickListener(new ChattingListClickListener(position,
                    getItemViewType(position), this));
        }
        if (getItemViewType(position) == CHAT_MSG_IMAGE_SEND || getItemViewType(position) == CHAT_MSG_IMAGE_RECEIVE) {
            // User data of image messages is read for a GIF flag and size markers; only the
            // thumbnail box size and the image loading below take effect.
            String filePath = msg.getUserData();
            int startIndex = filePath.indexOf("THUMBNAIL://");
            int startIndexa = filePath.indexOf("outWidth://");
            int startIndexb = filePath.indexOf(",outHeight://");
            boolean isGif = filePath.contains("PICGIF://true");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mImageMessage.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            context.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The thumbnail box is a square a quarter of the screen width, for example 270 by 270
            // px on a 1080 px wide screen.
            layoutParams.height = dm.widthPixels / 4;
            layoutParams.width = dm.widthPixels / 4;
            holder.mImageMessage.setLayoutParams(layoutParams);


            // Full disk caching and no fade-in, so reused rows show cached images without flicker.
            RequestOptions imgOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.chat_img_background)
                    .error(R.drawable.chat_img_error)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Both sent and received images load from the body's local path; the remote URL is
            // used only when opening the viewer.
            if (getItemViewType(position) == CHAT_MSG_IMAGE_SEND) {
                ECImageMessageBody imageBody = (ECImageMessageBody) msg.getBody();
                Glide.with(context)
                        .load(imageBody.getLocalUrl())
                        .apply(imgOptions)
                        .into(holder.mImageMessage);
            }
            if (getItemViewType(position) == CHAT_MSG_IMAGE_RECEIVE) {
                ECImageMessageBody imageBody = (ECImageMessageBody) msg.getBody();
                Glide.with(context)
                        .load(imageBody.getLocalUrl())
                        .apply(imgOptions)
                        .into(holder.mImageMessage);
            }
            // Tapping the image opens the viewer through onMsgImageReport.
            holder.mImageMessage.setOnClickListener(new ChattingListClickListener(position,
                    getItemViewType(position), this));
        }
        if (getItemViewType(position) == CHAT_MSG_FILE_SEND || getItemViewType(position) == CHAT_MSG_FILE_RECEIVE) {
            ECFileMessageBody fileBody = (ECFileMessageBody) msg.getBody();
            holder.mFileMessage.setText(fileBody.getFileName());
            // The length value here holds the download state: 3 with the local file missing shows
            // down_state_5, 3 otherwise down_state_2, 2 down_state_6, 1 down_state_1 and 0
            // down_state_0; any other value leaves the earlier text.
            if (getItemViewType(position) == CHAT_MSG_FILE_RECEIVE) {
                if ((!FileAccessor.fileIsExists(fileBody.getLocalUrl()) && fileBody.getLength() == 3)) {
                    holder.mFileMessageState.setText(context.getString(R.string.down_state_5));
                } else if (fileBody.getLength() == 3)
                    holder.mFileMessageState.setText(context.getString(R.string.down_state_2));
                else if (fileBody.getLength() == 2)
                    holder.mFileMessageState.setText(context.getString(R.string.down_state_6));
                else if (fileBody.getLength() == 1)
                    holder.mFileMessageState.setText(context.getString(R.string.down_state_1));
                else if (fileBody.getLength() == 0)
                    holder.mFileMessageState.setText(context.getString(R.string.down_state_0));
            }
            if (getItemViewType(position) == CHAT_MSG_FILE_SEND) {
                // Outgoing files always show a fixed "sent" label, whatever their real send
                // status.
                holder.mFileMessageState.setText("已发送");
            }
            // Tapping the file name goes to onMsgFileReport, which downloads or opens the file.
            holder.mFileMessage.setOnClickListener(new ChattingListClickListener(position,
                    getItemViewType(position), this));
        }
        if (getItemViewType(position) == CHAT_MSG_VOICE_SEND || getItemViewType(position) == CHAT_MSG_VOICE_RECEIVE) {
            ECVoiceMessageBody voiceBody = (ECVoiceMessageBody) msg.getBody();
            int voiceTime = voiceBody.getDuration();
            holder.mVoiceTime.setText(context.getString(R.string.chat_voice_time, String.valueOf(voiceTime)));
            holder.mVoiceMessage = (ImageView) convertView.findViewById(R.id.chatting_item_msg_voice);
            ViewGroup.LayoutParams params = holder.mImageClickArea.getLayoutParams();
            // Width grows linearly with duration: min + max / 60 per second, so on a 1080 px
            // screen a 30 s clip is 108 + 9 * 30 = 378 px; clips over 60 s go past the maximum.
            params.width = (int) (mMinItemWith + mMaxItemWith / 60f * voiceTime);
            holder.mImageClickArea.setLayoutParams(params);
            if (getItemViewType(position) == CHAT_MSG_VOICE_SEND) {
                // The playing row gets a fresh three-frame looping animation at 250 ms per frame;
                // this is rebuilt on every bind of that row.
                if (mVoicePosition == position) {
                    AnimationDrawable drawable = new AnimationDrawable();
                    drawable.addFrame(context.getResources().getDrawable(R.drawable.chat_to_voice_playing_f1), 250);
                    drawable.addFrame(context.getResources().getDrawable(R.drawable.chat_to_voice_playing_f2), 250);
                    drawable.addFrame(context.getResources().getDrawable(R.drawable.chat_to_voice_playing_f3), 250);
                    drawable.setOneShot(false);
                    holder.mVoiceMessage.setImageDrawable(drawable);
                    drawable.start();
                }
            }
            if (getItemViewType(position) == CHAT_MSG_VOICE_SEND) {
                // Rows not playing reset to the static icon, which clears a playing animation left
                // on a recycled view.
                if (mVoicePosition != position) {
                    holder.mVoiceMessage.clearAnimation();
                    holder.mVoiceMessage.setImageResource(R.drawable.chat_to_voice_playing);
                }
            }
            if (getItemViewType(position) == CHAT_MSG_VOICE_RECEIVE) {
                if (mVoicePosition == position) {
                    AnimationDrawable drawable = new AnimationDrawable();
                    drawable.addFrame(context.getResources().getDrawable(R.drawable.chat_from_voice_playing_f1), 250);
                    drawable.addFrame(context.getResources().getDrawable(R.drawable.chat_from_voice_playing_f2), 250);
                    drawable.addFrame(context.getResources().getDrawable(R.drawable.chat_from_voice_playing_f3), 250);
                    drawable.setOneShot(false);
                    holder.mVoiceMessage.setImageDrawable(drawable);
                    drawable.start();
                }
            }
            if (getItemViewType(position) == CHAT_MSG_VOICE_RECEIVE) {
                if (mVoicePosition != position) {
                    holder.mVoiceMessage.clearAnimation();
                    holder.mVoiceMessage.setImageResource(R.drawable.chat_from_voice_playing);
                }
            }
            // The whole bubble area is the tap target for play and stop.
            holder.mImageClickArea.setOnClickListener(new ChattingListClickListener(position,
                    getItemViewType(position), this));
        }
        return convertView;
    }

    /**
     * Sets the outgoing state icon from the message status: a spinning icon while sending, hidden
     * on success, a tappable resend icon on failure. Any other status leaves the icon as it was.
     */
    private void processSendMsgState(ViewHolder holder, final ECMessage ecMessage, final int position) {
        switch (ecMessage.getMsgStatus()) {
            case SENDING:
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setClickable(false);
                animationSending = AnimationUtils.loadAnimation(context.getActivity(), R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                animationSending.setInterpolator(lin);
                // A repeat count of -1 makes the rotation loop until clearAnimation is called on
                // success or failure.
                animationSending.setRepeatCount(-1);
                holder.state.setBackgroundResource(R.drawable.update_search_loading);
                holder.state.startAnimation(animationSending);
                animationSending.startNow();
                break;
            case SUCCESS:
                holder.state.clearAnimation();
                holder.state.setVisibility(View.GONE);
                break;
            case FAILED:
                holder.state.clearAnimation();
                // The click listener checks the status again when tapped, so a message that has
                // changed status since binding does not trigger a resend prompt.
                holder.state.setClickable(true);
                holder.state.setBackgroundResource(R.drawable.msg_state_fail_resend_pressed);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ecMessage.getMsgStatus() == ECMessage.MessageStatus.FAILED) {
                            // Resend prompting is left to the fragment, which gets the message and
                            // its row position.
                            context.doResendMsgRetryTips(ecMessage, position);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Returns the positions whose timestamp should be shown: position 0 and each message whose
     * time, divided into 180000 ms (three-minute) buckets, falls in a different bucket than the
     * last shown one. For example, times 0, 100000 and 200000 ms give buckets 0, 0 and 1, so
     * positions 0 and 2. It must not be called on an empty list, since it reads the first message
     * unconditionally.
     */
    private List<Integer> timeShow() {
        List<Integer> list = new ArrayList<Integer>();
        list.add(0);
        long time = datas.get(0).getMsgTime();
        long currentTime = 0;
        long nextTime = 180 * 1000;
        long lastTime = 0;
        currentTime = time / nextTime;
        lastTime = currentTime;
        for (int i = 1; i < datas.size(); i++) {
            if ((datas.get(i).getMsgTime()) / nextTime != lastTime) {
                list.add(i);
                lastTime = datas.get(i).getMsgTime() / nextTime;
            }
        }
        return list;
    }

    /**
     * Child view cache for one row; only the fields for the row's type are set, the rest stay
     * null.
     */
    private class ViewHolder {
        private CircleImageView circleImageView;
        private TextView mNickName;
        private TextView time;
        private BQMMMessageText message;
        private ImageView state;
        private ImageView mImageMessage;
        private TextView mFileMessage;
        private TextView mFileMessageState;
        private FrameLayout mImageClickArea;
        private ImageView mVoiceMessage;
        private TextView mVoiceTime;
        private ImageView mImageGif;
    }


    @Override
    public void onMsgTextReport(int position) {
        if (TextUtils.isEmpty(datas.get(position).getUserData())) {
            final String[] items = {"复制消息"};
            new AlertDialog.Builder(context.getActivity())
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                ClipboardManager clip = (ClipboardManager) context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the message body text, not the sticker codes shown in the
                                // bubble.
                                clip.setPrimaryClip(ClipData.newPlainText("text", ((ECTextMessageBody) datas.get(position).getBody()).getMessage()));
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void onMsgImageReport(int position) {
        String imageUrl = null;
        if (CHAT_MSG_IMAGE_SEND == getItemViewType(position)) {
            imageUrl = ((ECImageMessageBody) datas.get(position).getBody()).getLocalUrl();
        }
        if (CHAT_MSG_IMAGE_RECEIVE == getItemViewType(position)) {
            imageUrl = ((ECImageMessageBody) datas.get(position).getBody()).getRemoteUrl();
        }
        Intent intent = new Intent(context.getActivity(), ImageViewActivity.class);
        intent.putExtra("imgUrl", imageUrl);
        context.getActivity().startActivity(intent);
    }

    @Override
    public void onMsgFileReport(int position) {
        ECFileMessageBody fileBody = (ECFileMessageBody) datas.get(position).getBody();
        // Taps do nothing while a download is running (1) or when a finished download (3) no
        // longer has its local file.
        if ((!FileAccessor.fileIsExists(fileBody.getLocalUrl()) && fileBody.getLength() == 3) ||
                fileBody.getLength() == 1) {
            return;
        }
        // Received files not yet downloaded (0) or failed (2) are marked in progress, saved, and
        // downloaded with this adapter as listener; the redraw shows the in-progress label right
        // away.
        if (CHAT_MSG_FILE_RECEIVE == getItemViewType(position) &&
                (fileBody.getLength() == 0 || fileBody.getLength() == 2)) {
            ((ECFileMessageBody) datas.get(position).getBody()).setLength(1);
            IMessageSqlManager.updateIMessageDownload(datas.get(position));
            SDKCoreHelper.getECChatManager().downloadMediaMessage(datas.get(position), this);
            notifyDataSetChanged();
            return;
        }
        // Every other case, including all sent files, opens the local file in a preview.
        CCPAppManager.doViewFilePreviewIntent(context.getActivity(), fileBody.getLocalUrl());
    }

    @Override
    public void onMsgVoiceReport(final int position) {
        MediaPlayTools mediaPlayTools = MediaPlayTools.getInstance();
        if (mediaPlayTools.isPlaying()) {
            mediaPlayTools.stop();
        }
        if (mVoicePosition == position) {
            mVoicePosition = -1;
            notifyDataSetChanged();
            return;
        } else {
            // On natural completion the position is reset so the row goes back to its static icon.
            mediaPlayTools.setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {

                @Override
                public void OnVoicePlayCompletion() {
                    mVoicePosition = -1;
                    notifyDataSetChanged();
                }
            });
            // Plays the body's local file, so voice messages must already have a local copy.
            mediaPlayTools.playVoice(((ECVoiceMessageBody) datas.get(position).getBody()).getLocalUrl(), false);
            setVoicePosition(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadMessageComplete(ECError error, ECMessage message) {
        if (error.errorCode == 200) {
            ECMessage localMessage = message;
            // A null message on success is dropped with no state update or broadcast.
            if (localMessage == null) {
                return;
            }
            ((ECFileMessageBody) localMessage.getBody()).setLength(3);
            IMessageSqlManager.updateIMessageDownload(localMessage);
            Intent recIntent = new Intent("FILE_DOWNLOAD_SUCCESS");
            recIntent.putExtra("downloadState", message.getMsgId());
            // Sent from the application context, so the receiver registered on the fragment's
            // activity gets it.
            MyApplication.getContext().sendBroadcast(recIntent);
        } else {
            ((ECFileMessageBody) message.getBody()).setLength(2);
            IMessageSqlManager.updateIMessageDownload(message);
            Intent recIntent = new Intent("FILE_DOWNLOAD_FAIL");
            recIntent.putExtra("downloadState", message.getMsgId());
            MyApplication.getContext().sendBroadcast(recIntent);
        }
    }

    /**
     * Must be called before the fragment's activity is destroyed, to undo the registration in the
     * constructor.
     */
    public void onDestroy() {
        context.getActivity().unregisterReceiver(internalReceiver);
    }

    /**
     * Listens for the download broadcasts and copies the result state onto the matching message in
     * the list by message id, since the list may hold a different object than the one the download
     * callback got.
     */
    private class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if ("FILE_DOWNLOAD_SUCCESS".equals(intent.getAction())) {
                String downloadState = intent.getStringExtra("downloadState");
                // Stops at the first message with a matching id; with no match nothing changes,
                // but the list is still redrawn.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getMsgId().equals(downloadState)) {
                        ((ECFileMessageBody) datas.get(i).getBody()).setLength(3);
                        break;
                    }
                }
            }
            if ("FILE_DOWNLOAD_FAIL".equals(intent.getAction())) {
                String downloadState = intent.getStringExtra("downloadState");
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getMsgId().equals(downloadState)) {
                        ((ECFileMessageBody) datas.get(i).getBody()).setLength(2);
                        break;
                    }
                }
            }
            // Runs for both actions, and for a non-null action that matches neither.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onProgress(String msgId, int totalByte, int progressByte) {
    }
}
