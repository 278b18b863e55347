package com.welnefen.hzz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.app.activity.SplashActivity;
import com.welnefen.hzz.login.activity.LoginActivity;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.view.WaitDialog;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import hzzserver.StandInServer;

/**
 * Runs the app from its start for tests: the server stand-in on 127.0.0.1, the IP setting
 * pointed at it, SplashActivity, the login screen and the main screen; and the steps every area's
 * tests take. As a JUnit rule it starts the stand-in before each test and stops it after it:
 * {@code @Rule public final AppTestSupport support = new AppTestSupport(); ... MainActivity main = support.loginToMain("zhangsan");}
 */
public class AppTestSupport extends ExternalResource {
    public static final String PASSWORD = "123456";
    private static final long TIMEOUT_MS = 20000;

    private StandInServer server;
    private ActivityController<LoginActivity> loginController;
    private ActivityController<MainActivity> mainController;

    /**
     * Starts the stand-in on a free port and writes the six IP-setting prefs (127.0.0.1 and its
     * port) that AppUtils reads.
     */
    @Override
    protected void before() {
        // Keeps the app's files (crash logs, Global.SAVE_PATH) in the test's own storage folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new StandInServer(0);
        server.start();
        String port = String.valueOf(server.getPort());
        prefs().edit()
                .putString("base_ip", "127.0.0.1").putString("base_port", port)
                .putString("base_html_ip", "127.0.0.1").putString("base_html_port", port)
                .putString("base_file_system_ip", "127.0.0.1").putString("base_file_system_port", port)
                .commit();
    }

    /** The app's preferences file (user, token, IP setting ...). */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("hzz_user_file", Context.MODE_PRIVATE);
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
        return waitForStarted(intent -> intent.getComponent() != null
                && intent.getComponent().getClassName().equals(activityClass.getName()));
    }

    /** Idles until an activity is started with the given action (a chooser, a viewer ...). */
    public static Intent waitForStartedAction(final String action) {
        return waitForStarted(intent -> action.equals(intent.getAction()));
    }

    private static Intent waitForStarted(final Predicate<Intent> wanted) {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Intent intent;
                while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                    if (wanted.test(intent)) {
                        found[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Builds (created, started, resumed, visible) the next activity of this class the app starts. */
    public static <T extends Activity> T buildStarted(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass, waitForStarted(activityClass)).setup().get();
    }

    /** The first fragment of the given type that the activity holds. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The number of data rows of a list with a BaseQuickAdapter (header, empty view, footer aside). */
    public static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Location on, permission granted and, when lon/lat are given, a last known GPS fix there. */
    public static void giveLocation(Double longitude, Double latitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (longitude != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(longitude);
            fix.setLatitude(latitude);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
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
     * Destroys the screens built here, stops the server and ends the app's work on the IM helper's
     * thread.
     */
    @Override
    protected void after() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        if (loginController != null && !loginController.get().isDestroyed()) {
            loginController.pause().stop().destroy();
        }
        server.stop();
        endImHelperWork();
    }

    /**
     * MainPresenter's offline-message check runs on the IM helper's thread 1 s after the IM login,
     * so a test that ends sooner would leave it to run in the next test, on that test's database.
     * As the end of the app's process would, this drops the queued work and waits for the running
     * one.
     */
    private static void endImHelperWork() {
        try {
            Field worker = ECHandlerHelper.class.getDeclaredField("WORKER");
            worker.setAccessible(true);
            ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) worker.get(null);
            executor.getQueue().clear();
            executor.submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
