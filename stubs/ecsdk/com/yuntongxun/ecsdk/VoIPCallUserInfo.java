// Stand-in for the Yuntongxun IM/VoIP SDK caller details (not served by any registry).
package com.yuntongxun.ecsdk;

public class VoIPCallUserInfo {
    private String nickName;
    private String phoneNumber;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
