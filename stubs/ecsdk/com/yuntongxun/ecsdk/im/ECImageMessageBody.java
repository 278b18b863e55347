// Stand-in for the Yuntongxun IM/VoIP SDK image message body (not served by any registry).
package com.yuntongxun.ecsdk.im;

public class ECImageMessageBody extends ECFileMessageBody {
}
