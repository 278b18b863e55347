package com.welnefen.hzz.chat.bean;

/**
 * One row of img_info: an image to send, kept in FileAccessor.getImagePathName() under the bare
 * file names bigImgPath and thumbImgPath.
 */
public class ImgInfo {
    private long id;
    private String bigImgPath;
    private String thumbImgPath;
    private boolean gif;

    public ImgInfo(long id, String bigImgPath, String thumbImgPath, boolean gif) {
        this.id = id;
        this.bigImgPath = bigImgPath;
        this.thumbImgPath = thumbImgPath;
        this.gif = gif;
    }

    public String getBigImgPath() {
        return bigImgPath;
    }

    public String getThumbImgPath() {
        return thumbImgPath;
    }

    public boolean isGif() {
        return gif;
    }
}
