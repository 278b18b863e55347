/*
 * Callbacks showing a captured image and location, and reporting a successful submit.
 */
package com.welnefen.hzz.user.activity;

public interface IUpdateBillboardActivity {
    void updateImage(String imgPath, String tag, String time);

    void updateLocation(double latitude, double longitude);

    void onCommitSucceed();

}
