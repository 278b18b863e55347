// Stand-in for the Yuntongxun IM/VoIP SDK camera capture view (not served by any registry): an
// empty View that reports the camera started once it is attached to a window.
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.view.View;

public class ECCaptureView extends View {
    private OnCameraInitListener listener;

    public ECCaptureView(Context context) {
        super(context);
    }

    public void setOnCameraInitListener(OnCameraInitListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onCameraInit(true);
        }
    }
}
