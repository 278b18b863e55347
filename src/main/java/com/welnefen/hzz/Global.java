package com.welnefen.hzz;

import android.os.Environment;

/**
 * The app's constants class.
 */
public class Global {
    /**
     * Folder of the downloaded update (hzt.apk): the storage root UpdateService writes to.
     */
    public static final String SAVE_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
}
