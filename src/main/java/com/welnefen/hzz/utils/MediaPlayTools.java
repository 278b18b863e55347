/*
 * Keeps one shared MediaPlayer for voice clips. playVoice releases any clip already loaded before
 * it starts the next, and the single completion listener hears both normal ends and failures. The
 * player is released on finish, on stop and on error, so isPlaying turns false and a used player
 * is never started again.
 */
package com.welnefen.hzz.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * 语音播放: one clip at a time.
 */
public class MediaPlayTools {

    public interface OnVoicePlayCompletionListener {
        void OnVoicePlayCompletion();
    }

    private static MediaPlayTools sInstance;
    private MediaPlayer mMediaPlayer;
    /**
     * Only one listener is held; setting another replaces it.
     */
    private OnVoicePlayCompletionListener mListener;

    public static MediaPlayTools getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayTools();
        }
        return sInstance;
    }

    public void setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener listener) {
        mListener = listener;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void stop() {
        if (mMediaPlayer != null) {
            // The field is nulled after release, so isPlaying and a second stop never touch a
            // released player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Plays the file through the earpiece or the speaker. The completion listener is called when
     * the clip ends, or right after this call when it cannot be played.
     */
    public void playVoice(String path, boolean isEarPhone) {
        // Releases the previous clip first, so two clips never play over each other.
        stop();
        mMediaPlayer = new MediaPlayer();
        // The voice-call stream goes to the earpiece, the music stream to the speaker.
        mMediaPlayer.setAudioStreamType(isEarPhone ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Released before the listener runs, so the listener can start another clip at
                // once.
                stop();
                if (mListener != null) {
                    mListener.OnVoicePlayCompletion();
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(path);
            // prepare blocks until the file is ready to play.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            LogUtil.e("MediaPlayTools", "playVoice " + path + ": " + e);
            stop();
            // Posted to the main thread, so the listener runs after playVoice has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.OnVoicePlayCompletion();
                    }
                }
            });
        }
    }
}
