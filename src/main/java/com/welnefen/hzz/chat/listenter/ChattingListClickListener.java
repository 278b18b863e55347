/*
 * Routes clicks on chat message rows to a callback according to the row's type. A plain click
 * reports the position for types 2 to 7, in pairs, and a long press reports it for types 0 and 1.
 * Each instance is bound to one position and type when it is built.
 */
package com.welnefen.hzz.chat.listenter;

import android.view.View;

/**
 *	描述: 聊天页面item信息点击监听
 *
 */
public class ChattingListClickListener implements View.OnClickListener, View.OnLongClickListener {
    private int position;
    private int itemType;
    private OnResultReportCallback mOnResultReportCallback;

    /**
     * Position and type stay fixed for the life of the instance, and the callback is never
     * null-checked, so it must be non-null before any click.
     */
    public ChattingListClickListener(int position, int itemType, OnResultReportCallback mOnResultReportCallback) {
        this.position = position;
        this.itemType = itemType;
        this.mOnResultReportCallback = mOnResultReportCallback;
    }

    @Override
    public void onClick(View v) {
        // Types outside 2 to 7, including the text types 0 and 1, do nothing on a plain click.
        switch (itemType) {
            //图片消息
            case 2:
            case 3:
                mOnResultReportCallback.onMsgImageReport(position);
                break;
            //文件消息
            case 4:
            case 5:
                mOnResultReportCallback.onMsgFileReport(position);
                break;
            //语音消息
            case 6:
            case 7:
                mOnResultReportCallback.onMsgVoiceReport(position);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        //文本消息
        if (itemType == 0 || 1 == itemType) {
            mOnResultReportCallback.onMsgTextReport(position);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    public interface OnResultReportCallback {
        void onMsgTextReport(int position);

        void onMsgImageReport(int position);

        void onMsgFileReport(int position);

        void onMsgVoiceReport(int position);
    }
}
