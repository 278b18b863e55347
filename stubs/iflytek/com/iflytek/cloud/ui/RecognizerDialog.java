// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the dictation dialog. There is no
// speech service here, so showing it tells the user so and reports a SpeechError to the listener;
// the parameters are not kept.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog extends Dialog {
    private static final String NO_SERVICE = "语音识别服务不可用";

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        TextView message = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setGravity(Gravity.CENTER);
        message.setText(NO_SERVICE);
        setContentView(message);
        if (initListener != null) {
            initListener.onInit(ErrorCode.SUCCESS);
        }
    }

    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onError(new SpeechError(ErrorCode.ERROR_NO_NETWORK, NO_SERVICE));
        }
    }

    public void destroy() {
        dismiss();
    }
}
