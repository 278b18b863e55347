// Stand-in for the Yuntongxun IM/VoIP SDK person details (not served by any registry). The
// stand-in keeps none, so every account reads as version 0, MALE, no birthday.
package com.yuntongxun.ecsdk;

public class PersonInfo {

    public enum Sex {MALE, FEMALE}

    public int getVersion() {
        return 0;
    }

    public Sex getSex() {
        return Sex.MALE;
    }

    public String getBirth() {
        return "";
    }
}
