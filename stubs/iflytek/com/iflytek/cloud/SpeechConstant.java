// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): recognizer parameter names and values.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String TYPE_CLOUD = "cloud";
}
