package com.welnefen.hzz.pending;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.patrol.PatrolSteps;
import com.welnefen.hzz.pending.fragment.PendingFragment;
import com.welnefen.hzz.pending.fragment.PendingTabFragment;

/**
 * The Pending tab as the tests see it: its two lists (0 待办, 1 已办) and the badge on the main
 * screen's bottom bar.
 */
public class PendingSteps {

    /** Shows the Pending tab and its list 0 (pending) or 1 (finished), and returns the list. */
    public static RecyclerView showList(MainActivity main, int which) {
        PatrolSteps.showTab(main, 2);
        PendingFragment pending = AppTestSupport.fragment(main, PendingFragment.class);
        ((ViewPager) pending.getContentView().findViewById(R.id.pending_viewPager)).setCurrentItem(which, false);
        shadowOf(Looper.getMainLooper()).idle();
        String from = main.getString(which == 0 ? R.string.pending_title : R.string.pending_finish);
        for (Fragment fragment : pending.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PendingTabFragment && from.equals(fragment.getArguments().getString("from"))) {
                return ((PendingTabFragment) fragment).getContentView().findViewById(R.id.pending_tab_recycle);
            }
        }
        throw new AssertionError("no list " + from);
    }

    /** Waits until the list shows the given number of problems (its empty view aside). */
    public static void waitForRows(final RecyclerView list, final int rows) {
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(list) == rows);
    }

    /** The text of the badge on the main screen's item (2 Pending, 3 Chat), "" when it is hidden. */
    public static String badge(MainActivity main, int item) {
        ViewGroup items = main.findViewById(R.id.main_bottom_nav).findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        TextView badge = items.getChildAt(item).findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) PatrolSteps.itemView(list, position).findViewById(id)).getText().toString();
    }
}
