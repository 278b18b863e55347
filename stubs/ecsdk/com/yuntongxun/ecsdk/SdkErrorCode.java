// Stand-in for the Yuntongxun IM/VoIP SDK error codes (not served by any registry). The failure
// values are the stand-in's own.
package com.yuntongxun.ecsdk;

public class SdkErrorCode {
    public static final int REQUEST_SUCCESS = 200;
    /** ECDevice.initial was not called (or unInitial was). */
    public static final int SDK_NOT_INIT = 170001;
    /** Login parameters, a message receiver or a call number are missing. */
    public static final int PARAMS_INVALID = 170002;
    /** No account is logged in. */
    public static final int SDK_NOT_LOGIN = 170003;
    /** A media message's file is missing or cannot be copied. */
    public static final int FILE_NOT_EXIST = 170004;
}
