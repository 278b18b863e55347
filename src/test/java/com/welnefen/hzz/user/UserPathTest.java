/*
 * Robolectric tests of the user tab and the screens reached from it, run through the app's
 * activities against the HTTP server that AppTestSupport starts, whose port support.getPort()
 * gives. Helpers log in as zhangsan and open the tab, the settings page or his first river. Two
 * static helpers wait for a shown dialog of a given class and click its buttons, letting the main
 * looper pass the click on. The tests cover the counts and rivers shown, river details and
 * billboards, a billboard update, settings kept in AppTestSupport.prefs() and logout, password
 * change, a server address change, the update offer and its download, and crash logs written and
 * sent at the next start.
 */
package com.welnefen.hzz.user;

import static com.welnefen.hzz.AppTestSupport.buildStarted;
import static com.welnefen.hzz.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;
import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.app.activity.SplashActivity;
import com.welnefen.hzz.bean.BillboardBean;
import com.welnefen.hzz.bean.FileDetailBean;
import com.welnefen.hzz.crash.CrashHandler;
import com.welnefen.hzz.crash.UploadCrashMessageService;
import com.welnefen.hzz.login.activity.LoginActivity;
import com.welnefen.hzz.patrol.PatrolSteps;
import com.welnefen.hzz.patrol.activity.PatrolRecordActivity;
import com.welnefen.hzz.user.activity.ChangePasswordActivity;
import com.welnefen.hzz.user.activity.ContactUsActivity;
import com.welnefen.hzz.user.activity.IPSettingActivity;
import com.welnefen.hzz.user.activity.MyRiverActivity;
import com.welnefen.hzz.user.activity.SettingActivity;
import com.welnefen.hzz.user.activity.UpdateBillboardActivity;
import com.welnefen.hzz.user.fragment.RiverQualityFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user tab's jobs, run through the app against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPathTest {
    /**
     * A fresh AppTestSupport for each test, whose server port also appears in the URLs the app
     * builds.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    /** Logs in as zhangsan (a river chief) and shows the user tab. */
    private MainActivity userTab() {
        MainActivity main = support.loginToMain("zhangsan");
        ((BottomNavigationBar) main.findViewById(R.id.main_bottom_nav)).selectTab(4);
        AppTestSupport.settle(200);
        return main;
    }

    private SettingActivity settings() {
        // Each call logs in again through userTab before opening settings.
        userTab().findViewById(R.id.user_setting_ll).performClick();
        return buildStarted(SettingActivity.class);
    }

    /** Opens the first of zhangsan's rivers from the user tab. */
    private MyRiverActivity firstRiver() {
        RecyclerView rivers = userTab().findViewById(R.id.user_my_river_rv);
        // Child 0 is the first laid-out row of the river list, here 东湖河.
        rivers.getChildAt(0).performClick();
        return buildStarted(MyRiverActivity.class);
    }

    /** Waits for a shown dialog of the given class and returns it. */
    static <T extends Dialog> T shown(Class<T> dialogClass) {
        // Both conditions are needed: the latest dialog must be of the asked class and also
        // showing, not one left over from an earlier step.
        AppTestSupport.waitUntil(() -> dialogClass.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return dialogClass.cast(ShadowDialog.getLatestDialog());
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    static void click(android.widget.Button button) {
        button.performClick();
        // The click reaches the dialog's listener through the main looper, so settle lets it run
        // before the caller asserts.
        AppTestSupport.settle(100);
    }

    @Test
    public void userTabShowsTheUserHisCountsAndHisRivers() {
        MainActivity main = userTab();

        assertEquals("张三", ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString());
        // the stand-in holds two patrols and three problems reported by zhangsan
        assertEquals("2", ((TextView) main.findViewById(R.id.user_patrol_count_tv)).getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.user_question_count_tv)).getText().toString());
        RecyclerView rivers = main.findViewById(R.id.user_my_river_rv);
        assertEquals(2, rivers.getAdapter().getItemCount());
        assertEquals("东湖河", ((TextView) rivers.getChildAt(0).findViewById(R.id.my_river_name_tv)).getText().toString());

        // the "my river" row folds the list away and opens it again
        main.findViewById(R.id.user_my_river_ll).performClick();
        // The first click on the row hides the river list and the second shows it again.
        assertEquals(android.view.View.GONE, rivers.getVisibility());
        main.findViewById(R.id.user_my_river_ll).performClick();
        assertEquals(android.view.View.VISIBLE, rivers.getVisibility());
    }

    @Test
    public void myPatrolRecordsOpensThePatrolHistory() {
        userTab().findViewById(R.id.user_my_patrol_ll).performClick();
        assertNotNull(AppTestSupport.waitForStarted(PatrolRecordActivity.class));
    }

    @Test
    public void myRiverShowsBasicInfoWaterQualityProjectAndBillboards() throws IOException {
        MyRiverActivity river = firstRiver();
        TabLayout tabs = river.findViewById(R.id.my_river_tab);
        // Four tabs, with the billboards on tab 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals(river.getString(R.string.my_river_billboard), String.valueOf(tabs.getTabAt(3).getText()));

        RecyclerView info = river.findViewById(R.id.river_basic_info_rv);
        // The basic info list has 12 rows, each a label and value such as "河道名称：东湖河".
        assertEquals(12, info.getAdapter().getItemCount());
        assertEquals("河道名称：东湖河", ((TextView) info.getChildAt(0)).getText().toString());

        ViewPager pager = river.findViewById(R.id.my_river_viewPager);
        pager.setCurrentItem(1);
        // settle gives the pager time to show page 1 before its fragment's WebView is read.
        AppTestSupport.settle(100);
        RiverQualityFragment quality = (RiverQualityFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        String url = shadowOf(quality.mWebView).getLastLoadedUrl();
        // The water-quality page URL is built from the server address and port with riverid=RV01,
        // the first river.
        assertEquals("http://127.0.0.1:" + support.getPort() + "/zyportal5/river/waterQuality.html?riverid=RV01", url);
        // the address the page was loaded from answers with the river's page
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("东湖河"));

        pager.setCurrentItem(3);
        RecyclerView boards = river.findViewById(R.id.river_billboard_recycler);
        // Waits for a bound row with its name view, since the billboards load asynchronously after
        // page 3 is shown.
        AppTestSupport.waitUntil(() -> boards.getChildCount() > 0 && boards.getChildAt(0).findViewById(R.id.river_billboard_name_et) != null);
        BillboardBean board = (BillboardBean) ((com.chad.library.adapter.base.BaseQuickAdapter) boards.getAdapter()).getData().get(0);
        assertEquals("RV01", board.getRiverid());
        assertEquals(board.getPublicsignsname(), ((TextView) boards.getChildAt(0).findViewById(R.id.river_billboard_name_et)).getText().toString());
        // The location field shows longitude then latitude, joined by a comma.
        assertEquals(board.getLon() + "," + board.getLat(), ((TextView) boards.getChildAt(0).findViewById(R.id.river_billboard_location_et)).getText().toString());
    }

    @Test
    public void updatingABillboardUploadsThePhotoSetsThePositionAndCommits() throws IOException {
        // The location is given before the update page opens, so its location field is prefilled
        // as "119.9531,31.7026".
        AppTestSupport.giveLocation(119.9531, 31.7026);
        MyRiverActivity river = firstRiver();
        ((ViewPager) river.findViewById(R.id.my_river_viewPager)).setCurrentItem(3);
        RecyclerView boards = river.findViewById(R.id.river_billboard_recycler);
        AppTestSupport.waitUntil(() -> boards.getChildCount() > 0 && boards.getChildAt(0).findViewById(R.id.river_billboard_update_tv) != null);
        boards.getChildAt(0).findViewById(R.id.river_billboard_update_tv).performClick();
        UpdateBillboardActivity update = PatrolSteps.buildStartedForResult(river, UpdateBillboardActivity.class);
        assertEquals("119.9531,31.7026", ((EditText) update.findViewById(R.id.river_billboard_location_et)).getText().toString());

        // the photo picked in the gallery is uploaded
        update.findViewById(R.id.river_billboard_add_iv).performClick();
        PatrolSteps.pickPhotos(update, PatrolSteps.photo("board.png"));
        // A fixed pause that gives the photo's upload time to finish before the commit.
        AppTestSupport.settle(1000);

        ((EditText) update.findViewById(R.id.river_billboard_name_et)).setText("东湖河公示牌（新）");
        update.findViewById(R.id.toolbar_commit).performClick();
        AppTestSupport.waitUntil(update::isFinishing);
        assertEquals(update.getString(R.string.river_billboard_update_succeed_hint), ShadowToast.getTextOfLatestToast());
        // The page ends with RESULT_OK and the succeed toast, which the river page then receives
        // through returnResult.
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());

        // back on the list, which reloads and shows the new name, position and photo
        PatrolSteps.returnResult(river, update);
        // The list reloads asynchronously, so the wait is on the new name rather than a fixed
        // delay.
        AppTestSupport.waitUntil(() -> "东湖河公示牌（新）".equals(((TextView) boards.getChildAt(0).findViewById(R.id.river_billboard_name_et)).getText().toString()));
        assertEquals("119.9531,31.7026", ((TextView) boards.getChildAt(0).findViewById(R.id.river_billboard_location_et)).getText().toString());
        BillboardBean saved = (BillboardBean) ((com.chad.library.adapter.base.BaseQuickAdapter) boards.getAdapter()).getData().get(0);
        String fileurl = ((FileDetailBean) saved.getFileDetail().get(0)).getFileurl();
        // The saved billboard's file is a .png and not /upload/board/hd0001.png, so the uploaded
        // photo is the one recorded.
        assertTrue(fileurl, fileurl.endsWith(".png") && !fileurl.equals("/upload/board/hd0001.png"));
    }

    @Test
    public void settingSwitchesAreStoredAndLogoutRestarts() {
        SettingActivity setting = settings();
        androidx.appcompat.widget.SwitchCompat auto = setting.findViewById(R.id.setting_auto_login);
        androidx.appcompat.widget.SwitchCompat save = setting.findViewById(R.id.setting_save_pw);
        androidx.appcompat.widget.SwitchCompat night = setting.findViewById(R.id.setting_night);

        // Both switches are forced off first so that each click below has a known effect.
        auto.setChecked(false);
        save.setChecked(false);
        // Turning auto login on also turns on saving the password, and both are stored.
        auto.performClick();
        // auto login needs the saved password
        assertTrue(prefs().getBoolean("is_auto_login", false));
        assertTrue(save.isChecked());
        assertTrue(prefs().getBoolean("is_save_pw", false));
        // Turning off password saving turns auto login off again.
        save.performClick();
        assertFalse(auto.isChecked());
        assertFalse(prefs().getBoolean("is_auto_login", true));
        night.setChecked(!night.isChecked());
        // Each default passed to getBoolean is the opposite of the expected value, so a missing
        // key fails the check.
        assertEquals(night.isChecked(), prefs().getBoolean("is_night", !night.isChecked()));

        setting.findViewById(R.id.setting_language_item).performClick();
        // Position 1 of the language dialog stores "cantonese" and updates the shown language.
        shown(AlertDialog.class).getListView().performItemClick(null, 1, 1);
        assertEquals("cantonese", prefs().getString("voice_language", ""));
        assertEquals(setting.getString(R.string.setting_cantonese), ((TextView) setting.findViewById(R.id.setting_language)).getText().toString());

        // Auto login is turned on just before logout, to show that logout clears it.
        auto.setChecked(true);
        setting.findViewById(R.id.setting_login_out).performClick();
        click(shown(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(prefs().getBoolean("is_auto_login", true));
        assertNotNull(AppTestSupport.waitForStarted(SplashActivity.class));
        // Logout clears auto login, starts the splash screen and closes settings.
        assertTrue(setting.isFinishing());
    }

    /**
     * Fills the three password fields and confirms. It returns the page without waiting, so
     * callers wait for the result they expect.
     */
    private ChangePasswordActivity typePasswords(String original, String fresh, String repeat) {
        settings().findViewById(R.id.setting_change_password).performClick();
        ChangePasswordActivity change = buildStarted(ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.original_password)).setText(original);
        ((EditText) change.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) change.findViewById(R.id.repetition_new_password)).setText(repeat);
        change.findViewById(R.id.confirm_change).performClick();
        return change;
    }

    @Test
    public void newPasswordWorksAtTheNextLoginAndTheOldOneNoLonger() {
        // "123456" is the password zhangsan logs in with, and the new one repeats correctly.
        typePasswords("123456", "654321", "654321");
        click(shown(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE));
        // After the confirm dialog the app goes back to the splash screen, so the next login is a
        // new one.
        AppTestSupport.waitForStarted(SplashActivity.class);

        LoginActivity login = support.openLogin();
        AppTestSupport.typeAndLogin(login, "zhangsan", "123456");
        String refusal = login.getString(R.string.login_error);
        // The old password is refused with the login_error toast, and only then is the new one
        // tried.
        AppTestSupport.waitUntil(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.typeAndLogin(login, "zhangsan", "654321");
        assertNotNull(AppTestSupport.waitForStarted(MainActivity.class));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        ChangePasswordActivity change = typePasswords("000000", "654321", "654321");
        AppTestSupport.settle(200);

        TextInputLayout wrapper = change.findViewById(R.id.original_password_wrapper);
        // A wrong old password shows its error on the field's wrapper; the page stays open and
        // starts nothing else.
        assertEquals(change.getString(R.string.password_original_password_error), String.valueOf(wrapper.getError()));
        assertFalse(change.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void contactUsShowsTheVersion() {
        settings().findViewById(R.id.setting_contact_us).performClick();
        ContactUsActivity contact = buildStarted(ContactUsActivity.class);
        // The version line is expected to read 1.0.
        assertEquals("当前版本：1.0", ((TextView) contact.findViewById(R.id.contact_us_version)).getText().toString());
    }

    @Test
    public void ipSettingRefusesABadAddressAndTheNextRequestUsesAGoodOne() throws IOException {
        settings().findViewById(R.id.setting_ip_item).performClick();
        IPSettingActivity ip = buildStarted(IPSettingActivity.class);
        EditText address = ip.findViewById(R.id.ip_setting_ip);
        EditText port = ip.findViewById(R.id.ip_setting_port);

        address.setText("256.1.1.1");
        ip.findViewById(R.id.toolbar_commit).performClick();
        assertEquals(ip.getString(R.string.setting_ip_error), ShadowToast.getTextOfLatestToast());
        assertEquals("127.0.0.1", prefs().getString("base_ip", ""));

        // a second server that notes the paths asked of it
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, which is read back from getAddress().
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Records each asked path and answers every request with the body {"code":1}.
        other.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"code\":1}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // The finally block stops the second server even when an assertion fails.
        try {
            address.setText("127.0.0.1");
            port.setText(String.valueOf(other.getAddress().getPort()));
            ip.findViewById(R.id.toolbar_commit).performClick();
            // Saving goes through a confirm dialog; its positive button stores the new port.
            click(shown(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals(String.valueOf(other.getAddress().getPort()), prefs().getString("base_port", ""));

            // the app restarts at the splash screen, whose first request goes to the new address
            buildStarted(SplashActivity.class);
            AppTestSupport.waitUntil(() -> !asked.isEmpty());
            // The first path asked is /Param/Parameter/getAllParam.
            assertEquals("/Param/Parameter/getAllParam", asked.get(0));
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void newerVersionIsOfferedAndItsDownloadStarts() {
        SettingActivity setting = settings();
        setting.findViewById(R.id.setting_check_update).performClick();
        android.app.AlertDialog offer = shown(android.app.AlertDialog.class);
        // The offer names 1.0.1, newer than the 1.0 shown under Contact us.
        assertTrue(String.valueOf(shadowOf(offer).getMessage()).contains("1.0.1"));

        click(offer.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        DownloadManager downloads = (DownloadManager) setting.getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting the offer queues exactly one download.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The download id is kept in preferences as a string, and it is parsed back to find the
        // queued request.
        long id = Long.parseLong(prefs().getString("update_download_id", ""));
        assertEquals("http://127.0.0.1:" + support.getPort() + "/zyportal5/other/hzt.apk",
                String.valueOf(shadowOf(shadowOf(downloads).getRequest(id)).getUri()));
        // The offered version is stored alongside the id.
        assertEquals("1.0.1", prefs().getString("update_download_version", ""));
    }

    @Test
    public void crashLogIsWrittenAndUploadedAtTheNextStart() throws Exception {
        // Bugly's handler, which the app's handler passes the crash on to, ends the process: the
        // crash here goes to the app's handler alone
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The app's crash handler is installed again after the default handler was cleared.
        CrashHandler.init(RuntimeEnvironment.getApplication());
        Application app = RuntimeEnvironment.getApplication();
        // Drains any services already started so that the count after the next start sees only new
        // ones.
        while (shadowOf(app).getNextStartedService() != null) {
            // the start-up one, if any
        }
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in a background thread");
        });
        crashing.start();
        // join makes sure the handler has finished writing the log before the folder is read.
        crashing.join();
        File dir = new File(Environment.getExternalStorageDirectory(), "hzz/crash");
        File[] logs = dir.listFiles();
        assertNotNull(logs);
        assertTrue(logs.length > 0);
        // logs[0] holds the exception message, so the crash itself is in the log.
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom in a background thread"));

        // the next start hands each log to the upload service, which removes it once stored
        app.onCreate();
        List<Intent> started = new ArrayList<>();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            started.add(service);
        }
        // One upload service start for each crash log file.
        assertEquals(logs.length, started.size());
        for (Intent intent : started) {
            assertEquals(UploadCrashMessageService.class.getName(), intent.getComponent().getClassName());
            // Each service is created and started by hand with its intent, which runs the upload.
            Robolectric.buildService(UploadCrashMessageService.class, intent).create().startCommand(0, 1);
        }
        // Each stored log is removed, so the folder empties.
        AppTestSupport.waitUntil(() -> dir.listFiles().length == 0);

        // and the start after that has nothing to send
        app.onCreate();
        // With no logs left, the start after that launches no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
