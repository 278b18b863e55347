package com.welnefen.hzz.utils;

/**
 * The app's status holder. The status lives in memory only, so it is -1 in
 * a new process until the login screen sets it (LoginActivity sets 2).
 */
public class AppStatusManager {
    private static AppStatusManager instance;
    private int appStatus = -1;

    public static AppStatusManager getInstance() {
        if (instance == null) {
            synchronized (AppStatusManager.class) {
                if (instance == null) {
                    instance = new AppStatusManager();
                }
            }
        }
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
