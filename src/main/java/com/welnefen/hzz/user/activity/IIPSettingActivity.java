/*
 * View callbacks for the server address screen: show current addresses and ports as hints, then
 * finish.
 */
package com.welnefen.hzz.user.activity;

public interface IIPSettingActivity {
    void doFinish();

    void setIpHint(String ip);

    void setPortHint(String port);

    void setHtmlIpHint(String ip);

    void setHtmlPortHint(String port);

    void setFileSystemIpHint(String ip);

    void setFileSystemPortHint(String port);

}
