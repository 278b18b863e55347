/*
 * Contract for showing the current server addresses and for validating and saving edited ones.
 */
package com.welnefen.hzz.user.presenter;

public interface IIPSettingPresenter {

    void initShow();



    void doSaveIp(String ip,String port,String htmlIp,String htmlPort,String fileSystemIp,String fileSystemPort,String type);
}
