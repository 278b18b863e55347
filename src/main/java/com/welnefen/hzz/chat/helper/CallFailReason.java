package com.welnefen.hzz.chat.helper;

import com.yuntongxun.ecsdk.SdkErrorCode;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.MyApplication;

/**
 * Text for the reason a call failed.
 */
public class CallFailReason {

    /** The reason the call screens send when the user refuses a call. */
    public static final int REASON_REFUSED = 175603;

    public static String getCallFailReason(int reason) {
        int text;
        switch (reason) {
            case REASON_REFUSED:
                text = R.string.voip_fail_refused;
                break;
            case SdkErrorCode.SDK_NOT_LOGIN:
                text = R.string.voip_fail_not_login;
                break;
            case SdkErrorCode.PARAMS_INVALID:
                text = R.string.voip_fail_number;
                break;
            default:
                text = R.string.voip_fail_call;
                break;
        }
        return MyApplication.getContext().getString(text);
    }
}
