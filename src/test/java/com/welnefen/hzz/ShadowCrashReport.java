package com.welnefen.hzz;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow (registered in robolectric.properties): MyApplication's crash-report set-up does
 * nothing under tests, so no test reaches the crash-report service on the internet.
 */
@Implements(CrashReport.class)
public class ShadowCrashReport {

    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
