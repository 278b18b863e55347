// Stand-in for the Yuntongxun IM/VoIP SDK call settings (not served by any registry): keeps the
// speaker and mute switches, reports two cameras, and shows no video.
package com.yuntongxun.ecsdk;

import android.media.AudioManager;

import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

public class ECVoIPSetupManager {

    public enum Rotate {ROTATE_AUTO}

    private boolean loudSpeaker;
    private boolean mute;

    ECVoIPSetupManager() {
    }

    public void setVoIPCallUserInfo(VoIPCallUserInfo info) {
    }

    public void enableLoudSpeaker(boolean enable) {
        loudSpeaker = enable;
    }

    public boolean getLoudSpeakerStatus() {
        return loudSpeaker;
    }

    public void setMute(boolean on) {
        mute = on;
    }

    public boolean getMuteStatus() {
        return mute;
    }

    public void selectCamera(int cameraIndex, int capabilityIndex, int fps, Rotate rotate, boolean force) {
    }

    public void setBeautyFilter(boolean enable) {
    }

    public void setCaptureView(ECCaptureView view) {
    }

    public void setGlDisplayWindow(ECOpenGlView remote, ECOpenGlView local) {
    }

    public int getStreamType() {
        return AudioManager.STREAM_VOICE_CALL;
    }

    /** Index 0 (rear) and 1 (front), each offering 320x240, 640x480 and 1280x720. */
    public CameraInfo[] getCameraInfos() {
        CameraInfo[] infos = new CameraInfo[2];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new CameraInfo(new CameraCapability[]{new CameraCapability(320, 240),
                    new CameraCapability(640, 480), new CameraCapability(1280, 720)});
        }
        return infos;
    }
}
