/*
 * Shows the saved or default server, html and file-system addresses as hints in IPSettingActivity
 * and saves edited ones through SettingModel. doSaveIp treats an empty field as left unchanged. It
 * first validates every non-empty field and stops at the first bad one with a toast; it then
 * refuses a save when all six fields are empty, and finally writes only the non-empty fields. A
 * confirmation dialog follows, whose OK button closes the activity.
 */
package com.welnefen.hzz.user.presenter;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.welnefen.hzz.R;
import com.welnefen.hzz.user.activity.IPSettingActivity;
import com.welnefen.hzz.user.model.SettingModel;
import com.welnefen.hzz.utils.AppUtils;

public class IPSettingPresenter implements IIPSettingPresenter {
    private IPSettingActivity mView;
    private SettingModel mModel;

    public IPSettingPresenter(IPSettingActivity view) {
        this.mView = view;
        mModel = new SettingModel(view);
    }

    @Override
    public void initShow() {
        // The values go in as hints rather than text, so a field the user does not touch stays
        // empty and is skipped on save.
        mView.setIpHint(mModel.getIp());
        mView.setPortHint(mModel.getPort());
        mView.setHtmlIpHint(mModel.getHtmlIp());
        mView.setHtmlPortHint(mModel.getHtmlPort());
        mView.setFileSystemIpHint(mModel.getFileSystemIp());
        mView.setFileSystemPortHint(mModel.getFileSystemPort());
    }

    @Override
    public void doSaveIp(String ip, String port, String htmlIp, String htmlPort, String fileSystemIp, String fileSystemPort,String type) {
        // All validation happens before any write, so one bad field means nothing is saved. For
        // example, a valid ip with a port that isBoolPort rejects stores neither.
        if(!ip.equals("")){
            if(!AppUtils.isBoolIp(ip)){
                mView.showToast(mView.getString(R.string.setting_ip_error));
                return;
            }
        }
        if(!port.equals("")){
            if(!AppUtils.isBoolPort(port)){
                mView.showToast(mView.getString(R.string.setting_port_error));
                return;
            }
        }
        if(!htmlIp.equals("")){
            if(!AppUtils.isBoolIp(htmlIp)){
                mView.showToast(mView.getString(R.string.setting_ip_error));
                return;
            }
        }
        if(!htmlPort.equals("")){
            if(!AppUtils.isBoolPort(htmlPort)){
                mView.showToast(mView.getString(R.string.setting_port_error));
                return;
            }
        }
        if(!fileSystemIp.equals("")){
            if(!AppUtils.isBoolIp(fileSystemIp)){
                mView.showToast(mView.getString(R.string.setting_ip_error));
                return;
            }
        }
        if(!fileSystemPort.equals("")){
            if(!AppUtils.isBoolPort(fileSystemPort)){
                mView.showToast(mView.getString(R.string.setting_port_error));
                return;
            }
        }
        // Reached only when each filled field is valid; if no field is filled there is nothing to
        // save, so no dialog appears.
        if(ip.equals("") && port.equals("") && htmlIp.equals("") && htmlPort.equals("") && fileSystemIp.equals("")&& fileSystemPort.equals("")){
            mView.showToast(mView.getString(R.string.setting_ip_no_need_save));
            return;
        }
        if(!ip.equals("")){
            mModel.setIp(ip);
        }
        if(!port.equals("")){
            mModel.setPort(port);
        }
        if(!htmlIp.equals("")){
            mModel.setHtmlIp(htmlIp);
        }
        if(!htmlPort.equals("")){
            mModel.setHtmlPort(htmlPort);
        }
        if(!fileSystemIp.equals("")){
            mModel.setFileSystemIp(fileSystemIp);
        }
        if(!fileSystemPort.equals("")){
            mModel.setFileSystemPort(fileSystemPort);
        }
        // A type of "0" selects the first success message and any other string selects the second;
        // a null type throws a NullPointerException here.
        if(type.equals("0")){
            showDialog(mView.getString(R.string.setting_ip_save_success_hint));
        }else{
            showDialog(mView.getString(R.string.setting_ip_save_success_hint_two));
        }
    }

    /**
     * The dialog is built on the activity, and its OK button calls the activity's doFinish.
     */
    private void showDialog(String message){
        new AlertDialog.Builder(mView)
                .setMessage(message)
                .setPositiveButton(mView.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mView.doFinish();
                    }
                })
                .create()
                .show();
    }
}
