// Stand-in for the Yuntongxun IM/VoIP SDK voice message body (not served by any registry).
package com.yuntongxun.ecsdk.im;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {
    /** Seconds. */
    private int duration;

    public ECVoiceMessageBody(File file, int duration) {
        setFileName(file.getName());
        setLocalUrl(file.getAbsolutePath());
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
