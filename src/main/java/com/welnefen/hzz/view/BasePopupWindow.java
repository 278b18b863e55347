/*
 * PopupWindow preset to take focus and to close on a touch outside it or on Back.
 */
package com.welnefen.hzz.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 弹出窗口：获取焦点，点击外部或返回键关闭
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets the window handle outside touches; a transparent one
        // draws nothing.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
