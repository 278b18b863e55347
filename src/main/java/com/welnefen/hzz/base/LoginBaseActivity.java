/*
 * Gives the login screen a single loading dialog and a long toast, built on SlidingActivity.
 */
package com.welnefen.hzz.base;

import android.os.Bundle;

import com.welnefen.hzz.utils.DialogUtil;
import com.welnefen.hzz.utils.ToastUtil;

/**
 * The app's base of the login screen: loading dialog and toast, without the
 * session check of BaseActivity.
 */
public class LoginBaseActivity extends SlidingActivity {
    /**
     * Created in onCreate. The null checks below cover calls made before onCreate has run.
     */
    private DialogUtil dialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogUtil = new DialogUtil(this);
    }

    /**
     * The isShowing checks make repeated calls harmless: a second showDialog while one is open
     * does nothing, and so does closeDialog when none is open.
     */
    public void showDialog() {
        if (dialogUtil != null && !dialogUtil.isShowing()) {
            dialogUtil.opendialog(false);
        }
    }

    public void closeDialog() {
        if (dialogUtil != null && dialogUtil.isShowing()) {
            dialogUtil.closedialog();
        }
    }

    public void showToast(String str) {
        ToastUtil.showLong(this, str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so that no loading dialog stays open once the activity is
        // destroyed.
        closeDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zeros removes the exit animation for every finish of a login screen.
        overridePendingTransition(0, 0);
    }
}
