/*
 * Connects the settings screen to a SettingModel that is built from the same activity. getSettings
 * reads each stored value and pushes it into the view. The switch handlers write changes straight
 * to the model and do not read them back. Language is stored as a key and shown as a localized
 * label, and indexes 0, 1 and 2 select the three options.
 */
package com.welnefen.hzz.user.presenter;

import com.welnefen.hzz.R;
import com.welnefen.hzz.user.activity.SettingActivity;
import com.welnefen.hzz.user.model.SettingModel;

public class SettingPresenter implements ISettingPresenter {

    private SettingActivity mView;
    private SettingModel mModel;

    public SettingPresenter(SettingActivity view) {
        mView = view;
        mModel = new SettingModel(mView);
    }

    @Override
    public void getSettings() {
        // Reads seven stored settings from the model and passes each one to the view; the
        // presenter keeps no copy of them.
        mView.setAutoLogin(mModel.getAutoLogin());
        mView.setSavePassWord(mModel.getSavePw());
        mView.setTheVersion(mModel.getTheVersion());
        mView.setIsNight(mModel.getIsNight());
        mView.setLanguage(mModel.getLanguage());
        mView.setIp(mModel.getIp());
        mView.setPort(mModel.getPort());
    }

    @Override
    public void setAutoLogin(boolean isChecked) {
        mModel.setAutoLogin(isChecked);
    }

    @Override
    public void setSavePw(boolean isChecked) {
        mModel.setSavePw(isChecked);
    }

    @Override
    public void checkUpdate(boolean byUser) {
        mModel.checkUpdate(byUser, mView);
    }

    @Override
    public void setIsNight(boolean isChecked) {
        mModel.setIsNight(isChecked);
        changeSkin();

    }

    @Override
    public void saveLanguage(int languageType) {
        String language = "";
        String type = "";
        // An index outside 0 to 2 goes to default, which saves an empty type and shows an empty
        // label; index 1, for example, saves "cantonese" and shows the localized Cantonese label.
        switch (languageType) {
            case 0:
                language = mView.getString(R.string.setting_mandarin);
                type = "mandarin";
                break;
            case 1:
                language = mView.getString(R.string.setting_cantonese);
                type = "cantonese";
                break;
            case 2:
                language = mView.getString(R.string.setting_lmz);
                type = "lmz";
                break;
            default:
                break;
        }
        mModel.saveLanguage(type);
        mView.setLanguage(language);
    }

    @Override
    public int getLanguageType() {
        String language = mModel.getLanguage();
        // Turns the stored language back into an index by comparing it with the localized labels;
        // a value that matches none of them returns 0, the first option.
        if(language.equals(mView.getString(R.string.setting_mandarin))){
            return 0;
        }else if(language.equals(mView.getString(R.string.setting_cantonese))){
            return 1;
        }else if(language.equals(mView.getString(R.string.setting_lmz))){
            return 2;
        }
        return 0;
    }

    private void changeSkin() {
        mModel.getIsNight();
    }
}
