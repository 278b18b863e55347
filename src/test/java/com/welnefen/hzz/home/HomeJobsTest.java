/*
 * Drives each Home-tab job through the real screens after logging in as zhangsan with a known own
 * position, checking the dashboard, notices and their attachments, the river map and its detail
 * lists, the statistics charts and the black-water pages. Each test starts from the main screen
 * set up in setUp and reaches the other screens through clicks and HomeScreens.open, waiting with
 * AppTestSupport.waitUntil wherever the screen loads its data off the main thread. The expected
 * texts and counts are those of the data the app receives in these tests, so changing that data
 * means changing the assertions here.
 */
package com.welnefen.hzz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.welnefen.hzz.AppTestSupport;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.home.activity.AllNotifyActivity;
import com.welnefen.hzz.home.activity.ArcgisMapActivity;
import com.welnefen.hzz.home.activity.ArcgisMapBillboardDetailsActivity;
import com.welnefen.hzz.home.activity.ArcgisMapOutfallDetailsActivity;
import com.welnefen.hzz.home.activity.ArcgisMapRiverDetailsActivity;
import com.welnefen.hzz.home.activity.ArcgisMapWaterQualityPointDetailsActivity;
import com.welnefen.hzz.home.activity.BlackWaterActivity;
import com.welnefen.hzz.home.activity.BlackWaterDetailsActivity;
import com.welnefen.hzz.home.activity.NotifyDetailsActivity;
import com.welnefen.hzz.home.activity.PatrolStatisticsActivity;
import com.welnefen.hzz.home.container.MapMarkerInfoBeanContainer;
import com.welnefen.hzz.home.fragment.BlackWaterChartFragment;
import com.welnefen.hzz.home.fragment.DisposeStatisticsFragment;
import com.welnefen.hzz.home.fragment.HomeFragment;
import com.welnefen.hzz.home.fragment.PatrolStatisticsFragment;
import com.welnefen.hzz.home.fragment.QuestionStatisticsFragment;
import com.welnefen.hzz.pending.activity.PictureShowActivity;
import com.welnefen.hzz.utils.FileAccessor;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Home tab: each job run from the main screen against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    /**
     * Main screen of the logged-in user, shared by every step of one test.
     */
    private MainActivity main;

    /**
     * The position is given before login so that screens that read it find 120.10/30.25, from
     * which the river callout works out its distance.
     */
    @Before
    public void setUp() {
        AppTestSupport.giveLocation(120.10, 30.25);
        main = support.loginToMain("zhangsan");
    }

    /**
     * Looks a list up in the Home fragment's own view, so it only works once that fragment has a
     * view.
     */
    private RecyclerView homeList(int id) {
        return HomeScreens.home(main).getView().findViewById(id);
    }

    @Test
    public void dashboardShowsBannerGridAndNoticesAndRefreshes() throws Exception {
        HomeFragment home = HomeScreens.home(main);
        RecyclerView grid = homeList(R.id.home_class_recycler);
        // The grid holds four entries: 河道地图 first, 黑臭水体 at index 3, and index 2 is the one that is
        // not open yet.
        assertEquals(4, AppTestSupport.rows(grid));
        assertEquals("河道地图", HomeScreens.text(HomeScreens.row(grid, 0), R.id.home_class_recy_item_tv));
        assertEquals("黑臭水体", HomeScreens.text(HomeScreens.row(grid, 3), R.id.home_class_recy_item_tv));
        RecyclerView notices = homeList(R.id.home_notice_recycler);
        assertEquals(3, AppTestSupport.rows(notices));
        assertEquals("关于开展汛前河道巡查的通知", HomeScreens.text(HomeScreens.row(notices, 0), R.id.home_notice_recy_item_tv));
        Banner banner = home.getView().findViewById(R.id.home_banner);
        // The banner's first TextView is the title of its current page, checked only by its start.
        assertTrue(((TextView) HomeScreens.findFirst(banner, TextView.class)).getText().toString().startsWith("全面推行河长制工作推进会召开"));

        // pull to refresh asks again and stops the spinner when the answer is in
        SwipeRefreshLayout refresh = home.getView().findViewById(R.id.home_refresh_srl);
        // SwipeRefreshLayout keeps its listener in a private field and the test has no gesture to
        // pull with, so it reads the field by reflection and calls onRefresh directly; this breaks
        // if the library renames mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Right after onRefresh the spinner is on, so the listener switches it on itself, and it
        // only goes off once the reload has finished.
        assertTrue(refresh.isRefreshing());
        AppTestSupport.waitUntil(() -> !refresh.isRefreshing());
        // A refresh replaces the notices rather than appending, so there are still three rows.
        assertEquals(3, AppTestSupport.rows(notices));

        // the banner page opens its notice, fetched by id as a banner notice
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Gives the banner a fixed 1080 by 400 size before the click so that its page image has
        // been measured and laid out.
        banner.layout(0, 0, 1080, 400);
        HomeScreens.findFirst(banner, ImageView.class).performClick();
        NotifyDetailsActivity details = HomeScreens.open(NotifyDetailsActivity.class);
        assertEquals("通知", ((TextView) details.findViewById(R.id.toolbar_textview)).getText().toString());
        // A notice opened from the banner has its toolbar button hidden, while one opened from the
        // notice list shows it.
        assertEquals(View.GONE, details.findViewById(R.id.toolbar_commit).getVisibility());
        WebView web = details.findViewById(R.id.notify_details_web);
        // The page body is loaded asynchronously into the WebView with loadDataWithBaseURL, so the
        // test waits for that call before reading the data.
        AppTestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("推进会"));

        // the grid entry not open yet only says so
        HomeScreens.clickRow(grid, 2);
        // An entry that is not available only shows a toast and starts no screen.
        assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeAttachmentIsDownloadedAndThenOpened() {
        HomeScreens.clickRow(homeList(R.id.home_notice_recycler), 0);
        NotifyDetailsActivity details = HomeScreens.open(NotifyDetailsActivity.class);
        // The same details screen is titled 公告 when reached from the notice list and 通知 when
        // reached from the banner.
        assertEquals("公告", ((TextView) details.findViewById(R.id.toolbar_textview)).getText().toString());
        WebView web = details.findViewById(R.id.notify_details_web);
        // Waits for the body first, because the attachment list is built only after the
        // page-finished callback that the next step calls by hand.
        AppTestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("汛前河道巡查"));
        // the attachments are listed once the page has loaded
        shadowOf(web).getWebViewClient().onPageFinished(web, null);

        // The toolbar button opens a popup window with the attachment list; the application shadow
        // holds the latest popup, so it must be the one just shown.
        details.findViewById(R.id.toolbar_commit).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView attachments = popup.getContentView().findViewById(R.id.notify_details_attachment_rv);
        assertEquals(2, AppTestSupport.rows(attachments));
        View first = HomeScreens.row(attachments, 0);
        assertEquals("汛前巡查工作安排.txt", HomeScreens.text(first, R.id.item_attachment_name_tv));

        // A download needs a confirmation first; pressing its positive button starts the download
        // into FileAccessor.DOWN_FILE under the attachment's own name.
        first.findViewById(R.id.item_attachment_down_tv).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final File file = new File(FileAccessor.DOWN_FILE, "汛前巡查工作安排.txt");
        // Both conditions are polled: the file has to exist and the row's label has to read
        // down_state_2, which is re-read each time because the adapter rebinds the row.
        AppTestSupport.waitUntil(() -> file.exists() && HomeScreens.text(HomeScreens.row(attachments, 0), R.id.item_attachment_down_tv)
                .equals(details.getString(R.string.down_state_2)));

        // Tapping the same button again now opens the file: the started ACTION_VIEW intent points
        // at the downloaded file's path.
        HomeScreens.row(attachments, 0).findViewById(R.id.item_attachment_down_tv).performClick();
        Intent view = AppTestSupport.waitForStartedAction(Intent.ACTION_VIEW);
        assertEquals(file.getAbsolutePath(), view.getData().getPath());
    }

    @Test
    public void allNoticesListsEveryNoticeAndOpensOne() {
        // The "more" link on the Home fragment opens the full notice list.
        HomeScreens.home(main).getView().findViewById(R.id.home_more).performClick();
        AllNotifyActivity all = HomeScreens.open(AllNotifyActivity.class);
        RecyclerView list = all.findViewById(R.id.home_notice_recycler);
        // Waits for the first page of notices to arrive; row 2 is the third and last notice.
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(list) >= 3);
        assertEquals("上月巡河情况通报", HomeScreens.text(HomeScreens.row(list, 2), R.id.home_notice_recy_item_tv));
        HomeScreens.clickRow(list, 2);
        NotifyDetailsActivity details = HomeScreens.open(NotifyDetailsActivity.class);
        // A notice opened from the full list shows the attachment button, unlike one opened from
        // the banner.
        assertEquals(View.VISIBLE, details.findViewById(R.id.toolbar_commit).getVisibility());
    }

    @Test
    public void riverMapShowsLayersAndTheRiverCalloutAndNavigates() throws Exception {
        // Opens the river map from the Home grid; the legend has four layers: rivers, billboards,
        // outfalls and water quality points, at indices 0 to 3.
        ArcgisMapActivity map = HomeScreens.openMap(main);
        MapView mapView = HomeScreens.mapView(map);
        RecyclerView legend = map.findViewById(R.id.arcgis_map_top_left_recy);
        assertEquals(4, AppTestSupport.rows(legend));
        assertEquals("河道", HomeScreens.text(HomeScreens.row(legend, 0), R.id.arcgis_map_top_left_recy_item_tv));

        // the river layer is off until its row is tapped
        assertFalse(mapView.getGraphicsOverlays().get(0).isVisible());
        // Turning a layer on makes its overlay visible and shows the tick on that row in the
        // top-right panel.
        HomeScreens.turnLayerOn(map, 0);
        assertTrue(mapView.getGraphicsOverlays().get(0).isVisible());
        assertEquals(View.VISIBLE, HomeScreens.row((RecyclerView) map.findViewById(R.id.arcgis_map_top_right_recy), 0)
                .findViewById(R.id.arcgis_map_top_right_recy_item_iv_right).getVisibility());

        // a tap on 东湖河 (HD0001, centre 120.10/30.20) shows its data and the distance from 120.10/30.25
        HomeScreens.tap(mapView, 120.07, 30.20);
        AppTestSupport.waitUntil(() -> mapView.getCallout().isShowing());
        assertEquals("东湖河", ((TextView) mapView.findViewById(R.id.arcgis_map_river_callout_item_name)).getText().toString());
        assertEquals("距您约 5.54 公里", ((TextView) mapView.findViewById(R.id.arcgis_map_river_callout_item_long)).getText().toString());
        // the tap closed the layer panel
        assertEquals(View.GONE, map.findViewById(R.id.arcgis_map_top_right_recy).getVisibility());

        // 导航: own position then the river go to the coordinate service; its AMap coordinates open the route
        try (HomeScreens.FakeAmap amap = new HomeScreens.FakeAmap("120.104912,30.247630;120.104900,30.197600")) {
            mapView.findViewById(R.id.arcgis_map_river_callout_item_drive).performClick();
            Intent route = AppTestSupport.waitForStartedAction(Intent.ACTION_VIEW);
            // Both points go out as longitude,latitude with six decimals, own position first:
            // 120.10/30.25 becomes 120.100000,30.250000.
            assertTrue(amap.requestLine, amap.requestLine.contains("locations=120.100000,30.250000|120.100000,30.200000"));
            String url = route.getData().toString();
            assertTrue(url, url.contains("from=120.104912,30.24763,"));
            // The route URL carries the converted points with trailing zeros dropped: 30.247630
            // becomes 30.24763, 120.104900 becomes 120.1049 and 30.197600 becomes 30.1976.
            assertTrue(url, url.contains("to=120.1049,30.1976,"));
        }
    }

    /**
     * Each layer's detail list is opened from the map; rivers and billboards send back a result
     * the map acts on, while outfalls and water quality points only filter locally.
     */
    @Test
    public void mapDetailListsSearchAndReturnToTheChosenPlace() {
        ArcgisMapActivity map = HomeScreens.openMap(main);
        MapView mapView = HomeScreens.mapView(map);

        // rivers: search by name, then the map button zooms to the river and opens its callout
        HomeScreens.turnLayerOn(map, 0);
        HomeScreens.openDetails(map, 0);
        // Keeps the request the map started so that its result can be delivered later with
        // receiveResult, since Robolectric does not pass a finished activity's result back by
        // itself.
        Intent riverRequest = shadowOf(map).getNextStartedActivityForResult().intent;
        ArcgisMapRiverDetailsActivity rivers = HomeScreens.open(ArcgisMapRiverDetailsActivity.class);
        RecyclerView riverList = rivers.findViewById(R.id.arcgis_map_details_river_recy);
        // Three rivers before searching; the search narrows them to 南溪河 alone.
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(riverList) == 3);
        shadowOf(rivers).clickMenuItem(R.id.arcgis_map_river_details_toolbar_menu_search);
        ((EditText) rivers.findViewById(R.id.arcgis_map_details_river_search)).setText("南溪");
        rivers.findViewById(R.id.arcgis_map_details_river_search_btn).performClick();
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(riverList) == 1);
        // Clicking the parent row puts a child row at index 1, which holds the map button.
        HomeScreens.clickRow(riverList, 0);
        HomeScreens.row(riverList, 1).findViewById(R.id.arcgis_map_river_details_recy_son_map).performClick();
        assertTrue(rivers.isFinishing());
        // The map button finishes the list and returns the river's code, HD0003, which the map
        // then uses to zoom to it and open its callout.
        assertEquals("HD0003", shadowOf(rivers).getResultIntent().getStringExtra("riverCode"));
        shadowOf(map).receiveResult(riverRequest, Activity.RESULT_OK, shadowOf(rivers).getResultIntent());
        AppTestSupport.waitUntil(() -> mapView.getCallout().isShowing());
        assertEquals("南溪河", ((TextView) mapView.findViewById(R.id.arcgis_map_river_callout_item_name)).getText().toString());
        // zoomed in that far, the 镇级 and 村级 rivers are drawn too, and the billboards of their
        // levels (西塘浜's, 南溪河's) join 东湖河's
        List<Object> codes = new ArrayList<>();
        // Collects the code attribute of every graphic in the river overlay, in overlay order, to
        // show all three levels are drawn after the zoom.
        for (Graphic river : mapView.getGraphicsOverlays().get(0).getGraphics()) {
            codes.add(river.getAttributes().get("code"));
        }
        assertEquals(Arrays.asList("HD0001", "HD0002", "HD0003"), codes);
        // Overlay 2 gets the billboards of the rivers now drawn, three in all.
        AppTestSupport.waitUntil(() -> mapView.getGraphicsOverlays().get(2).getGraphics().size() == 3);
        // a tap on 西塘浜 (HD0002, running north-south along 120.10) shows its data
        HomeScreens.tap(mapView, 120.100, 30.205);
        AppTestSupport.waitUntil(() -> "西塘浜".equals(((TextView) mapView.findViewById(R.id.arcgis_map_river_callout_item_name)).getText().toString()));
        assertEquals("镇级", ((TextView) mapView.findViewById(R.id.arcgis_map_river_callout_item_level)).getText().toString());

        // billboards: search by name, the map button returns its position, which the map centres
        HomeScreens.turnLayerOn(map, 1);
        HomeScreens.openDetails(map, 1);
        Intent billboardRequest = shadowOf(map).getNextStartedActivityForResult().intent;
        ArcgisMapBillboardDetailsActivity billboards = HomeScreens.open(ArcgisMapBillboardDetailsActivity.class);
        RecyclerView billboardList = billboards.findViewById(R.id.arcgis_map_details_billboard_recy);
        // Unlike rivers, billboards are searched directly without first opening a search menu
        // item.
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(billboardList) == 3);
        ((EditText) billboards.findViewById(R.id.arcgis_map_details_billboard_name_search)).setText("西塘");
        billboards.findViewById(R.id.arcgis_map_details_billboard_search_btn).performClick();
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(billboardList) == 1);
        HomeScreens.clickRow(billboardList, 0);
        // its picture opens full size
        HomeScreens.row(billboardList, 1).findViewById(R.id.arcgis_map_billboard_details_recy_son_item_iv).performClick();
        PictureShowActivity picture = HomeScreens.open(PictureShowActivity.class);
        // The picture is opened by URL, checked only by its ending path.
        assertTrue(picture.getIntent().getStringExtra("url").endsWith("/upload/board/hd0002.png"));
        HomeScreens.row(billboardList, 1).findViewById(R.id.arcgis_map_billboard_details_recy_son_item_map).performClick();
        // The billboard result carries the position the map centres on.
        shadowOf(map).receiveResult(billboardRequest, Activity.RESULT_OK, shadowOf(billboards).getResultIntent());
        AppTestSupport.settle(200);
        // Converts the view's centre pixel to map coordinates; it has to equal the billboard's
        // position to within 1e-4 degrees, at a scale of 10000.
        Point centre = mapView.screenToLocation(new android.graphics.Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
        assertEquals(120.0880, centre.getX(), 1e-4);
        assertEquals(30.2110, centre.getY(), 1e-4);
        assertEquals(10000, mapView.getMapScale(), 1e-6);

        // outfalls and water quality points: the typed text filters the loaded points by name
        AppTestSupport.waitUntil(() -> MapMarkerInfoBeanContainer.getInstance().getOutFallLists().size() == 2
                && MapMarkerInfoBeanContainer.getInstance().getWaterQualityPointLists().size() == 3);
        HomeScreens.turnLayerOn(map, 2);
        HomeScreens.openDetails(map, 2);
        ArcgisMapOutfallDetailsActivity outfalls = HomeScreens.open(ArcgisMapOutfallDetailsActivity.class);
        RecyclerView outfallList = outfalls.findViewById(R.id.arcgis_map_details_outfall_recycler);
        // These rows are read without waiting because the list is filled from the container, and
        // typed text filters it at once with no search button.
        assertEquals(2, AppTestSupport.rows(outfallList));
        ((EditText) outfalls.findViewById(R.id.arcgis_map_details_outfall_search)).setText("南溪");
        assertEquals(1, AppTestSupport.rows(outfallList));
        assertEquals("南溪河2号排口", HomeScreens.text(HomeScreens.row(outfallList, 0), R.id.arcgis_map_outfall_details_recy_parent_item_outfall_name));

        HomeScreens.turnLayerOn(map, 3);
        HomeScreens.openDetails(map, 3);
        ArcgisMapWaterQualityPointDetailsActivity points = HomeScreens.open(ArcgisMapWaterQualityPointDetailsActivity.class);
        RecyclerView pointList = points.findViewById(R.id.arcgis_map_details_water_quality_point_recycler);
        assertEquals(3, AppTestSupport.rows(pointList));
        ((EditText) points.findViewById(R.id.arcgis_map_details_water_quality_point_search)).setText("西塘");
        assertEquals(1, AppTestSupport.rows(pointList));
    }

    @Test
    public void statisticsShowPatrolBarsQuestionPieAndDisposalPie() {
        // Grid entry 1 opens the statistics screen with three pages: patrol bars, question pie and
        // disposal pie.
        HomeScreens.clickRow(homeList(R.id.home_class_recycler), 1);
        PatrolStatisticsActivity statistics = HomeScreens.open(PatrolStatisticsActivity.class);
        ViewPager pager = statistics.findViewById(R.id.my_river_viewPager);
        assertEquals(3, pager.getAdapter().getCount());

        HorizontalBarChart bars = AppTestSupport.fragment(statistics, PatrolStatisticsFragment.class).getView().findViewById(R.id.patrol_statistics_chart);
        AppTestSupport.waitUntil(() -> bars.getData() != null);
        // One bar per town in the first data set; the week's data must have at least one.
        int towns = bars.getData().getDataSetByIndex(0).getEntryCount();
        assertTrue(towns > 0);
        // the year has at least the patrols of the week
        float week = sum(bars);
        AppTestSupport.fragment(statistics, PatrolStatisticsFragment.class).getView().findViewById(R.id.my_patrol_record_head_view_year).performClick();
        AppTestSupport.settle(1000);
        assertTrue(sum(bars) >= week && sum(bars) > 0);

        pager.setCurrentItem(1);
        PieChart questions = AppTestSupport.fragment(statistics, QuestionStatisticsFragment.class).getView().findViewById(R.id.question_statistics_chart);
        AppTestSupport.waitUntil(() -> questions.getData() != null);
        PieDataSet questionSlices = questions.getData().getDataSet();
        // The question pie's last slice is the catch-all, whose label starts with 其他 and a space.
        assertTrue(questionSlices.getEntryForIndex(questionSlices.getEntryCount() - 1).getLabel().startsWith("其他 "));

        pager.setCurrentItem(2);
        PieChart disposal = AppTestSupport.fragment(statistics, DisposeStatisticsFragment.class).getView().findViewById(R.id.question_statistics_chart);
        AppTestSupport.waitUntil(() -> disposal.getData() != null);
        // The disposal pie has the processed slice first and the unprocessed one second.
        assertTrue(disposal.getData().getDataSet().getEntryForIndex(0).getLabel().startsWith("已处理 "));
        assertTrue(disposal.getData().getDataSet().getEntryForIndex(1).getLabel().startsWith("未处理 "));
    }

    /**
     * Adds up the y value of every bar in the first data set; the chart must already have data or
     * getData returns null.
     */
    private static float sum(HorizontalBarChart chart) {
        float sum = 0;
        for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            sum += chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY();
        }
        return sum;
    }

    @Test
    public void blackWaterListChartAndDetails() {
        // Grid entry 3 opens the black-water screen, whose list loads two rivers with 西塘浜 first.
        HomeScreens.clickRow(homeList(R.id.home_class_recycler), 3);
        BlackWaterActivity blackWater = HomeScreens.open(BlackWaterActivity.class);
        RecyclerView list = blackWater.findViewById(R.id.black_water_list_fragment_recycler);
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(list) == 2);
        assertEquals("河道名称：西塘浜", HomeScreens.text(HomeScreens.row(list, 0), R.id.black_water_list_fragment_recycler_item_river_name));

        // search by river name
        ((EditText) blackWater.findViewById(R.id.black_water_list_fragment_edit)).setText("南溪");
        blackWater.findViewById(R.id.black_water_list_fragment_search_btn).performClick();
        AppTestSupport.waitUntil(() -> AppTestSupport.rows(list) == 1);

        // details: DO 3.5 > 2 and transparency 31 > 25 are green, NH3-N 5.1 < 8 green
        HomeScreens.clickRow(list, 0);
        BlackWaterDetailsActivity details = HomeScreens.open(BlackWaterDetailsActivity.class);
        // The colour is read from resources the same way the screen applies it, so the comparison
        // is of resolved ints.
        int green = details.getResources().getColor(R.color.black_water_green);
        assertEquals("3.5", ((TextView) details.findViewById(R.id.black_water_details_dissolvedoxygen)).getText().toString());
        assertEquals(green, ((TextView) details.findViewById(R.id.black_water_details_dissolvedoxygen)).getCurrentTextColor());
        assertEquals(green, ((TextView) details.findViewById(R.id.black_water_details_transparency)).getCurrentTextColor());
        assertEquals("竣工验收：已完成", ((TextView) details.findViewById(R.id.black_water_details_finished)).getText().toString());

        ((ViewPager) blackWater.findViewById(R.id.black_water_viewPager)).setCurrentItem(1);
        HorizontalBarChart chart = AppTestSupport.fragment(blackWater, BlackWaterChartFragment.class).getView().findViewById(R.id.black_water_chart);
        AppTestSupport.waitUntil(() -> chart.getData() != null);
        assertNotNull(chart.getXAxis().getValueFormatter().getFormattedValue(0f, chart.getXAxis()));
        assertTrue(chart.getData().getDataSetByIndex(0).getEntryCount() > 0);
    }
}
