package com.welnefen.hzz.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

/**
 * MIME type from a file name
 */
public class MimeTypesTools {

    /**
     * The type of the file's extension; the any-type when the extension is unknown.
     */
    public static String getMimeType(Context context, String fileName) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(DemoUtils.getExtensionName(fileName).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
