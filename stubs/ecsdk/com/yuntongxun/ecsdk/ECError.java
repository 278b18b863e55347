// Stand-in for the Yuntongxun IM/VoIP SDK class of the same name (not served by any registry).
package com.yuntongxun.ecsdk;

/**
 * Result of an SDK request; errorCode 200 ({@link SdkErrorCode#REQUEST_SUCCESS}) is success.
 */
public class ECError {
    public int errorCode;

    public ECError(int errorCode) {
        this.errorCode = errorCode;
    }
}
