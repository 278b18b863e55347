/*
 * Dialog whose whole content is an indeterminate ProgressBar on a transparent window with no title
 * bar; a touch outside does not close it.
 */
package com.welnefen.hzz.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The app's wait dialog: a modal spinner without a title.
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }
}
