/*
 * Robolectric tests of the rules for processing a pending problem: a commit with blank measures is
 * refused, a coordinate sent as the text "null" parses as zero, and attachments must be under 5
 * MB. setUp logs in as zhangsan, opens list 0 of the Pending tab, waits for a row and opens row 0
 * in ProblemProcessingActivity. Every test starts with that page held in the processing field, the
 * parser test included. The attach helper opens the file chooser from the attachment grid, clicks
 * a file by name in its first folder and hands the chooser's result back to the processing page.
 */
package com.welnefen.hzz.pending;

import static com.welnefen.hzz.AppTestSupport.buildStarted;
import static com.welnefen.hzz.patrol.PatrolSteps.buildStartedForResult;
import static com.welnefen.hzz.patrol.PatrolSteps.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.bean.PendingBean;
import com.welnefen.hzz.patrol.PatrolSteps;
import com.welnefen.hzz.pending.activity.ProblemProcessingActivity;
import com.welnefen.hzz.pending.paser.PendingPaser;
import com.welnefen.hzz.plugin.FileExplorerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * The rules of processing a pending problem (zhangsan, the newest of his open problems).
 */
@RunWith(RobolectricTestRunner.class)
public class PendingRulesTest {
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    /**
     * The processing page opened by setUp for the current test.
     */
    private ProblemProcessingActivity processing;

    @Before
    public void setUp() {
        MainActivity main = support.loginToMain("zhangsan");
        RecyclerView pending = PendingSteps.showList(main, 0);
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(pending) > 0);
        // Row 0 of the pending list is the newest open problem.
        tapItem(pending, 0);
        processing = buildStarted(ProblemProcessingActivity.class);
    }

    @Test
    public void aCommitWithNoMeasuresIsRefused() throws Exception {
        // Read before the commit so the check below can show that the server still holds the same
        // number of open problems.
        int open = PatrolSteps.zhangsanProblems(support, "0").size();
        final RecyclerView results = processing.findViewById(R.id.problem_processing_recy_result);
        // A result photo is added so that the blank measures are the only thing missing.
        tapItem(results, 0);
        PatrolSteps.pickPhotos(processing, PatrolSteps.photo("result.png"));
        AppTestSupport.waitUntil(() -> results.getAdapter().getItemCount() == 2);
        ((EditText) processing.findViewById(R.id.problem_processing_et_rectification_measures)).setText("   ");

        processing.findViewById(R.id.toolbar_commit).performClick();
        // Three spaces count as no measures: the commit is refused with a toast, the page stays
        // open, and nothing reaches the server.
        assertEquals(processing.getString(R.string.question_processing_commit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(processing.isFinishing());
        assertEquals(open, PatrolSteps.zhangsanProblems(support, "0").size());
    }

    /** Opens the file chooser from the attachment grid and picks the named file of its first folder. */
    private void attach(String name) {
        RecyclerView files = processing.findViewById(R.id.problem_processing_file_upload_recy);
        // The last item of the attachment grid is the one that opens the file chooser.
        tapItem(files, files.getAdapter().getItemCount() - 1);
        FileExplorerActivity explorer = buildStartedForResult(processing, FileExplorerActivity.class);
        // The chooser starts in the external storage root, which is why the test files are created
        // there.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
                ((TextView) explorer.findViewById(R.id.file_explorer_path)).getText().toString());
        ListView list = explorer.findViewById(R.id.file_explorer_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared with the name as strings, and the view for a match is
            // built and clicked.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Runs the main looper so the click is handled and the chooser's result is set before it
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        PatrolSteps.returnResult(processing, explorer);
    }

    @Test
    public void aCoordinateSentAsTheTextNullReadsAsZero() {
        // Parsed directly, with no screen involved. Both coordinates arrive as the text "null".
        List<PendingBean> list = PendingPaser.parserJson("{\"data\":{\"list\":[{\"id\":\"Q9\",\"lng\":\"null\",\"lat\":\"null\"}]}}");
        assertEquals(1, list.size());
        // A delta of 0 demands exactly 0.0.
        assertEquals(0, list.get(0).getLongitude(), 0);
        assertEquals(0, list.get(0).getLatitude(), 0);
    }

    @Test
    public void attachmentsMustBeSmallerThan5MB() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // setLength sizes the file without writing data. 5 * 1024 * 1024 is 5,242,880 bytes,
        // exactly 5 MB, which must be refused.
        try (RandomAccessFile big = new RandomAccessFile(new File(root, "big.pdf"), "rw")) {
            big.setLength(5 * 1024 * 1024);
        }
        try (RandomAccessFile small = new RandomAccessFile(new File(root, "plan.pdf"), "rw")) {
            // One byte less, 5,242,879, which must be accepted, so the limit is strictly smaller
            // than 5 MB.
            small.setLength(5 * 1024 * 1024 - 1);
        }

        attach("big.pdf");
        // The refused file only raises the file_size_error dialog.
        PatrolSteps.waitForDialog(processing.getString(R.string.file_size_error));

        attach("plan.pdf");
        final RecyclerView files = processing.findViewById(R.id.problem_processing_file_upload_recy);
        // Two items in the grid: plan.pdf at position 0 and the item that opens the chooser, with
        // no entry for big.pdf.
        AppTestSupport.waitUntil(() -> files.getAdapter().getItemCount() == 2);
        assertEquals("plan.pdf", ((TextView) PatrolSteps.itemView(files, 0).findViewById(R.id.file_upload_recy_item_tv)).getText().toString());
    }
}
