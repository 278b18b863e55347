/*
 * Draws divider lines between RecyclerView items with DividerItemDecoration's standard behaviour,
 * the theme's list divider, adding nothing of its own.
 */
package com.welnefen.hzz.utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * RecyclerView 分割线 (orientation: LinearLayoutManager.VERTICAL or HORIZONTAL)
 */
public class MyDecoration extends DividerItemDecoration {

    public MyDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
