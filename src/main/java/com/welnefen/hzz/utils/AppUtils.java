/*
 * Static helpers used across the app, with no fields and no state kept between calls. The server
 * address builders read SettingModel afresh each time, so a changed IP setting takes effect on the
 * next address built. The other helpers check IP and port text typed by the user, look for the
 * no-permission code in server answers, read package version data, adjust windows and the
 * keyboard, check location providers, and format numbers and dates.
 */
package com.welnefen.hzz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.user.model.SettingModel;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's general helper. The three server addresses are built from the
 * IP setting ("hzz_user_file"), with the defaults SettingModel gives, as "http://ip:port" without
 * a trailing slash; callers append "/path".
 */
public class AppUtils {

    public static String getBaseIp() {
        // A new SettingModel is made on each call, so a saved change to the IP or port shows up
        // without restarting the app.
        SettingModel model = new SettingModel(MyApplication.getContext());
        return "http://" + model.getIp() + ":" + model.getPort();
    }

    public static String getHtmlIp() {
        // The page server's address; RiverQualityFragment appends its water-quality page path to
        // this.
        SettingModel model = new SettingModel(MyApplication.getContext());
        return "http://" + model.getHtmlIp() + ":" + model.getHtmlPort();
    }

    public static String getFileSystemIp() {
        // The file server's address, built the same way from its own IP and port settings.
        SettingModel model = new SettingModel(MyApplication.getContext());
        return "http://" + model.getFileSystemIp() + ":" + model.getFileSystemPort();
    }

    /**
     * IPv4 in dotted form, each part 0-255, e.g. "127.0.0.1".
     */
    public static boolean isBoolIp(String ip) {
        String part = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
        return ip != null && ip.matches(part + "(\\." + part + "){3}");
    }

    public static boolean isBoolPort(String port) {
        // Only one to five digits get through, so "", "-1" and "+80" fail before parsing and
        // parseInt cannot overflow; the range check then drops 0 and 65536-99999.
        if (port == null || !port.matches("\\d{1,5}")) {
            return false;
        }
        int value = Integer.parseInt(port);
        return value > 0 && value <= 65535;
    }

    /**
     * Shows the no-permission toast when a server answer has code 40401. Bodies that are not JSON
     * are ignored.
     */
    public static void checkHavePerssion(String body) {
        try {
            JSONObject object = new JSONObject(body);
            // isNull skips a missing or null code. If the code is neither a number nor numeric
            // text, getInt throws and the catch below ignores it.
            if (!object.isNull("code") && object.getInt("code") == 40401) {
                ToastUtil.showShort(MyApplication.getContext(), R.string.no_perssion);
            }
        } catch (Exception e) {
            // not a JSON object
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data; any failure gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * At least 1, since it is used as the database version.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A versionCode of 0 becomes 1.
            return Math.max(1, info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isTranslucentOrFloating(Activity activity) {
        // The two attributes are read in this order, so index 0 is translucent and index 1 is
        // floating.
        TypedArray array = activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean result = array.getBoolean(0, false) || array.getBoolean(1, false);
        // The TypedArray goes back to the system's pool once both flags are read.
        array.recycle();
        return result;
    }

    /**
     * Clears the requested orientation of a translucent activity, which Android 8.0 refuses.
     */
    public static void fixOrientation(Activity activity) {
        try {
            // Goes into Activity's private mActivityInfo field by reflection; if the field is
            // missing or locked, the error is only logged and the orientation stays as it was.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists from API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void hintKeyBord(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, and nothing is hidden.
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when GPS or network location is switched on.
     */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, then
        // 5.0, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Two decimals, e.g. 1.234 gives "1.23".
     */
    public static String formartToDoubleSize(double value) {
        // Always two decimals and at least one integer digit: 0.5 gives "0.50".
        return new DecimalFormat("0.00").format(value);
    }

    public static String formartToSixSize(double value) {
        // Always six decimals: 120.5 gives "120.500000".
        return new DecimalFormat("0.000000").format(value);
    }

    public static String formatFloatNumber(double value) {
        return formartToDoubleSize(value);
    }

    /**
     * The day of the given time, used as an upload folder name.
     */
    public static String formatTime(long time) {
        // A new formatter on each call, so no formatter is shared between threads; the time zone
        // is the device's.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
