/*
 * Draws a horizontal bar chart of black-water data, set up the first time the fragment lazily
 * loads. The presenter fetches the data and calls updateData with the bar entries and matching
 * beans, and uses showRefresh and closeRefresh to toggle the refresh spinner. updateData sizes the
 * chart to the bean count, labels the axis with each bean's full name, and either refreshes the
 * existing data set or builds it on first use. Pull-to-refresh asks the presenter again.
 */
package com.welnefen.hzz.home.fragment;

import android.graphics.Typeface;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.bean.BlackWaterChartBean;
import com.welnefen.hzz.home.presenter.BlackWaterChartPresenter;
import com.welnefen.hzz.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackWaterChartFragment extends LazyLoadFragment implements IBlackWaterChartFragment {


    private BlackWaterChartPresenter mPresenter;

    private SwipeRefreshLayout mRefresh;

    private HorizontalBarChart mPatrolChart;

    protected Typeface mTfRegular;
    protected Typeface mTfLight;

    private XAxis xl;

    @Override
    protected int setContentView() {
        return R.layout.fragment_black_water_chart;
    }

    @Override
    protected void lazyLoad() {
        // isLoad comes from LazyLoadFragment. The steps run in this order because
        // initHorizontalBarChart applies mTfLight and needs mPatrolChart from initView, while
        // initListener and getChartDatas need the presenter.
        if (!isLoad) {
            mPresenter = new BlackWaterChartPresenter(this);
            mTfRegular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");
            initView();
            initHorizontalBarChart();
            initListener();
            mPresenter.getChartDatas();
        }
    }

    private void initView() {
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.black_water_chart_swipe);
        mPatrolChart = (HorizontalBarChart) findViewById(R.id.black_water_chart);
        mRefresh.setColorSchemeResources(R.color.top_background);
    }

    /**
     * 初始化视图
     */
    private void initHorizontalBarChart() {
        mPatrolChart.setDrawBarShadow(false);
        mPatrolChart.setDrawValueAboveBar(true);
        mPatrolChart.getDescription().setEnabled(false);
        mPatrolChart.setPinchZoom(false);
        mPatrolChart.setScaleXEnabled(false);
        mPatrolChart.setScaleYEnabled(false);
        mPatrolChart.setDrawGridBackground(false);
        mPatrolChart.setFitBars(true);
        mPatrolChart.animateY(1000);

        xl = mPatrolChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTypeface(mTfLight);
        xl.setTextSize(15f);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        // Labels are spaced ten axis units apart, which matches the value/10 lookup in
        // updateData's formatter.
        xl.setGranularity(10f);

        // Both y axes start at zero and draw no line, grid or labels, so only the bar values show
        // numbers.
        YAxis yl = mPatrolChart.getAxisLeft();
        yl.setTypeface(mTfLight);
        yl.setDrawAxisLine(false);           //是否绘制坐标轴的线，即含有坐标的那条线，默认是true
        yl.setDrawGridLines(false);          //是否绘制在图表里面的线
        yl.setAxisMinimum(0f);
        yl.setLabelCount(0);
        yl.setDrawLabels(false);
        YAxis yr = mPatrolChart.getAxisRight();
        yr.setTypeface(mTfLight);
        yr.setDrawAxisLine(false);           //是否绘制坐标轴的线，即含有坐标的那条线，默认是true
        yr.setDrawGridLines(false);          //是否绘制在图表里面的线
        yr.setAxisMinimum(0f);
        yr.setLabelCount(0);
        yr.setDrawLabels(false);

        Legend l = mPatrolChart.getLegend();
        l.setEnabled(false);
    }

    private void initListener() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getChartDatas();
                // New data reaches the chart later through updateData; these calls redraw what is
                // already set.
                mPatrolChart.setFitBars(true);
                mPatrolChart.invalidate();
            }
        });
    }

    @Override
    public void updateData(ArrayList<BarEntry> entrylists, final List<BlackWaterChartBean> listDatas) {

        ViewGroup.LayoutParams layoutParams = mPatrolChart.getLayoutParams();
        // Height grows by 40 dp per bean plus 32 dp. For 5 beans that is 5*40+32 = 232 dp,
        // converted to pixels by dip2px; an empty list leaves 32 dp.
        layoutParams.height = AppUtils.dip2px(getActivity(), listDatas.size() * 40 + 32);
        mPatrolChart.setLayoutParams(layoutParams);
        xl.setLabelCount(listDatas.size());
        mPatrolChart.animateY(1000);
        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Turns an axis value into a bean index by dividing by ten, e.g. 30f -> 3 ->
                // listDatas.get(3).getFullName(). Indexes at or past the list size get an empty
                // label.
                int currentIndex = (int) (value / 10f);
                if (currentIndex < listDatas.size()) {
                    return listDatas.get(currentIndex).getFullName();
                } else {
                    return "";
                }
            }
        });
        // If a data set already exists, its entries are swapped and both data and chart are
        // notified, so the styling set up below is kept. Otherwise the set is built once here.
        if (mPatrolChart.getData() != null && mPatrolChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mPatrolChart.getData().getDataSetByIndex(0);
            set1.setValues(entrylists);
            mPatrolChart.getData().notifyDataChanged();
            mPatrolChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(entrylists, "图表统计");
            set1.setDrawIcons(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(15f);
            data.setValueTypeface(mTfLight);
            data.setBarWidth(9f);
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Values are cut to whole numbers, e.g. 3.7 shows as 3.
                    return String.valueOf((int) value);
                }
            });
            mPatrolChart.setData(data);
            // Highlighting is turned off only when the data is first built; the reuse branch
            // leaves that setting as it is.
            mPatrolChart.getData().setHighlightEnabled(false);
        }
    }

    @Override
    public void closeRefresh() {
        // Both refresh methods check the current state first, so repeated calls from the presenter
        // change nothing.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showRefresh() {
        if (!mRefresh.isRefreshing()){
            mRefresh.setRefreshing(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing and dropping the chart releases its data when the fragment is destroyed. The
        // null check covers a fragment whose lazyLoad never ran.
        if (mPatrolChart != null) {
            mPatrolChart.clear();
            mPatrolChart = null;
        }
    }
}
