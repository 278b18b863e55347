// Stand-in for the Yuntongxun IM/VoIP SDK video size report (not served by any registry).
package com.yuntongxun.ecsdk;

public class VideoRatio {
    private final int width;
    private final int height;

    public VideoRatio(int width, int height) {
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
