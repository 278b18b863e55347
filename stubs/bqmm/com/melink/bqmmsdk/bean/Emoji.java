// Stand-in for the BQMM emoji SDK's sticker bean (not served by any registry). The stand-in
// keyboard offers no stickers, so none is ever made.
package com.melink.bqmmsdk.bean;

public class Emoji {
    private String emoText;
    private String mainImage;
    private String thumbail;

    public String getEmoText() {
        return emoText;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getThumbail() {
        return thumbail;
    }
}
