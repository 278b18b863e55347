/*
 * Shows patrol counts per organization as a horizontal bar chart, filtered by an organization
 * picked from a spinner and by one of four time ranges picked from radio buttons. On the first
 * lazy load it builds the presenter, loads fonts, finds the views, styles the chart, attaches
 * listeners and asks the presenter for the organization data; showOrganizationSpinner is the
 * callback that fills the spinner. Picking an organization stores its id in areaId and requests
 * range 0, while picking a radio button requests its range for the current areaId. Results come
 * back through updateData, which sizes the chart to the row count and swaps in the new bars and
 * axis labels.
 */
package com.welnefen.hzz.home.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.IdRes;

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
import com.welnefen.hzz.bean.OrganizationBean;
import com.welnefen.hzz.bean.PatrolCountBean;
import com.welnefen.hzz.home.model.PatrolStatisticModel;
import com.welnefen.hzz.home.presenter.PatrolStatisticsPresenter;
import com.welnefen.hzz.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PatrolStatisticsFragment extends LazyLoadFragment implements IPatrolStatisticsFragment {

    private HorizontalBarChart mPatrolChart;
    private PatrolStatisticsPresenter mPresenter;
    private RadioGroup mRadioGroup;
    private Spinner mOrganizationSpinner;
    /**
     * Loaded from assets in lazyLoad before the chart is styled, so the axes and bar values can
     * use mTfLight.
     */
    protected Typeface mTfRegular;
    protected Typeface mTfLight;
    /**
     * Kept so updateData can reset the label count and label formatter for each new result.
     */
    private XAxis xAxis;
    /**
     * Id of the selected organization, empty until the spinner reports a selection; every
     * statistics request passes it.
     */
    private String areaId = "";
    /**
     * Organizations in spinner order; it stays null until showOrganizationSpinner runs, and the
     * selection listener ignores events until then.
     */
    private List<OrganizationBean> organizationBeanList = null;

    @Override
    protected int setContentView() {
        return R.layout.fragment_patrol_statistics;
    }

    @Override
    protected void lazyLoad() {
        // isLoad comes from the base class; the guard stops a repeated lazy load from building a
        // second presenter and attaching the listeners again.
        if (!isLoad) {
            mPresenter = new PatrolStatisticsPresenter(this, new PatrolStatisticModel(getActivity()));
            // The fonts must load before initHorizontalBarChart, which hands mTfLight to the axes.
            mTfRegular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");
            // Views come first because the chart styling and the listeners both dereference the
            // views found here.
            initView();
            initHorizontalBarChart();
            initListener();
            //初始化组织机构选择
            mPresenter.handlerOrganizationData();
        }
    }

    private void initView() {
        mPatrolChart = (HorizontalBarChart) findViewById(R.id.patrol_statistics_chart);
        mRadioGroup = (RadioGroup) findViewById(R.id.my_patrol_record_head_view_rg);
        mOrganizationSpinner = (Spinner) findViewById(R.id.patrol_statistics_organization_spinner);
        // The labels set here give each id its meaning: _all is this week, _three_month this
        // month, _half_year half a year and _year one year.
        RadioButton week = (RadioButton) findViewById(R.id.my_patrol_record_head_view_all);
        RadioButton day = (RadioButton) findViewById(R.id.my_patrol_record_head_view_three_month);
        RadioButton month = (RadioButton) findViewById(R.id.my_patrol_record_head_view_half_year);
        RadioButton year = (RadioButton) findViewById(R.id.my_patrol_record_head_view_year);
        week.setText("本周");
        day.setText("本月");
        month.setText("半年");
        year.setText("一年");
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked button to the range code sent to the presenter: 0 week, 1
                // month, 2 half year, 3 year.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.my_patrol_record_head_view_all:
                        //本周
                        mPresenter.handlerStatisticsInfo(areaId,0);
                        break;
                    case R.id.my_patrol_record_head_view_three_month:
                        //本月
                        mPresenter.handlerStatisticsInfo(areaId,1);
                        break;
                    case R.id.my_patrol_record_head_view_half_year:
                        //半年
                        mPresenter.handlerStatisticsInfo(areaId,2);
                        break;
                    case R.id.my_patrol_record_head_view_year:
                        //一年
                        mPresenter.handlerStatisticsInfo(areaId,3);
                        break;
                    default:
                        break;
                }
                // The chart is re-fitted and redrawn here, but the new bars themselves only arrive
                // through updateData.
                mPatrolChart.setFitBars(true);
                mPatrolChart.invalidate();
            }
        });
        mOrganizationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(organizationBeanList!=null){
                    // position indexes organizationBeanList directly, so the name list given to
                    // the adapter must be in the same order and have the same length.
                    areaId = organizationBeanList.get(position).getOrganizationId();
                    // A new organization always starts at range 0 with the first button checked to
                    // match; check() fires the radio listener only when the checked button
                    // actually changes.
                    mPresenter.handlerStatisticsInfo(areaId,0);
                    mRadioGroup.check(R.id.my_patrol_record_head_view_all);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Styles the chart once: no zoom, scaling, description or legend, values drawn beyond each
     * bar, and both value axes starting at 0 with hidden labels, so only category names and bar
     * values show.
     */
    private void initHorizontalBarChart(){
        mPatrolChart.setDrawBarShadow(false);
        mPatrolChart.setDrawValueAboveBar(true);
        mPatrolChart.getDescription().setEnabled(false);
        mPatrolChart.setPinchZoom(false);
        mPatrolChart.setScaleXEnabled(false);
        mPatrolChart.setScaleYEnabled(false);
        mPatrolChart.setDrawGridBackground(false);
        mPatrolChart.setFitBars(true);
        mPatrolChart.animateY(1000);
        xAxis = mPatrolChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setTextSize(15f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Granularity 10 matches the bar spacing, so labels fall only on multiples of 10, which
        // the formatter in updateData maps to list rows.
        xAxis.setGranularity(10f);

        YAxis leftAxis = mPatrolChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(0);
        leftAxis.setDrawLabels(false);

        YAxis rightAxis = mPatrolChart.getAxisRight();
        rightAxis.setTypeface(mTfLight);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setLabelCount(0);
        rightAxis.setDrawLabels(false);

        Legend l = mPatrolChart.getLegend();
        l.setEnabled(false);
    }

    @Override
    public void updateData(ArrayList<BarEntry> values,final List<PatrolCountBean> list) {
        // onDestroy nulls mPatrolChart, so a result that arrives after destruction is dropped
        // here.
        if(mPatrolChart == null){
            return;
        }
        //调整图表的高度
        ViewGroup.LayoutParams params = mPatrolChart.getLayoutParams();
        // Height is 40dp per row plus 32dp, so 5 organizations give 232dp in pixels and each bar
        // keeps the same thickness whatever the row count.
        params.height = AppUtils.dip2px(getActivity(),list.size()*40+32);
        mPatrolChart.setLayoutParams(params);
        // One axis label per row of the result.
        xAxis.setLabelCount(list.size());

        mPatrolChart.animateY(1000);

        // The formatter is replaced on each update so that the labels follow the latest list.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // bars sit 10 units apart on the axis
                int count = (int) (value/10);
                // Trace: value 30 gives count 3 and the fourth row's name; positions past the last
                // row get an empty label instead of an out-of-range index.
                if(count < list.size()){
                    return list.get(count).getOrgareaname();
                } else {
                    return "";
                }
            }
        });

        // An existing data set is reused so its width, font and value formatter survive; only the
        // entries are swapped, and both the data and the chart are told to recompute.
        if (mPatrolChart.getData() != null &&
                ((BarData) mPatrolChart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) mPatrolChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            ((BarData) mPatrolChart.getData()).notifyDataChanged();
            mPatrolChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(values, "巡查统计");
            set1.setDrawIcons(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);

            data.setValueTextSize(15f);

            data.setValueTypeface(mTfLight);
            // A width of 9 against the 10-unit spacing leaves a 1-unit gap between neighbouring
            // bars.
            data.setBarWidth(9f);

            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Counts show as whole numbers; the cast truncates, so 3.0 shows as 3.
                    return String.valueOf((int) value);
                }
            });

            mPatrolChart.setData(data);
            final BarData barData = (BarData) mPatrolChart.getData();
            // Tapping a bar does not highlight it.
            barData.setHighlightEnabled(false);
        }
    }

    @Override
    public void showDialog() {
        showLoadingView();
    }

    @Override
    public void dismissDialog() {
        dismissLoadingView();
    }

    @Override
    public void showOrganizationSpinner(List<OrganizationBean> organizationList, List<String> nameList) {
        // The list is stored before the adapter is set, so a selection the spinner reports for the
        // new adapter can already be resolved to an organization id.
        this.organizationBeanList = organizationList;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, nameList);
        mOrganizationSpinner.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPatrolChart!=null){
            // Nulling the chart after clearing it is what lets updateData recognise a late
            // callback.
            mPatrolChart.clear();
            mPatrolChart = null;
        }
    }

}
