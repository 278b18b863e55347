/*
 * Shows a screen with a toolbar whose back arrow closes it and a text view filled with the
 * installed app version.
 */
package com.welnefen.hzz.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.utils.AppUtils;

//关于我们
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.contact_us), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView contact_us_version = findViewById(R.id.contact_us_version);
        // The contact_us_version string is a format pattern; the version name from AppUtils fills
        // its placeholder, so a version name of 1.2.0 appears inside that text.
        contact_us_version.setText(String.format(getString(R.string.contact_us_version), AppUtils.getVersionName(this)));
    }

    public static void showClass(Activity activity) {
        activity.startActivity(new Intent(activity, ContactUsActivity.class));
    }
}
