/*
 * Checks the edge rules behind the Home jobs: no own position, no rivers loaded, how disposal
 * slices are sized, where notice paging ends and which black-water readings turn red. Each test
 * logs in through start, which sets or withholds the own position first, and then walks to one
 * screen. The expected counts and names come from the data the app receives in these tests.
 */
package com.welnefen.hzz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.home.activity.AllNotifyActivity;
import com.welnefen.hzz.home.activity.ArcgisMapActivity;
import com.welnefen.hzz.home.activity.BlackWaterActivity;
import com.welnefen.hzz.home.activity.BlackWaterDetailsActivity;
import com.welnefen.hzz.home.activity.PatrolStatisticsActivity;
import com.welnefen.hzz.home.container.MapRiverGraphicContainer;
import com.welnefen.hzz.home.fragment.DisposeStatisticsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The rules the Home jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    /**
     * Passing null for both coordinates leaves the app with no own position; the location has to
     * be given before login, as that is when the screens look it up.
     */
    private MainActivity start(Double longitude, Double latitude) {
        AppTestSupport.giveLocation(longitude, latitude);
        return support.loginToMain("zhangsan");
    }

    @Test
    public void withoutOwnPositionTheCalloutHasNoDistanceAndDriveAsksForIt() {
        // With no own position the tap on 东湖河 still opens its callout, but the distance text says
        // it cannot be worked out.
        ArcgisMapActivity map = HomeScreens.openMap(start(null, null));
        MapView mapView = HomeScreens.mapView(map);
        HomeScreens.turnLayerOn(map, 0);
        HomeScreens.tap(mapView, 120.07, 30.20);
        AppTestSupport.waitUntil(() -> mapView.getCallout().isShowing());
        assertEquals("无法计算与您的距离", ((TextView) mapView.findViewById(R.id.arcgis_map_river_callout_item_long)).getText().toString());

        mapView.findViewById(R.id.arcgis_map_river_callout_item_drive).performClick();
        // Without a position the drive button only shows a toast, so no coordinate request or
        // route is started.
        assertEquals("未获取到当前位置，无法导航", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoRiversLoadedTheRiverLayerCanStillBeTurnedOn() {
        MainActivity main = start(null, null);
        // The river list is emptied before the map opens, so the map finds no rivers and shows its
        // dialog.
        MapRiverGraphicContainer.getInstance().setRiverGraphicLists(new ArrayList<>());
        ArcgisMapActivity map = HomeScreens.openMap(main);
        AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog noRivers = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(noRivers.isShowing());
        // back closes the dialog, and the map stays open
        noRivers.cancel();
        HomeScreens.turnLayerOn(map, 0);
        assertFalse(map.isFinishing());
        assertTrue(HomeScreens.mapView(map).getGraphicsOverlays().get(0).getGraphics().isEmpty());
    }

    @Test
    public void disposalSlicesCountProcessedAndUnprocessedProblems() {
        // Grid entry 1 opens statistics; page 2 is the disposal pie.
        HomeScreens.clickRow((RecyclerView) HomeScreens.home(start(120.10, 30.25)).getView().findViewById(R.id.home_class_recycler), 1);
        PatrolStatisticsActivity statistics = HomeScreens.open(PatrolStatisticsActivity.class);
        ((ViewPager) statistics.findViewById(R.id.my_river_viewPager)).setCurrentItem(2);
        DisposeStatisticsFragment disposal = AppTestSupport.fragment(statistics, DisposeStatisticsFragment.class);
        PieChart chart = disposal.getView().findViewById(R.id.question_statistics_chart);
        // a year holds every problem of the stand-in's data
        disposal.getView().findViewById(R.id.my_patrol_record_head_view_year).performClick();
        AppTestSupport.settle(1000);
        PieDataSet slices = chart.getData().getDataSet();
        assertEquals(2, slices.getEntryCount());
        // The counts are parsed from the labels, after the fixed prefix 已处理 or 未处理 followed by a
        // space.
        int done = Integer.parseInt(slices.getEntryForIndex(0).getLabel().substring("已处理 ".length()));
        int open = Integer.parseInt(slices.getEntryForIndex(1).getLabel().substring("未处理 ".length()));
        // problems Q0001..Q0005: two rectified, three not; the no-problem check-in is not counted
        assertEquals(2, done);
        assertEquals(3, open);
        // each slice is its count times the total, which keeps the shares of the counts
        assertEquals(done * (done + open), slices.getEntryForIndex(0).getValue(), 1e-3);
        assertEquals(open * (done + open), slices.getEntryForIndex(1).getValue(), 1e-3);
    }

    @Test
    public void noticePagingEndsWhenEveryNoticeIsShown() {
        HomeScreens.home(start(120.10, 30.25)).getView().findViewById(R.id.home_more).performClick();
        AllNotifyActivity all = HomeScreens.open(AllNotifyActivity.class);
        RecyclerView list = all.findViewById(R.id.home_notice_recycler);
        // 3 notices, fewer than a page of 15: the row after them says there is no more
        AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 4
                && "没有更多数据了".equals(((TextView) HomeScreens.row(list, 3)).getText().toString()));
    }

    @Test
    public void blackWaterReadingsAtOrBeyondTheLimitsAreRed() {
        HomeScreens.clickRow((RecyclerView) HomeScreens.home(start(120.10, 30.25)).getView().findViewById(R.id.home_class_recycler), 3);
        BlackWaterActivity blackWater = HomeScreens.open(BlackWaterActivity.class);
        RecyclerView list = blackWater.findViewById(R.id.black_water_list_fragment_recycler);
        // Row 0 is 西塘浜, whose readings are all on the wrong side of their limits.
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(list) == 2);
        HomeScreens.clickRow(list, 0);
        BlackWaterDetailsActivity details = HomeScreens.open(BlackWaterDetailsActivity.class);
        // 西塘浜: DO 1.8 <= 2, NH3-N 9.2 >= 8, transparency 22 <= 25, ORP 40 <= 50
        int red = details.getResources().getColor(R.color.black_water_red);
        for (int id : new int[]{R.id.black_water_details_dissolvedoxygen, R.id.black_water_details_ammonianitrogen,
                R.id.black_water_details_transparency, R.id.black_water_details_redoxpotential}) {
            assertEquals(red, ((TextView) details.findViewById(id)).getCurrentTextColor());
        }
        assertEquals("竣工验收：未完成", ((TextView) details.findViewById(R.id.black_water_details_finished)).getText().toString());
    }
}
