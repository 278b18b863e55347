/*
 * Fluent wrapper around one WaitDialog made by create(context). Each setter changes that dialog
 * and returns this for chaining. show displays the dialog, and dismiss hides it only while it is
 * showing.
 */
package com.welnefen.hzz.view.loadingdialog;

import android.content.Context;

import com.welnefen.hzz.view.WaitDialog;

/**
 * The app's loading dialog: a spinner dialog set up through a builder.
 */
public class LoadingDialog {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private WaitDialog dialog;

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    private LoadingDialog(Context context) {
        dialog = new WaitDialog(context);
    }

    /**
     * The spinner is the only style there is.
     */
    public LoadingDialog setStyle(Style style) {
        return this;
    }

    public LoadingDialog setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public LoadingDialog setDimAmount(float dimAmount) {
        // getWindow may return null, in which case the dim amount is not applied.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(dimAmount);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Because of the isShowing check, dismiss does nothing when called again or before show.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
