package com.welnefen.hzz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.app.activity.SplashActivity;
import com.welnefen.hzz.login.activity.LoginActivity;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.view.WaitDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import hzzserver.StandInServer;

/**
 * Runs the app from its start for tests: the server stand-in on 127.0.0.1, the IP setting
 * pointed at it, SplashActivity, the login screen and the main screen.
 * Typical use: {@code support = AppTestSupport.start(); MainActivity main = support.loginToMain("zhangsan"); ... support.stop();}
 */
public class AppTestSupport {
    public static final String PASSWORD = "123456";
    private static final long TIMEOUT_MS = 20000;

    private final StandInServer server;
    private ActivityController<LoginActivity> loginController;
    private ActivityController<MainActivity> mainController;

    private AppTestSupport(StandInServer server) {
        this.server = server;
    }

    /**
     * Starts the stand-in on a free port and writes the six IP-setting prefs (127.0.0.1 and its
     * port) that AppUtils reads.
     */
    public static AppTestSupport start() {
        // Keeps the app's files (crash logs, Global.SAVE_PATH) in the test's own storage folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandInServer server = new StandInServer(0);
        server.start();
        String port = String.valueOf(server.getPort());
        RuntimeEnvironment.getApplication().getSharedPreferences("hzz_user_file", Context.MODE_PRIVATE).edit()
                .putString("base_ip", "127.0.0.1").putString("base_port", port)
                .putString("base_html_ip", "127.0.0.1").putString("base_html_port", port)
                .putString("base_file_system_ip", "127.0.0.1").putString("base_file_system_port", port)
                .commit();
        return new AppTestSupport(server);
    }

    public int getPort() {
        return server.getPort();
    }

    /**
     * Launches SplashActivity and builds the LoginActivity it starts.
     */
    public LoginActivity openLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = waitForStarted(LoginActivity.class);
        loginController = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return loginController.get();
    }

    /**
     * Types the name and password on the login screen and clicks the login button.
     */
    public static void typeAndLogin(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /**
     * Logs in as the given user (password 123456) from the splash screen on, builds the main
     * screen and waits until its start-up requests have answered.
     */
    public MainActivity loginToMain(String userName) {
        typeAndLogin(openLogin(), userName, PASSWORD);
        Intent intent = waitForStarted(MainActivity.class);
        // BaseActivity ends the process when nobody is logged in: fail here instead.
        if (CCPAppManager.getPersonInfoBean() == null) {
            throw new AssertionError("login did not cache the person info");
        }
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof WaitDialog && dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
        // the pending count and the group sync answer after the five start-up requests
        settle(500);
        return mainController.get();
    }

    public ActivityController<MainActivity> getMainController() {
        return mainController;
    }

    /**
     * Idles the main looper (advancing its clock) until the next started activity is of the
     * given class, and returns its intent; fails after 20 s.
     */
    public static Intent waitForStarted(final Class<?> activityClass) {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Intent intent;
                while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activityClass.getName())) {
                        found[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * Idles the main looper in short steps, letting other threads answer, until the condition
     * holds; fails after 20 s.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            step();
        }
    }

    /**
     * Idles the main looper for about the given real time.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Destroys the screens built here and stops the server.
     */
    public void stop() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        if (loginController != null && !loginController.get().isDestroyed()) {
            loginController.pause().stop().destroy();
        }
        server.stop();
    }
}
