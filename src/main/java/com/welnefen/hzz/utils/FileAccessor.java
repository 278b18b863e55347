package com.welnefen.hzz.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder holder. The folders live under &lt;storage&gt;/hzz and are
 * set and created by initFileAccess(), which InitializeService runs at start-up.
 */
public class FileAccessor {
    public static String APPS_ROOT_DIR;
    /** ACache folder of CCPAppManager. */
    public static String ATTACHMENT_FILE;
    /** Downloaded notice attachments. */
    public static String DOWN_FILE;
    /** Patrol screenshots. */
    public static String SCREENSHOT_FILE;
    public static String VOICE_FILE;
    public static String IMAGE_FILE;

    public static void initFileAccess() {
        APPS_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hzz";
        ATTACHMENT_FILE = APPS_ROOT_DIR + "/attachment";
        DOWN_FILE = APPS_ROOT_DIR + "/download";
        SCREENSHOT_FILE = APPS_ROOT_DIR + "/screenshot";
        VOICE_FILE = APPS_ROOT_DIR + "/voice";
        IMAGE_FILE = APPS_ROOT_DIR + "/image";
        String[] dirs = {ATTACHMENT_FILE, DOWN_FILE, SCREENSHOT_FILE, VOICE_FILE, IMAGE_FILE};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Returns null when the folder cannot be created.
     */
    public static File getVoicePathName() {
        return getDir(VOICE_FILE);
    }

    public static File getImagePathName() {
        return getDir(IMAGE_FILE);
    }

    private static File getDir(String path) {
        File file = new File(path);
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return file;
    }

    public static boolean fileIsExists(String path) {
        if (path == null || path.trim().length() == 0) {
            return false;
        }
        return new File(path).exists();
    }
}
