// Stand-in for the app's missing class of this name, written from its callers in this repo.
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
