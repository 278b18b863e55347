/*
 * Base activity that, after the normal onCreate, binds a SlidingLayout to itself whenever
 * enableSliding returns true. The default is true, and subclasses override it to opt out.
 */
package com.welnefen.hzz.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 如果继承此类的Activity中不需要侧滑，可以通过重写enableSliding()方法，
 * 返回false，即可以关闭侧滑功能
 */
public abstract class SlidingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableSliding()) {
            // 关键代码，绑定
            new SlidingLayout(this).bindActivity(this);
        }
    }


    protected boolean enableSliding() {
        return true;
    }

}
