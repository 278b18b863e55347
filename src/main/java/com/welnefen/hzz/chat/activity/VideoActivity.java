package com.welnefen.hzz.chat.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.yuntongxun.ecsdk.voip.video.OnCameraInitListener;
import com.welnefen.hzz.R;
import com.welnefen.hzz.utils.ToastUtil;
import com.welnefen.hzz.utils.UserSharePreferences;

/**
 * 视频通话界面: the voice call screen with the other side's video large and this side's camera
 * small.
 */
public class VideoActivity extends VoIPCallActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initCallViews() {
        ECOpenGlView remoteView = findViewById(R.id.video_remote_view);
        ECOpenGlView localView = findViewById(R.id.video_local_view);
        remoteView.setGlType(ECOpenGlView.RenderType.RENDER_REMOTE);
        remoteView.setAspectMode(ECOpenGlView.AspectMode.CROP);
        localView.setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
        localView.setAspectMode(ECOpenGlView.AspectMode.CROP);
        // The capture view must be in the window for the camera to start; 1x1 keeps it unseen.
        ECCaptureView captureView = new ECCaptureView(this);
        captureView.setOnCameraInitListener(new OnCameraInitListener() {
            @Override
            public void onCameraInit(boolean isCameraStatus) {
                if (!isCameraStatus) {
                    ToastUtil.showLong(VideoActivity.this, R.string.voip_camera_occupation);
                }
            }
        });
        ((ViewGroup) findViewById(R.id.video_call_root)).addView(captureView, new FrameLayout.LayoutParams(1, 1));
        ECVoIPSetupManager setup = ECDevice.getECVoIPSetupManager();
        setup.setCaptureView(captureView);
        setup.setGlDisplayWindow(remoteView, localView);
        // camera 1 is the front one, at the 640x480 capability found at start-up
        setup.selectCamera(1, UserSharePreferences.getFrontCamera(), 15, ECVoIPSetupManager.Rotate.ROTATE_AUTO, true);
    }
}
