package com.welnefen.hzz.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件名、摘要和语音时长等小工具
 */
public class DemoUtils {

    /** AMR-NB frame sizes in bytes (header byte included) by frame type; 0 for an unused type. */
    private static final int[] AMR_FRAME_SIZES = {13, 14, 16, 18, 20, 21, 27, 32, 6, 0, 0, 0, 0, 0, 0, 1};

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text after the last ".", or "" when there is none: "a/b.amr" gives "amr".
     */
    public static String getExtensionName(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * The last part of a path: "/sdcard/a/b.txt" gives "b.txt".
     */
    public static String getFilename(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The text after the last separator: ("tel=123", "=") gives "123".
     */
    public static String getLastwords(String text, String separator) {
        return text.substring(text.lastIndexOf(separator) + separator.length());
    }

    /**
     * Whole seconds of an AMR-NB file (20 ms a frame); 0 when it cannot be read.
     */
    public static int calculateVoiceTime(String path) {
        long frames = 0;
        try (InputStream in = new FileInputStream(path)) {
            if (in.skip(6) != 6) {
                return 0;
            }
            int header;
            while ((header = in.read()) >= 0) {
                int size = AMR_FRAME_SIZES[(header >> 3) & 0x0F];
                if (size == 0 || in.skip(size - 1) != size - 1) {
                    break;
                }
                frames++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (int) (frames * 20 / 1000);
    }
}
