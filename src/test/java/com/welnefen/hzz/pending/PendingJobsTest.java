/*
 * Robolectric tests of the Pending tab: the pending and finished lists with the badge on the
 * bottom bar, a problem taken from report through processing to the finished list, and a finished
 * problem's detail pages. Expected counts are not fixed. Each test reads them from the server at
 * its start through PatrolSteps.zhangsanProblems with "0" (open) and "1" (rectified), and later
 * checks are written as those counts plus or minus one. Lists and badges are read through
 * PendingSteps, and every wait polls until an asynchronous load reaches the expected row count.
 * The local broadcast "callToRefreshPendingData" is what the tests rely on to make the shown lists
 * reload after the server's data changes.
 */
package com.welnefen.hzz.pending;

import static com.welnefen.hzz.AppTestSupport.buildStarted;
import static com.welnefen.hzz.patrol.PatrolSteps.buildStartedForResult;
import static com.welnefen.hzz.patrol.PatrolSteps.clickDialog;
import static com.welnefen.hzz.patrol.PatrolSteps.tapItem;
import static com.welnefen.hzz.pending.PendingSteps.badge;
import static com.welnefen.hzz.pending.PendingSteps.rowText;
import static com.welnefen.hzz.pending.PendingSteps.showList;
import static com.welnefen.hzz.pending.PendingSteps.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.patrol.PatrolSteps;
import com.welnefen.hzz.patrol.activity.QuestionReportWithNoPatrolActivity;
import com.welnefen.hzz.patrol.activity.ResponsibilityChooseActivity;
import com.welnefen.hzz.pending.activity.PictureShowActivity;
import com.welnefen.hzz.pending.activity.ProblemDetailsActivity;
import com.welnefen.hzz.pending.activity.ProblemProcessingActivity;
import com.welnefen.hzz.pending.activity.SuperviseDetailsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Pending tab's jobs, as zhangsan (river chief of 东湖河 and 西塘浜, 东湖街道河长办).
 * In the stand-in's data his unit has two open problems on 东湖河 and two rectified ones: one on
 * 西塘浜 and one on 东湖河 that the district office assigned to him.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingJobsTest {
    /**
     * A fresh AppTestSupport for each test, shared by setUp and the PatrolSteps server queries.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    /**
     * Set by setUp for each test; JUnit builds a new instance per test, so no screen state carries
     * over.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = support.loginToMain("zhangsan");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pendingAndFinishedListsWithTheBadgeAndTheRefreshBroadcast() throws Exception {
        // Counts are taken from the server before any screen is read, so the checks hold whatever
        // the server starts with.
        int open = PatrolSteps.zhangsanProblems(support, "0").size();
        int done = PatrolSteps.zhangsanProblems(support, "1").size();
        // the count is on the main screen's badge before the tab is opened
        AppTestSupport.waitUntil(() -> String.valueOf(open).equals(badge(main, 2)));
        RecyclerView pending = showList(main, 0);
        waitForRows(pending, open);
        // Opening the list must not change the badge.
        assertEquals(String.valueOf(open), badge(main, 2));
        assertEquals(main.getString(R.string.pending_tab_recy_item_place, "东湖河"), rowText(pending, 0, R.id.pending_tab_recy_item_place));
        // Rows of list 0 carry the pending_item state text.
        assertEquals(main.getString(R.string.pending_item), rowText(pending, 0, R.id.pending_tab_recy_item_state));

        // a problem assigned to 西塘浜 elsewhere shows after the refresh broadcast
        PatrolSteps.askServer(support, "/hzxc/addform", "mould", "1", "process_unit", "RV02", "questionType", "5",
                "lat", "31.711", "lng", "119.938", "questionDesc", "西塘浜岸边有垃圾", "photoPath", "",
                "handing", "1", "zgzt", "0", "xcSource", "3", "sshd", "RV02");
        // A problem added on the server directly does not reach the open list by itself; this
        // broadcast on the application's LocalBroadcastManager makes it reload.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("callToRefreshPendingData"));
        // With open = 2, this waits for 3 rows and then expects the badge "3". The new 西塘浜 problem
        // is expected in row 0, newest first.
        waitForRows(pending, open + 1);
        assertEquals(String.valueOf(open + 1), badge(main, 2));
        assertEquals(main.getString(R.string.pending_tab_recy_item_place, "西塘浜"), rowText(pending, 0, R.id.pending_tab_recy_item_place));

        RecyclerView finished = showList(main, 1);
        waitForRows(finished, done);
        // Rows of list 1 carry the pending_finish_item state text instead.
        assertEquals(main.getString(R.string.pending_finish_item), rowText(finished, 0, R.id.pending_tab_recy_item_state));
    }

    @Test
    public void problemReportedInThePatrolTabIsProcessedWithAResultPhotoAndThenFinished() throws Exception {
        // Both counts are read before the report, so the new problem shows as open + 1 and later
        // as done + 1.
        int open = PatrolSteps.zhangsanProblems(support, "0").size();
        int done = PatrolSteps.zhangsanProblems(support, "1").size();
        // the supervision report of the Patrol tab, assigned to 东湖河's unit (zhangsan's own)
        PatrolSteps.locateAt(119.955, 31.703);
        PatrolSteps.showTab(main, 1);
        PatrolSteps.patrolTab(main).findViewById(R.id.toolbar_image).performClick();
        QuestionReportWithNoPatrolActivity report = buildStarted(QuestionReportWithNoPatrolActivity.class);
        report.findViewById(R.id.question_report_with_no_patrol_river_name).performClick();
        ResponsibilityChooseActivity rivers = buildStartedForResult(report, ResponsibilityChooseActivity.class);
        final RecyclerView riverList = rivers.findViewById(R.id.responsibility_choose_recycler);
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(riverList) >= 1);
        tapItem(riverList, 1);
        PatrolSteps.returnResult(report, rivers);
        ((EditText) report.findViewById(R.id.question_report_with_no_patrol_details)).setText("东湖闸下游有油污");
        // Committed with a river and details only, no type or photo chosen.
        report.findViewById(R.id.toolbar_commit).performClick();
        PatrolSteps.waitForDialog(report.getString(R.string.commit_success));
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // pending for zhangsan's unit, newest first
        RecyclerView pending = showList(main, 0);
        // The newly reported problem, assigned to zhangsan's own unit, joins his pending list and
        // badge.
        waitForRows(pending, open + 1);
        assertEquals(String.valueOf(open + 1), badge(main, 2));
        // Row 0 is the newest problem, the one just reported, as the details check below confirms.
        tapItem(pending, 0);
        final ProblemProcessingActivity processing = buildStarted(ProblemProcessingActivity.class);
        View page = processing.getWindow().getDecorView();
        assertEquals("东湖闸下游有油污", text(page, R.id.problem_processing_patrol_message_question_details));

        ((EditText) processing.findViewById(R.id.problem_processing_et_rectification_measures)).setText("已组织清除油污");
        final RecyclerView results = processing.findViewById(R.id.problem_processing_recy_result);
        // Position 0 of the result grid opens the picker; the grid then holds two items once the
        // photo is in.
        tapItem(results, 0);
        PatrolSteps.pickPhotos(processing, PatrolSteps.photo("result.png"));
        AppTestSupport.waitUntil(() -> results.getAdapter().getItemCount() == 2);
        processing.findViewById(R.id.toolbar_commit).performClick();
        PatrolSteps.waitForDialog(processing.getString(R.string.commit_success));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // A finished processing activity shows that the commit went through before the lists are
        // checked.
        assertTrue(processing.isFinishing());

        // the refresh broadcast moved it from the pending list to the finished one
        waitForRows(pending, open);
        assertEquals(String.valueOf(open), badge(main, 2));
        RecyclerView finished = showList(main, 1);
        waitForRows(finished, done + 1);
        // Entry 0 of the rectified list is expected to be the problem just processed, with the
        // measures as zgcs and an uploaded result photo.
        JSONObject rectified = PatrolSteps.zhangsanProblems(support, "1").get(0);
        assertEquals("东湖闸下游有油污", rectified.getString("questionDesc"));
        assertEquals("已组织清除油污", rectified.getString("zgcs"));
        assertTrue(rectified.getString("resultPath").startsWith("/upload/"));
    }

    @Test
    public void finishedProblemShowsItsFlowSuperviseRecordsAndFullSizePictures() {
        RecyclerView finished = showList(main, 1);
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(finished) > 0);
        // Stays -1 if no row matches, and tapItem at -1 then fails the test.
        int assigned = -1;
        for (int i = 0; i < AppTestSupport.rows(finished); i++) {
            // A row whose question text starts with the pending_help text is the one assigned by
            // the district office. The loop keeps the last such row.
            if (rowText(finished, i, R.id.pending_tab_recy_item_question).startsWith(main.getString(R.string.pending_help))) {
                assigned = i;
            }
        }
        tapItem(finished, assigned);
        ProblemDetailsActivity details = buildStarted(ProblemDetailsActivity.class);
        View page = details.getWindow().getDecorView();
        // The state text comes from a format string filled with 已整改.
        assertEquals(details.getString(R.string.problem_detail_processing_state, "已整改"), text(page, R.id.problem_details_state));

        // the supervise records: one row per step of the processing flow, under a header row
        final RecyclerView records = details.findViewById(R.id.pending_problem_supervise_record_recy);
        // At least a header row and one step row must be present before row 1, the first step, is
        // tapped.
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(records) >= 2);
        tapItem(records, 1);
        SuperviseDetailsActivity step = buildStarted(SuperviseDetailsActivity.class);
        // The handling-way text of that step ends with the pending_help text.
        assertTrue(text(step.getWindow().getDecorView(), R.id.supervise_details_node_handing_way)
                .endsWith(step.getString(R.string.pending_help)));

        // a result picture opens at full size
        tapItem((RecyclerView) details.findViewById(R.id.problem_details_processing_result), 0);
        // waitForStarted returns the Intent that started the picture page; its extras are checked
        // for an uploaded path.
        Intent picture = AppTestSupport.waitForStarted(PictureShowActivity.class);
        assertTrue(picture.getExtras().toString().contains("/upload/"));
    }
}
