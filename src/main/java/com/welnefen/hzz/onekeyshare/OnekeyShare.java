package com.welnefen.hzz.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served by any registry): shares the image through
 * Android's own share sheet (ACTION_SEND chooser). Only the members the app calls.
 */
public class OnekeyShare {
    private String imagePath;
    private String site;

    public void disableSSOWhenAuthorize() {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void show(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(imagePath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, site);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
