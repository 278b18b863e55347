// Stand-in for the Yuntongxun IM/VoIP SDK camera capture size (not served by any registry).
package com.yuntongxun.ecsdk;

public class CameraCapability {
    private final int width;
    private final int height;

    public CameraCapability(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
