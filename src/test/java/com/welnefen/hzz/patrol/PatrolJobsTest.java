/*
 * Drives the Patrol tab under Robolectric after a login in setUp, then checks both the screens and
 * what the local test server stored, read back through PatrolSteps' server queries. Most tests
 * begin with startPatrol, which also takes the upload service the patrol screen started and runs
 * it through create and startCommand, so its track uploads fire when a test moves the main
 * looper's clock forward. The service controller is kept in a field so tearDown can destroy it
 * after each test; the one test that never starts a patrol leaves it null.
 */
package com.welnefen.hzz.patrol;

import static com.welnefen.hzz.AppTestSupport.buildStarted;
import static com.welnefen.hzz.patrol.PatrolSteps.buildStartedForResult;
import static com.welnefen.hzz.patrol.PatrolSteps.clickDialog;
import static com.welnefen.hzz.patrol.PatrolSteps.locateAt;
import static com.welnefen.hzz.patrol.PatrolSteps.showTab;
import static com.welnefen.hzz.patrol.PatrolSteps.tapItem;
import static com.welnefen.hzz.patrol.PatrolSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.patrol.activity.NoQuestionReportActivity;
import com.welnefen.hzz.patrol.activity.PatrolingActivity;
import com.welnefen.hzz.patrol.activity.QuestionReportActivity;
import com.welnefen.hzz.patrol.service.PatrolingService;
import com.welnefen.hzz.view.MultiSelectSpinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * The Patrol tab's jobs, as zhangsan (river chief of 东湖河 RV01 and 西塘浜 RV02) against
 * the server stand-in: the counts, patrolling a river, reporting a problem and checking in
 * during a patrol, and sharing the patrol screenshot.
 * The patrol presenter is instrumented so that its clock is Robolectric's (the 60 s rule).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welnefen.hzz.patrol.presenter")
public class PatrolJobsTest {
    /**
     * The same rule instance is passed to PatrolSteps' server queries, which take the server port
     * and the login token from it.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    private MainActivity main;
    /**
     * Null until startPatrol runs; JUnit makes a new test instance per test, so a value never
     * carries over.
     */
    private ServiceController<PatrolingService> uploadService;

    @Before
    public void setUp() {
        main = support.loginToMain("zhangsan");
    }

    @After
    public void tearDown() {
        // Destroys the service so its repeating upload work stops with the test; skipped when no
        // patrol was started.
        if (uploadService != null) {
            uploadService.destroy();
        }
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks up in the Patrol fragment's own view rather than the activity, so an id used by
     * several tabs resolves to this tab.
     */
    private String patrolTabText(int id) {
        return ((TextView) PatrolSteps.patrolTab(main).findViewById(id)).getText().toString();
    }

    private PatrolingActivity startPatrol() {
        PatrolingActivity patroling = PatrolSteps.startPatrol(main);
        // getNextStartedService takes the first recorded start, so the class check fails if
        // anything else was started before the patrol service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PatrolingService.class.getName(), service.getComponent().getClassName());
        // the 30 s upload service, run as Android would run it
        uploadService = Robolectric.buildService(PatrolingService.class, service).create().startCommand(0, 1);
        return patroling;
    }

    @Test
    public void patrolTabShowsTheCountsOfTheServer() {
        // Index 1 is the Patrol page; the expected total adds 3250 m and 2100 m to 5350 m, shown
        // in km to two decimals as 5.35.
        showTab(main, 1);
        // zhangsan has two patrols in the stand-in's data, 3250 m and 2100 m
        assertEquals(main.getString(R.string.patrol_counts_total, "2", "5.35"), patrolTabText(R.id.patrol_counts_total));
    }

    @Test
    public void patrolUploadsTheTrackEvery30sAndEndsWithItsLengthOnTheServer() throws Exception {
        final PatrolingActivity patroling = startPatrol();
        // two moves of 0.01° north, about 1.11 km each, one per 30 s upload
        for (double lat : new double[]{31.710, 31.720}) {
            // Each new fix is sent at the next 30 s tick: 31.700 to 31.710 to 31.720 gives two
            // steps of about 1.11 km, 2.22 km in all.
            locateAt(119.950, lat);
            // Taken before the clock moves, so the wait below detects the refresh instead of
            // passing at once on unchanged text.
            final String before = text(patroling, R.id.patroling_bottom_view_question_length);
            // Moves Robolectric's clock by 30 s and runs all that falls due, which fires the
            // upload service's timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            AppTestSupport.waitUntil(() -> !text(patroling, R.id.patroling_bottom_view_question_length).equals(before));
        }
        String shown = text(patroling, R.id.patroling_bottom_view_question_length);
        // The string takes the question count first, then the kilometres.
        assertEquals(patroling.getString(R.string.patroling_bottom_view_question_length, "0", "2.22"), shown);

        // more than 60 s have passed: finishing asks, ends the patrol on the server, then says so
        patroling.findViewById(R.id.patroling_bottom_view_iv_finish_btn).performClick();
        // Confirms the finish prompt; the share tip only appears once the server has ended the
        // patrol, hence the wait before the second click.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitForDialog(patroling.getString(R.string.patroling_share_tips));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The activity is finishing only after the share tip was dismissed.
        assertTrue(patroling.isFinishing());

        // Row 0 of the server's list is the newest patrol; its length is stored in metres, so 2.22
        // km becomes "2220".
        JSONObject newest = PatrolSteps.newestPatrol(support);
        assertEquals("东湖河", newest.getString("rivername"));
        assertEquals("2220", newest.getString("length"));
        // the Patrol tab heard the refresh broadcast and shows the new total: 3 patrols, 7.57 km
        final String total = main.getString(R.string.patrol_counts_total, "3", "7.57");
        // The broadcast and the count reload run asynchronously, so this waits; 5350 m + 2220 m =
        // 7570 m shows as 7.57.
        AppTestSupport.waitUntil(() -> total.equals(patrolTabText(R.id.patrol_counts_total)));
    }

    @Test
    public void problemReportedDuringThePatrolReachesTheServerWithItsTypesPhotoAndRiver() throws Exception {
        PatrolingActivity patroling = startPatrol();
        patroling.findViewById(R.id.patroling_bottom_view_iv_report_btn).performClick();
        // The report screen is started for a result, which later lets the patrol screen update its
        // question count.
        final QuestionReportActivity report = buildStartedForResult(patroling, QuestionReportActivity.class);

        // two question types in the multi-choice dialog: 河面漂浮物 (3) and 河岸垃圾 (5)
        report.findViewById(R.id.question_report_spinner_question_type).performClick();
        // Items 0 and 2 are ticked and item 1 skipped, so a stored "3,5" shows that only the
        // ticked types are sent.
        PatrolSteps.clickDialogItem(0);
        PatrolSteps.clickDialogItem(2);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, ((MultiSelectSpinner) report.findViewById(R.id.question_report_spinner_question_type)).getSelectedStrings().size());
        ((EditText) report.findViewById(R.id.question_report_details)).setText("河岸有生活垃圾堆放");
        // the photo: the grid's add cell opens the picker, the picked photo is uploaded and shown
        final RecyclerView photos = report.findViewById(R.id.question_report_recy);
        // Cell 0 is the add cell; after one pick the adapter holds the photo plus that cell, hence
        // the wait for two items.
        tapItem(photos, 0);
        PatrolSteps.pickPhotos(report, PatrolSteps.photo("report.png"));
        AppTestSupport.waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        report.findViewById(R.id.toolbar_commit).performClick();
        waitForDialog(report.getString(R.string.commit_success));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(report.isFinishing());
        // Robolectric does not deliver activity results by itself, so the report's result code and
        // intent are handed back here before the count is read.
        PatrolSteps.returnResult(patroling, report);
        // the patrol has not moved: one question, 0.00 km
        assertEquals(patroling.getString(R.string.patroling_bottom_view_question_length, "1", "0.00"),
                text(patroling, R.id.patroling_bottom_view_question_length));

        JSONObject stored = null;
        // Scans the open problems (zgzt "0") for the description typed above; if none matches,
        // stored stays null and the next line throws.
        for (JSONObject q : PatrolSteps.zhangsanProblems(support, "0")) {
            if (q.getString("questionDesc").equals("河岸有生活垃圾堆放")) {
                stored = q;
            }
        }
        assertEquals("3,5", stored.getString("questionType"));
        assertEquals("东湖河", stored.getString("rivername"));
        // A path under /upload/ shows the picked photo went through the server's upload before the
        // report was saved.
        assertTrue(stored.getString("photoPath").startsWith("/upload/"));
    }

    @Test
    public void noProblemCheckInIsStoredForThePatrol() throws Exception {
        PatrolingActivity patroling = startPatrol();
        patroling.findViewById(R.id.patroling_bottom_view_iv_no_question_btn).performClick();
        // Built with buildStarted, not buildStartedForResult, so no result is handed back to the
        // patrol screen.
        NoQuestionReportActivity checkIn = buildStarted(NoQuestionReportActivity.class);
        ((EditText) checkIn.findViewById(R.id.no_question_report_detail)).setText("河面清洁，无异常");
        final RecyclerView photos = checkIn.findViewById(R.id.no_question_report_recy);
        tapItem(photos, 0);
        PatrolSteps.pickPhotos(checkIn, PatrolSteps.photo("checkin.png"));
        AppTestSupport.waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        checkIn.findViewById(R.id.toolbar_commit).performClick();
        waitForDialog(checkIn.getString(R.string.commit_success));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(checkIn.isFinishing());

        // the patrol history lists the check-in as a "无问题" entry of today's patrol
        JSONArray questions = PatrolSteps.newestPatrol(support).getJSONArray("questions");
        // Exactly one entry: the check-in is attached to the patrol started in this test, the
        // newest on the server.
        assertEquals(1, questions.length());
        assertEquals("无问题", questions.getJSONObject(0).getString("qtext"));
        assertEquals("河面清洁，无异常", questions.getJSONObject(0).getString("questionDesc"));
    }

    @Test
    public void shareSendsThePatrolScreenshotToTheShareSheet() {
        PatrolingActivity patroling = startPatrol();
        // On the patrol screen, toolbar_commit is the share action; the test waits until the
        // chooser has been started.
        patroling.findViewById(R.id.toolbar_commit).performClick();
        Intent chooser = AppTestSupport.waitForStartedAction(Intent.ACTION_CHOOSER);
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.getLastPathSegment().startsWith("patrol-"));
        File screenshots = new File(com.welnefen.hzz.utils.FileAccessor.SCREENSHOT_FILE);
        // The URI's last segment names a file in the screenshot folder, which must exist with a
        // non-zero size.
        assertTrue(new File(screenshots, image.getLastPathSegment()).length() > 0);
    }
}
