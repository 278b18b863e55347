// Stand-in for the Yuntongxun IM/VoIP SDK caller details (not served by any registry). No far side
// ever sees them, so they are not kept.
package com.yuntongxun.ecsdk;

public class VoIPCallUserInfo {

    public void setNickName(String nickName) {
    }

    public void setPhoneNumber(String phoneNumber) {
    }
}
