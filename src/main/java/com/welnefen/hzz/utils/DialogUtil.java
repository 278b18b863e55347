/*
 * Holds at most one WaitDialog per helper, made on the first opendialog and reused after that.
 * closedialog before any open does nothing, and isShowing stays false until then.
 */
package com.welnefen.hzz.utils;

import android.content.Context;

import com.welnefen.hzz.view.WaitDialog;

/**
 * The app's loading-dialog helper: a modal spinner.
 */
public class DialogUtil {
    private Context context;
    private WaitDialog dialog;

    public DialogUtil(Context context) {
        this.context = context;
    }

    public void opendialog(boolean cancelable) {
        if (dialog == null) {
            dialog = new WaitDialog(context);
        }
        // Set again on every open, so a reused dialog follows the latest choice.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void closedialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
