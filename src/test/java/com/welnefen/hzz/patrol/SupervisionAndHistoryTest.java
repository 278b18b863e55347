/*
 * Robolectric tests that drive two Patrol-tab flows through the app's activities against the
 * server that AppTestSupport runs for each test. The first flow logs in as lisi and sets a
 * location. It then fills a report with no patrol: a river and an office from chooser activities,
 * a question type from a dialog, details text and one photo. It commits the report and reads the
 * stored event back from the server's /hzxc/queryevent. The second flow opens zhangsan's patrol
 * history, expands the newest patrol and opens its question's details. Each step runs in order
 * because each assertion reads what an earlier step put on the screen or on the server.
 */
package com.welnefen.hzz.patrol;

import static com.welnefen.hzz.AppTestSupport.buildStarted;
import static com.welnefen.hzz.patrol.PatrolSteps.buildStartedForResult;
import static com.welnefen.hzz.patrol.PatrolSteps.clickDialog;
import static com.welnefen.hzz.patrol.PatrolSteps.patrolTab;
import static com.welnefen.hzz.patrol.PatrolSteps.returnResult;
import static com.welnefen.hzz.patrol.PatrolSteps.showTab;
import static com.welnefen.hzz.patrol.PatrolSteps.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.patrol.activity.HzbChooseActivity;
import com.welnefen.hzz.patrol.activity.PatrolRecordActivity;
import com.welnefen.hzz.patrol.activity.QuestionDetailsActivity;
import com.welnefen.hzz.patrol.activity.QuestionReportWithNoPatrolActivity;
import com.welnefen.hzz.patrol.activity.ResponsibilityChooseActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The supervision report of a river chief office (lisi of 区河长办), with the river and
 * the office chosen from the server's lists; the patrol history with a question's details
 * (zhangsan).
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisionAndHistoryTest {
    /**
     * A fresh AppTestSupport for each test; the logins and the askServer calls below go through
     * this instance.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    /**
     * Finds the view by id under root and returns its text. A wrong id or a view that is not a
     * TextView ends the test with an exception rather than a failed assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void supervisionReportGoesToTheChosenOfficeWithItsRiver() throws Exception {
        MainActivity main = support.loginToMain("lisi");
        // The location is set before the report opens, so its place line is expected to show
        // exactly the strings "119.969" and "31.687".
        PatrolSteps.locateAt(119.969, 31.687);
        // Tab 1 of the main screen is the Patrol tab that patrolTab reads.
        showTab(main, 1);
        patrolTab(main).findViewById(R.id.toolbar_image).performClick();
        final QuestionReportWithNoPatrolActivity report = buildStarted(QuestionReportWithNoPatrolActivity.class);
        assertEquals(report.getString(R.string.question_report_question_place_location, "119.969", "31.687"),
                text(report.getWindow().getDecorView(), R.id.question_report_with_no_patrol_place));

        // the river: the chooser lists the rivers of lisi's district; the first row is 东湖河
        report.findViewById(R.id.question_report_with_no_patrol_river_name).performClick();
        // Started for a result from the report, so that returnResult below can hand the chosen row
        // back to it.
        ResponsibilityChooseActivity rivers = buildStartedForResult(report, ResponsibilityChooseActivity.class);
        final RecyclerView riverList = rivers.findViewById(R.id.responsibility_choose_recycler);
        // Waits for at least two rows, because the tap goes to position 1.
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(riverList) >= 2);
        tapItem(riverList, 1);
        // Delivers the chooser's result to the report; the river and name fields are only checked
        // after this.
        returnResult(report, rivers);
        assertEquals("东湖河", text(report.getWindow().getDecorView(), R.id.question_report_with_no_patrol_river_name));
        assertEquals("张三", text(report.getWindow().getDecorView(), R.id.question_report_with_no_patrol_name));

        // the type: 以前问题 comes preselected; 河岸垃圾 (5) instead
        report.findViewById(R.id.question_report_with_no_patrol_spinner_question_type).performClick();
        // Item 0 is tapped first to leave the preselected type, then item 3. That dialog position
        // ends up stored as questionType "5", as the check on the stored event shows, so the
        // dialog position and the stored code differ.
        PatrolSteps.clickDialogItem(0);
        PatrolSteps.clickDialogItem(3);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ((EditText) report.findViewById(R.id.question_report_with_no_patrol_details)).setText("督导发现东湖河岸垃圾未清");
        final RecyclerView photos = report.findViewById(R.id.question_report_with_no_patrol_recy);
        // Position 0 of the photo grid opens the picker. The grid then holds two items once the
        // picked photo is in.
        tapItem(photos, 0);
        PatrolSteps.pickPhotos(report, PatrolSteps.photo("supervision.png"));
        AppTestSupport.waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        // the office: 区河长办 may send it to a town's office, 南溪镇河长办 (third in the list)
        View toOffice = report.findViewById(R.id.question_report_with_no_patrol_model_choose_rb_two);
        // Checked before clicking, because performClick runs the listener even on a hidden view;
        // this assertion is what shows the option is offered to this user.
        assertEquals(View.VISIBLE, toOffice.getVisibility());
        toOffice.performClick();
        report.findViewById(R.id.question_report_with_no_patrol_choose_hzb).performClick();
        HzbChooseActivity offices = buildStartedForResult(report, HzbChooseActivity.class);
        final RecyclerView officeList = offices.findViewById(R.id.hzb_choose_recycler);
        // Waits for exactly three offices so that position 2, the third, is the expected 南溪镇河长办.
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(officeList) == 3);
        tapItem(officeList, 2);
        returnResult(report, offices);
        assertEquals("南溪镇河长办", text(report.getWindow().getDecorView(), R.id.question_report_with_no_patrol_choose_hzb));

        report.findViewById(R.id.toolbar_commit).performClick();
        // Commit is only confirmed by the commit_success dialog; its positive button has to be
        // pressed before the report finishes.
        PatrolSteps.waitForDialog(report.getString(R.string.commit_success));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(report.isFinishing());

        // Reads entry 0 of the first page of 20, so the check relies on the server listing the new
        // event first.
        JSONObject stored = PatrolSteps.askServer(support, "/hzxc/queryevent", "pageNumber", "1", "pageSize", "20",
                "zgzt", "0", "punit", "", "dept", "D02").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("督导发现东湖河岸垃圾未清", stored.getString("questionDesc"));
        assertEquals("东湖河", stored.getString("rivername"));
        assertEquals("5", stored.getString("questionType"));
        // The photo was uploaded, and the event keeps the server's path for it.
        assertTrue(stored.getString("photoPath").startsWith("/upload/"));
    }

    @Test
    public void patrolHistoryListsThePatrolsAndOpensAQuestion() {
        MainActivity main = support.loginToMain("zhangsan");
        showTab(main, 1);
        // The history button is on the Patrol tab, which showTab(main, 1) must have shown first.
        patrolTab(main).findViewById(R.id.patrol_history_btn).performClick();
        PatrolRecordActivity history = buildStarted(PatrolRecordActivity.class);
        final RecyclerView records = history.findViewById(R.id.my_patrol_record_recycler);
        // "全部": both of zhangsan's patrols, the newest first (东湖河, two days ago, one question)
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(records) == 2);
        View first = PatrolSteps.itemView(records, 0);
        assertEquals("东湖河", text(first, R.id.patrol_record_recy_parent_item_name));
        // The count line uses a format string, so the expected text is built from the same
        // resource with "1".
        assertEquals(history.getString(R.string.patrol_record_question_num, "1"), text(first, R.id.patrol_record_recy_parent_item_num));

        tapItem(records, 0);
        // Tapping the first patrol expands it: its one question adds a row under it, so 2 rows
        // become 3.
        assertEquals(3, AppTestSupport.rows(records));
        // Row 1 is now that question, directly below its patrol, and it opens
        // QuestionDetailsActivity.
        tapItem(records, 1);
        QuestionDetailsActivity details = buildStarted(QuestionDetailsActivity.class);
        View page = details.getWindow().getDecorView();
        assertEquals(details.getString(R.string.question_processing_patrol_message_river, "东湖河"),
                text(page, R.id.problem_processing_patrol_message_river));
        assertEquals("河面漂浮物", text(page, R.id.problem_processing_patrol_message_question_type));
        assertEquals("东湖桥下河面有漂浮垃圾", text(page, R.id.problem_processing_patrol_message_question_details));
        // The question is still open, shown with the state 未整改.
        assertEquals(details.getString(R.string.problem_detail_processing_state, "未整改"), text(page, R.id.problem_details_state));
    }
}
