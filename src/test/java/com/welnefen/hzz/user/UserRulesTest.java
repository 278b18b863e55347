/*
 * Drives each user-tab screen through Robolectric with a session already logged in, then checks
 * the toast, input error, dialog, stored preference, notification or finishing state that follows
 * a click or key press. The AppTestSupport rule and the build/intentFor helpers are shared by
 * every test. Dialogs are found and pressed through UserPathTest.shown and UserPathTest.click.
 * Billboard tests set the device location through AppTestSupport.giveLocation before the screen is
 * built. The update test downloads from the local server on support.getPort().
 */
package com.welnefen.hzz.user;

import static com.welnefen.hzz.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.Global;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.BillboardBean;
import com.welnefen.hzz.bean.FileDetailBean;
import com.welnefen.hzz.update.UpdateService;
import com.welnefen.hzz.user.activity.ChangePasswordActivity;
import com.welnefen.hzz.user.activity.IPSettingActivity;
import com.welnefen.hzz.user.activity.MyRiverActivity;
import com.welnefen.hzz.user.activity.SettingActivity;
import com.welnefen.hzz.user.activity.UpdateBillboardActivity;
import com.welnefen.hzz.user.fragment.RiverQualityFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Rules the user tab's jobs rest on: the password checks, the IP checks, what a billboard commit
 * needs, the location the billboard screen needs, the version compare, where the update service
 * puts the package, and Back on the water-quality page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {
    /**
     * JUnit needs this field to be public. setUp uses this instance to log in, and the
     * update-service test uses it for the local server port.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Before
    public void setUp() {
        // Runs before each test, so every screen opens with the same logged-in user already in
        // place.
        support.loginToMain("zhangsan");
    }

    /**
     * setup() runs the activity through create, start and resume, so its views exist and their
     * click listeners are attached before the test touches them.
     */
    private static <T extends android.app.Activity> T build(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * An explicit intent built on the application context; tests chain putExtra onto it for the
     * extras each screen reads.
     */
    private static Intent intentFor(Class<?> activityClass) {
        return new Intent(RuntimeEnvironment.getApplication(), activityClass);
    }

    @Test
    public void newPasswordMustHaveNoSpaceMatchItsRepeatAndDifferFromTheOld() {
        ChangePasswordActivity change = build(ChangePasswordActivity.class, intentFor(ChangePasswordActivity.class));
        EditText original = change.findViewById(R.id.original_password);
        EditText fresh = change.findViewById(R.id.new_password);
        EditText repeat = change.findViewById(R.id.repetition_new_password);
        TextInputLayout freshWrapper = change.findViewById(R.id.new_password_wrapper);
        TextInputLayout repeatWrapper = change.findViewById(R.id.repetition_new_password_wrapper);

        // First case: the new password contains a space. The repeat matches it, so only the
        // no-space rule can fail.
        original.setText("123456");
        fresh.setText("65 4321");
        repeat.setText("65 4321");
        change.findViewById(R.id.confirm_change).performClick();
        assertEquals(change.getString(R.string.password_new_password_error), String.valueOf(freshWrapper.getError()));

        // Second case: there is no space, but the repeat differs in its last digit, so the error
        // goes on the repeat wrapper instead.
        fresh.setText("654321");
        repeat.setText("654322");
        change.findViewById(R.id.confirm_change).performClick();
        assertEquals(change.getString(R.string.password_repetition_new_password_error), String.valueOf(repeatWrapper.getError()));

        // Third case: the new password is valid and matches its repeat, but it equals the original
        // 123456, so the error returns to the new-password wrapper.
        fresh.setText("123456");
        repeat.setText("123456");
        change.findViewById(R.id.confirm_change).performClick();
        assertEquals(change.getString(R.string.password_repetition_new_password_same), String.valueOf(freshWrapper.getError()));
        // None of the three refused attempts went on to show a confirming AlertDialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog));
    }

    @Test
    public void ipSettingRefusesABadPortAndNeedsSomethingTyped() {
        // The screen is opened with the extra "from" set to "1".
        IPSettingActivity ip = build(IPSettingActivity.class, intentFor(IPSettingActivity.class).putExtra("from", "1"));
        // This value is read before any click. The last assertion compares the stored html port
        // with it, so a rejected port must leave that preference unchanged.
        String port = prefs().getString("base_port", "");

        // Nothing has been edited yet, so committing shows the no-need-to-save toast.
        ip.findViewById(R.id.toolbar_commit).performClick();
        assertEquals(ip.getString(R.string.setting_ip_no_need_save), ShadowToast.getTextOfLatestToast());

        ((EditText) ip.findViewById(R.id.ip_setting_html_port)).setText("70000");
        // 70000 is above 65535, the largest TCP port, so it gets the port error toast.
        ip.findViewById(R.id.toolbar_commit).performClick();
        assertEquals(ip.getString(R.string.setting_port_error), ShadowToast.getTextOfLatestToast());
        assertEquals(port, prefs().getString("base_html_port", ""));
    }

    /**
     * The location is given before the screen is built because the screen reads it while opening.
     * The bean stores the board at 119.9520, 31.7020 with one photo record, F0011.
     */
    private UpdateBillboardActivity billboardScreenAt(double longitude, double latitude) {
        AppTestSupport.giveLocation(longitude, latitude);
        BillboardBean bean = new BillboardBean("B0001", "东湖河河长公示牌", "ORG01", "RV01", "F0011", "119.9520", "31.7020", "东湖街道", "东湖河",
                new ArrayList<>(Collections.singletonList(new FileDetailBean("F0011", "/upload/board/hd0001.png"))));
        return build(UpdateBillboardActivity.class, intentFor(UpdateBillboardActivity.class).putExtra("bean", bean));
    }

    @Test
    public void billboardCommitNeedsANameAndAPosition() {
        UpdateBillboardActivity update = billboardScreenAt(119.9531, 31.7026);
        ((EditText) update.findViewById(R.id.river_billboard_name_et)).setText("  ");
        // A name made only of spaces counts as empty, so the hint toast appears even though a
        // valid fix near the board was given.
        update.findViewById(R.id.toolbar_commit).performClick();
        assertEquals(update.getString(R.string.river_billboard_update_commit_hint), ShadowToast.getTextOfLatestToast());

        // A longitude of 0 is the case this test expects to be treated as having no position.
        UpdateBillboardActivity nowhere = billboardScreenAt(0, 31.7026);
        nowhere.findViewById(R.id.toolbar_commit).performClick();
        assertEquals(nowhere.getString(R.string.river_billboard_location_hint_text), ShadowToast.getTextOfLatestToast());
        // Lets 300 ms of delayed work run, so the assertion that follows shows the refusal does
        // not close the screen later.
        AppTestSupport.settle(300);
        assertFalse(nowhere.isFinishing());
    }

    @Test
    public void billboardWithoutAPhotoIsCommittedWithoutOne() {
        // The photo id is "" and the file list is empty, so the commit has to go through with no
        // photo at all.
        AppTestSupport.giveLocation(119.9531, 31.7026);
        BillboardBean bean = new BillboardBean("B0001", "东湖河河长公示牌", "ORG01", "RV01", "", "119.9520", "31.7020", "东湖街道", "东湖河",
                new ArrayList<FileDetailBean>());
        UpdateBillboardActivity update = build(UpdateBillboardActivity.class, intentFor(UpdateBillboardActivity.class).putExtra("bean", bean));
        update.findViewById(R.id.toolbar_commit).performClick();
        // The commit completes asynchronously. The screen closes only on success, so the test
        // waits for that before reading the toast.
        AppTestSupport.waitUntil(update::isFinishing);
        assertEquals(update.getString(R.string.river_billboard_update_succeed_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billboardScreenWithoutLocationPermissionCloses() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is enabled. Unlike billboardScreenAt, no location is given, and
        // the bean's coordinates are empty.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BillboardBean bean = new BillboardBean("B0001", "东湖河河长公示牌", "ORG01", "RV01", "F0011", "", "", "", "", new ArrayList<FileDetailBean>());
        UpdateBillboardActivity update = build(UpdateBillboardActivity.class, intentFor(UpdateBillboardActivity.class).putExtra("bean", bean));

        AlertDialog dialog = UserPathTest.shown(AlertDialog.class);
        assertEquals(update.getString(R.string.permission_no), ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing the positive button on the permission dialog is what closes the screen.
        UserPathTest.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(update.isFinishing());
    }

    @Test
    public void theSameVersionIsReportedAsTheLatest() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed version name to 1.0.1 through the shadow package manager, so the
        // update check has this value to compare.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
        SettingActivity setting = build(SettingActivity.class, intentFor(SettingActivity.class));

        setting.findViewById(R.id.setting_check_update).performClick();
        // The update result appears in a framework android.app.AlertDialog, not an androidx one,
        // which is why its shadow's getMessage is used.
        String message = String.valueOf(shadowOf(UserPathTest.shown(android.app.AlertDialog.class)).getMessage());
        // Passing the message as the failure text means a failure shows what the dialog actually
        // said.
        assertTrue(message, message.contains("1.0.1") && message.contains("已是最新版"));
    }

    @Test
    public void updateServiceSavesThePackageWhereItsInstallLooks() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
                .putExtra("download_url", "http://127.0.0.1:" + support.getPort() + "/zyportal5/other/hzt.apk")
                .putExtra("name", "河长制");
        // startCommand(0, 1) passes flags 0 and start id 1, which starts the download from the
        // intent's extras.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The test waits for the notification with id 2, which is the one the later assertions
        // read for the install intent.
        AppTestSupport.waitUntil(() -> shadowOf(notifications).getNotification(2) != null);

        Notification done = shadowOf(notifications).getNotification(2);
        // The PendingIntent behind the notification's content holds the install intent, which
        // points at the saved file.
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(String.valueOf(install.getData()).endsWith("/hzt.apk"));
        // The file has to be in Global.SAVE_PATH, the folder the install intent is checked
        // against.
        File apk = new File(Global.SAVE_PATH, "hzt.apk");
        assertTrue(apk.getPath(), apk.exists());
        byte[] head = Files.readAllBytes(apk.toPath());
        // An APK is a zip archive, and a zip file starts with the bytes 'P' 'K'. This shows the
        // real download was written, not an empty file.
        assertEquals('P', head[0]);
        assertEquals('K', head[1]);
    }

    @Test
    public void backStepsThroughTheWaterQualityPageBeforeClosing() {
        // The screen is opened with the extra "position" set to 1.
        MyRiverActivity river = build(MyRiverActivity.class, intentFor(MyRiverActivity.class).putExtra("position", 1));
        ViewPager pager = river.findViewById(R.id.my_river_viewPager);
        pager.setCurrentItem(1);
        // Gives the pager 100 ms to settle so the fragment on page 1 has loaded its URL.
        AppTestSupport.settle(100);
        WebView page = ((RiverQualityFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1)).mWebView;
        // The water-quality page loaded the URL for river RV02.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("riverid=RV02"));

        // While the page has history, Back goes back one page inside the WebView and does not
        // close the activity.
        shadowOf(page).setCanGoBack(true);
        river.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(river.isFinishing());

        // With no history left, Back falls through and finishes the activity.
        shadowOf(page).setCanGoBack(false);
        // a key other than back leaves the screen open
        river.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(river.isFinishing());
        river.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(river.isFinishing());
    }
}
