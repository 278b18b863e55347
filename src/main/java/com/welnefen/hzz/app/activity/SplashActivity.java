package com.welnefen.hzz.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.welnefen.hzz.R;
import com.welnefen.hzz.app.presenter.SplashPresenter;
import com.welnefen.hzz.login.activity.LoginActivity;

/**
 * The app's launcher. It is not a BaseActivity, whose session check would
 * end the process. It starts the config and map loading, then always opens the login screen.
 */
public class SplashActivity extends AppCompatActivity {
    private static final long DELAY = 1000;
    private SplashPresenter mPresenter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mOpenLogin = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mPresenter = new SplashPresenter(this);
        mPresenter.doResultConfig();
        mPresenter.getMapDatas();
        mHandler.postDelayed(mOpenLogin, DELAY);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mHandler.postDelayed(mOpenLogin, DELAY);
    }

    @Override
    protected void onStop() {
        mHandler.removeCallbacks(mOpenLogin);
        super.onStop();
    }
}
