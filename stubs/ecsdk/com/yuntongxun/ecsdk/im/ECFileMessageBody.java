// Stand-in for the Yuntongxun IM/VoIP SDK file message body (not served by any registry).
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * A file carried by a message. localUrl is the path on this device; remoteUrl is where the
 * stand-in's downloadMediaMessage copies it from (the sender's path).
 */
public class ECFileMessageBody extends ECMessageBody {
    private String fileName;
    private String localUrl;
    private String remoteUrl;
    private long length;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Not kept: nothing reads it. */
    public void setFileExt(String fileExt) {
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
