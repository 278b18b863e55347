package com.welnefen.hzz.patrol;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.patrol.activity.PatrolingActivity;
import com.welnefen.hzz.patrol.fragment.PatrolFragment;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps the patrol, pending, chat and user tests share: the device's position, dialogs, the picture
 * picker's answer, list taps, and reading back what the server stand-in stored.
 */
public class PatrolSteps {

    /** Grants the location permissions and puts the device at the given place (GPS fix). */
    public static void locateAt(double lng, double lat) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the main screen's tab (0 home, 1 patrol, 2 pending ...). */
    public static void showTab(MainActivity main, int tab) {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Patrol tab's content (the tabs' toolbars share their ids). */
    public static View patrolTab(MainActivity main) {
        return AppTestSupport.fragment(main, PatrolFragment.class).getContentView();
    }

    /**
     * Starts a patrol of 东湖河 from (119.950, 31.700) as the Patrol tab offers it: the
     * start button, the confirmation, the first river of the list; waits for the server's patrol
     * id and the first position's upload.
     */
    public static PatrolingActivity startPatrol(MainActivity main) {
        locateAt(119.950, 31.700);
        showTab(main, 1);
        patrolTab(main).findViewById(R.id.patrol_start_btn).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        final PatrolingActivity patroling = AppTestSupport.buildStarted(PatrolingActivity.class);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        final TextView newest = patroling.findViewById(R.id.patroling_bottom_view_new_time);
        AppTestSupport.waitUntil(() -> newest.getText().length() > 0 && !newest.getText().toString().endsWith("--"));
        return patroling;
    }

    public static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE ...) of the dialog on top. */
    public static void clickDialog(int which) {
        latestDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until an AlertDialog with the given message is showing. */
    public static void waitForDialog(final String message) {
        AppTestSupport.waitUntil(() -> {
            AlertDialog dialog = latestDialog();
            if (dialog == null) {
                return false;
            }
            TextView text = dialog.findViewById(android.R.id.message);
            return text != null && message.contentEquals(text.getText());
        });
    }

    public static void waitForToast(final String text) {
        AppTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks a river etc. in a single-choice dialog list and lets it close. */
    public static void clickDialogItem(int position) {
        ListView list = latestDialog().getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the next activity the given one started for a result; fails if it is of another class. */
    public static <T extends Activity> T buildStartedForResult(Activity from, Class<T> activityClass) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        if (started == null || !started.intent.getComponent().getClassName().equals(activityClass.getName())) {
            throw new AssertionError("expected " + activityClass.getSimpleName() + " started for a result, got " + (started == null ? null : started.intent));
        }
        return Robolectric.buildActivity(activityClass, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    public static void returnResult(Activity from, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(from).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row/cell i of a RecyclerView (laying it out first). */
    public static void tapItem(RecyclerView recy, int position) {
        itemView(recy, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View itemView(RecyclerView recy, int position) {
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        recy.layout(0, 0, 1080, recy.getMeasuredHeight());
        RecyclerView.ViewHolder holder = recy.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in a list of " + recy.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** A small PNG photo in the app's cache folder. */
    public static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Answers the picture picker that the activity or one of its fragments opened (for request 188;
     * a fragment's request keeps it in the low 16 bits) with the photos, as the picker does: each one
     * with its compressed copy.
     */
    public static void pickPhotos(Activity activity, File... photos) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null || (started.requestCode & 0xffff) != 188) {
            throw new AssertionError("the picture picker was not opened");
        }
        List<LocalMedia> medias = new ArrayList<>();
        for (File photo : photos) {
            LocalMedia media = new LocalMedia();
            media.setPath(photo.getAbsolutePath());
            media.setCompressPath(photo.getAbsolutePath());
            media.setCompressed(true);
            media.setMimeType("image/png");
            medias.add(media);
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(medias));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks the server stand-in directly (as the logged-in user) and returns the JSON answer: for
     * checking what the app stored there.
     */
    public static JSONObject askServer(AppTestSupport support, String path, String... params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + support.getPort() + path + query).openConnection();
        connection.setRequestProperty("Authorization", AppTestSupport.prefs().getString("token", ""));
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    /** zhangsan's newest patrol as the server lists it, with its questions. */
    public static JSONObject newestPatrol(AppTestSupport support) throws Exception {
        return askServer(support, "/hzxc/xunhejilu_gis", "pageNumber", "1", "pageSize", "15",
                "starttime", "", "endtime", "", "userid", "HZ1001", "orgid", "ORG01")
                .getJSONObject("data").getJSONArray("rows").getJSONObject(0);
    }

    /** The problems the server lists for zhangsan's unit (HZ1001, office D01): zgzt "0" open, "1" done. */
    public static List<JSONObject> zhangsanProblems(AppTestSupport support, String zgzt) throws Exception {
        JSONObject data = askServer(support, "/hzxc/queryevent", "pageNumber", "1", "pageSize", "100",
                "zgzt", zgzt, "punit", "HZ1001", "dept", "D01").getJSONObject("data");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < data.getJSONArray("list").length(); i++) {
            out.add(data.getJSONArray("list").getJSONObject(i));
        }
        return out;
    }
}
