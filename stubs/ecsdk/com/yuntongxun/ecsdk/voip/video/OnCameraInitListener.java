// Stand-in for the Yuntongxun IM/VoIP SDK camera start listener (not served by any registry).
package com.yuntongxun.ecsdk.voip.video;

public interface OnCameraInitListener {
    void onCameraInit(boolean isCameraStatus);
}
