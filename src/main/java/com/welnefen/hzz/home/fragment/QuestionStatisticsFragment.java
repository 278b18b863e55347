/*
 * Shows pie data built by the presenter, as percentages, for an organization picked from a spinner
 * and one of four time ranges picked from radio buttons. The flow matches the patrol statistics
 * screen: the first lazy load loads fonts, builds the presenter over the same model class, finds
 * the views, styles the chart, attaches listeners and requests the organization data. A spinner
 * pick stores areaId and requests range 0, and a radio pick requests its range for the current
 * areaId. Results arrive through updateData and isShowCenterText, which replace the slices and the
 * text in the hole.
 */
package com.welnefen.hzz.home.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.IdRes;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.bean.OrganizationBean;
import com.welnefen.hzz.home.model.PatrolStatisticModel;
import com.welnefen.hzz.home.presenter.QuestionStatisticsPresenter;

import java.util.List;

public class QuestionStatisticsFragment extends LazyLoadFragment implements IQuestionStatisticsFragment {

    private PieChart mQuestionChart;
    private RadioGroup mRadioGroup;
    private Spinner mOrganizationSpinner;
    private QuestionStatisticsPresenter mPresenter;
    private List<OrganizationBean> organizationBeanList = null;
    private String areaId = "";

    /**
     * Loaded in lazyLoad before initPieChart, which uses them for the centre text and the entry
     * labels.
     */
    protected Typeface mTfRegular;
    protected Typeface mTfLight;

    @Override
    protected int setContentView() {
        return R.layout.fragment_question_statistics;
    }

    @Override
    protected void lazyLoad() {
        // isLoad comes from the base class; the guard keeps a repeated lazy load from rebuilding
        // the presenter and listeners.
        if (!isLoad) {
            mTfRegular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");
            mPresenter = new QuestionStatisticsPresenter(this, new PatrolStatisticModel(getActivity()));
            initView();
            initPieChart();
            initListener();
            //初始化组织机构选择
            mPresenter.handlerOrganizationData();
        }
    }

    private void initView() {
        mQuestionChart = (PieChart) findViewById(R.id.question_statistics_chart);
        mRadioGroup = (RadioGroup) findViewById(R.id.my_patrol_record_head_view_rg);
        mOrganizationSpinner = (Spinner) findViewById(R.id.patrol_statistics_organization_spinner);
        // The labels give the ids their meaning here: _all is this month, _three_month three
        // months, _half_year half a year and _year one year, so code 0 means a month on this
        // screen.
        RadioButton week = (RadioButton) findViewById(R.id.my_patrol_record_head_view_all);
        RadioButton day = (RadioButton) findViewById(R.id.my_patrol_record_head_view_three_month);
        RadioButton month = (RadioButton) findViewById(R.id.my_patrol_record_head_view_half_year);
        RadioButton year = (RadioButton) findViewById(R.id.my_patrol_record_head_view_year);
        week.setText("本月");
        day.setText("三月");
        month.setText("半年");
        year.setText("一年");
    }

    private void initPieChart() {
        // Slices show their share of the total as percentages rather than raw values.
        mQuestionChart.setUsePercentValues(true);
        mQuestionChart.getDescription().setEnabled(false);
        mQuestionChart.setExtraOffsets(5, 10, 5, 5);

        mQuestionChart.setDragDecelerationFrictionCoef(0.95f);

        mQuestionChart.setCenterTextTypeface(mTfLight);
        // A white hole at 58% of the radius inside a translucent white ring reaching 61% leaves
        // room for the text from isShowCenterText.
        mQuestionChart.setDrawHoleEnabled(true);
        mQuestionChart.setHoleColor(Color.WHITE);

        mQuestionChart.setTransparentCircleColor(Color.WHITE);
        mQuestionChart.setTransparentCircleAlpha(110);

        mQuestionChart.setHoleRadius(58f);
        mQuestionChart.setTransparentCircleRadius(61f);

        mQuestionChart.setDrawCenterText(true);
        // Slice names are left to the legend rather than drawn on the slices.
        mQuestionChart.setDrawEntryLabels(false);

        mQuestionChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mQuestionChart.setRotationEnabled(true);
        mQuestionChart.setHighlightPerTapEnabled(true);


        mQuestionChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mQuestionChart.getLegend();
        // The legend sits below the chart, outside the drawing area, and wraps across lines when
        // many slices are listed.
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(1f);
        l.setYOffset(1f);

        // entry label styling
        mQuestionChart.setEntryLabelColor(Color.WHITE);
        mQuestionChart.setEntryLabelTypeface(mTfRegular);
        mQuestionChart.setEntryLabelTextSize(12f);
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Sends range codes 0 to 3 as the patrol screen does; the redraw is left to
                // updateData rather than done here.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.my_patrol_record_head_view_all:
                        mPresenter.handlerStatisticsInfo(areaId, 0);
                        break;
                    case R.id.my_patrol_record_head_view_three_month:
                        mPresenter.handlerStatisticsInfo(areaId, 1);
                        break;
                    case R.id.my_patrol_record_head_view_half_year:
                        mPresenter.handlerStatisticsInfo(areaId, 2);
                        break;
                    case R.id.my_patrol_record_head_view_year:
                        mPresenter.handlerStatisticsInfo(areaId, 3);
                        break;
                    default:
                        break;
                }
            }
        });
        mOrganizationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (organizationBeanList != null) {
                    // position indexes organizationBeanList directly, so the name list must be in
                    // the same order and have the same length.
                    areaId = organizationBeanList.get(position).getOrganizationId();
                    // A new organization restarts at range 0 with the first button checked;
                    // check() fires the radio listener only if the checked button changes.
                    mPresenter.handlerStatisticsInfo(areaId, 0);
                    mRadioGroup.check(R.id.my_patrol_record_head_view_all);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showOrganizationSpinner(List<OrganizationBean> beanList, List<String> nameList) {
        // Stored before the adapter is set so that the selection reported for the new adapter can
        // be resolved to an organization id.
        this.organizationBeanList = beanList;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, nameList);
        mOrganizationSpinner.setAdapter(adapter);
    }

    @Override
    public void updateData(PieData data) {
        // The whole data set is replaced each time; clearing highlights then drops any slice
        // selected on the previous data before the animation and redraw.
        mQuestionChart.setData(data);
        mQuestionChart.highlightValues(null);
        mQuestionChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        mQuestionChart.invalidate();
    }

    @Override
    public void isShowCenterText(CharSequence text) {
        // The text the presenter passes is drawn inside the hole.
        mQuestionChart.setCenterText(text);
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
    public void onDestroy() {
        super.onDestroy();
        if (mQuestionChart != null) {
            // Releases the chart's data and drops the reference when the fragment is destroyed.
            mQuestionChart.clear();
            mQuestionChart = null;
        }
    }

}
