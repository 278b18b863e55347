/*
 * Checks the guards around patrol reporting: a problem report with no description, finishing a
 * patrol before a minute has passed, a supervision report with no river and with no office option,
 * plus the parsing of speech recognition results. Each test logs in afresh through the rule and
 * drives the screens with PatrolSteps. It then checks that the screen did not finish and, where
 * the server is involved, that it stored nothing.
 */
package com.welnefen.hzz.patrol;

import static com.welnefen.hzz.AppTestSupport.buildStarted;
import static com.welnefen.hzz.patrol.PatrolSteps.buildStartedForResult;
import static com.welnefen.hzz.patrol.PatrolSteps.clickDialog;
import static com.welnefen.hzz.patrol.PatrolSteps.patrolTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.patrol.activity.PatrolingActivity;
import com.welnefen.hzz.patrol.activity.QuestionReportActivity;
import com.welnefen.hzz.patrol.activity.QuestionReportWithNoPatrolActivity;
import com.welnefen.hzz.patrol.parser.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the Patrol jobs rest on (zhangsan, river chief and member of 东湖街道河长办).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welnefen.hzz.patrol.presenter")
public class PatrolRulesTest {
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    private MainActivity main;

    @Before
    public void setUp() {
        main = support.loginToMain("zhangsan");
    }

    @Test
    public void aReportWithNoDescriptionIsRefused() throws Exception {
        // The patrol presenter is instrumented, so its 60 s rule reads Robolectric's clock, which
        // barely moves in these tests.
        PatrolingActivity patroling = PatrolSteps.startPatrol(main);
        patroling.findViewById(R.id.patroling_bottom_view_iv_report_btn).performClick();
        QuestionReportActivity report = buildStartedForResult(patroling, QuestionReportActivity.class);
        report.findViewById(R.id.question_report_spinner_question_type).performClick();
        PatrolSteps.clickDialogItem(0);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        final RecyclerView photos = report.findViewById(R.id.question_report_recy);
        PatrolSteps.tapItem(photos, 0);
        PatrolSteps.pickPhotos(report, PatrolSteps.photo("nodesc.png"));
        AppTestSupport.waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        report.findViewById(R.id.toolbar_commit).performClick();
        // A type and a photo are supplied so the missing description is the only gap; the refusal
        // comes as a toast, not the success dialog.
        PatrolSteps.waitForToast(report.getString(R.string.commit_failed));
        assertFalse(report.isFinishing());
        // Zero questions on the newest patrol shows the refused report never reached the server.
        assertEquals(0, PatrolSteps.newestPatrol(support).getJSONArray("questions").length());
    }

    @Test
    public void aPatrolShorterThanOneMinuteCannotBeFinished() throws Exception {
        PatrolingActivity patroling = PatrolSteps.startPatrol(main);
        // Tapped right after the start, well under 60 s on Robolectric's clock, so the time rule
        // applies.
        patroling.findViewById(R.id.patroling_bottom_view_iv_finish_btn).performClick();
        PatrolSteps.waitForDialog(patroling.getString(R.string.patroling_tips_time_not_enough));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(patroling.isFinishing());
        // the patrol is still open on the server
        assertEquals("", PatrolSteps.newestPatrol(support).getString("endtime"));
    }

    @Test
    public void supervisionReportNeedsARiverAndOnlyHigherOfficesMaySendToAnOffice() {
        // A position is set before the report opens; locateAt also grants the location
        // permissions.
        PatrolSteps.locateAt(119.950, 31.700);
        PatrolSteps.showTab(main, 1);
        // toolbar_image on the Patrol tab opens the report that needs no running patrol.
        patrolTab(main).findViewById(R.id.toolbar_image).performClick();
        QuestionReportWithNoPatrolActivity report = buildStarted(QuestionReportWithNoPatrolActivity.class);
        // 东湖街道河长办 is not a district (区/市/县/省) office: no sending to another office
        assertEquals(View.GONE, report.findViewById(R.id.question_report_with_no_patrol_model_choose_rb_two).getVisibility());
        ((EditText) report.findViewById(R.id.question_report_with_no_patrol_details)).setText("没有选河道");
        report.findViewById(R.id.toolbar_commit).performClick();
        // Read at once with no wait, so the river check must show its toast during the commit
        // click itself.
        assertEquals(report.getString(R.string.question_report_with_no_patrol_river_choose_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
    }

    @Test
    public void recognisedSpeechBecomesItsPlainWords() {
        String result = "{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"河面\",\"sc\":0}]},{\"cw\":[{\"w\":\"有\",\"sc\":0},{\"w\":\"又\",\"sc\":0}]},{\"cw\":[{\"w\":\"垃圾\",\"sc\":0}]}]}";
        // Each ws entry lists candidate words under cw and only the first w of each is kept, so
        // "又" is dropped and the words join to 河面有垃圾.
        assertEquals("河面有垃圾", JsonParser.parseGrammarResult(result));
        // Text that is not JSON yields an empty string rather than an exception.
        assertEquals("", JsonParser.parseGrammarResult("not json"));
    }
}
