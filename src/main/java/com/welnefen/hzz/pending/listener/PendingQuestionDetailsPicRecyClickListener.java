/*
 * Receives a tapped picture's url together with the view that showed it.
 */
package com.welnefen.hzz.pending.listener;

import android.view.View;

/**
 * 待办事项图片Recycler的点击事件
 */
public interface PendingQuestionDetailsPicRecyClickListener {
    void click(String url, View imageView);                         //图片点击放大查看
}
