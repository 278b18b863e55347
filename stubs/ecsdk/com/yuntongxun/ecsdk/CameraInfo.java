// Stand-in for the Yuntongxun IM/VoIP SDK camera description (not served by any registry).
package com.yuntongxun.ecsdk;

public class CameraInfo {
    public CameraCapability[] caps;

    public CameraInfo(CameraCapability[] caps) {
        this.caps = caps;
    }
}
