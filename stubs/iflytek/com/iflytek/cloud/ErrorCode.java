// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The speech service cannot be reached (there is none behind this stand-in). */
    public static final int ERROR_NO_NETWORK = 20001;
}
