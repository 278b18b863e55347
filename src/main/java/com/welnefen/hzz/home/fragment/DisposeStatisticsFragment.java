/*
 * Shows question-disposal statistics as a pie chart, filtered by organization and time period, and
 * acts as the view for DisposeStatisticsPresenter. On first lazy load it loads fonts, builds the
 * presenter, binds views, styles the chart, wires listeners and asks the presenter for
 * organizations. The presenter answers through showOrganizationSpinner. After that, both spinner
 * selection and the period radio group call handlerStatisticsInfo with the shared areaId. Results
 * come back through updateData, isShowCenterText and the loading-dialog callbacks.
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
import com.welnefen.hzz.home.presenter.DisposeStatisticsPresenter;

import java.util.List;

public class DisposeStatisticsFragment extends LazyLoadFragment implements IQuestionStatisticsFragment {


    private PieChart mQuestionChart;
    private RadioGroup mRadioGroup;
    private Spinner mOrganizationSpinner;

    protected Typeface mTfRegular;
    protected Typeface mTfLight;

    private DisposeStatisticsPresenter mPresenter;

    /**
     * Set by showOrganizationSpinner and null until then; the spinner listener ignores selections
     * while it is null. Spinner position i maps to index i of this list, so it must follow the
     * order of the names list.
     */
    private List<OrganizationBean> organizationBeanList=null;

    /**
     * Organization id of the current spinner choice. The period buttons reuse it, so changing the
     * period keeps the selected organization.
     */
    private String  areaId="";
    @Override
    protected int setContentView() {
        return R.layout.fragment_question_statistics;
    }

    @Override
    protected void lazyLoad() {
        // Setup runs only while isLoad is false. Fonts load first because initPieChart applies
        // them, and the presenter is built before initListener because both listeners call it.
        if (!isLoad){
            mTfRegular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");

            mPresenter=new DisposeStatisticsPresenter(this,new PatrolStatisticModel(getActivity()));
            initView();
            initPieChart();
            initListener();
            // Requested last, so the spinner listener is already attached when the presenter
            // delivers organizations.
            mPresenter.handlerOrganizationData();
        }
    }

    private void initView() {
        mQuestionChart= (PieChart) findViewById(R.id.question_statistics_chart);
        mRadioGroup= (RadioGroup) findViewById(R.id.my_patrol_record_head_view_rg);
        mOrganizationSpinner= (Spinner) findViewById(R.id.patrol_statistics_organization_spinner);

        RadioButton mThisMonth= (RadioButton) findViewById(R.id.my_patrol_record_head_view_all);
        RadioButton mThreeMonth= (RadioButton) findViewById(R.id.my_patrol_record_head_view_three_month);
        RadioButton mHalfYear= (RadioButton) findViewById(R.id.my_patrol_record_head_view_half_year);
        RadioButton mOneYear= (RadioButton) findViewById(R.id.my_patrol_record_head_view_year);

        // The four buttons are relabeled as this month, three months, half year and one year; the
        // button with the "all" id stands for the current month.
        mThisMonth.setText("本月");
        mThreeMonth.setText("三月");
        mHalfYear.setText("半年");
        mOneYear.setText("一年");
    }

    private void initPieChart() {
        // Slices show percentages of the total rather than raw counts.
        mQuestionChart.setUsePercentValues(true);
        mQuestionChart.getDescription().setEnabled(false);
        mQuestionChart.setExtraOffsets(5, 10, 5, 5);

        mQuestionChart.setDragDecelerationFrictionCoef(0.95f);

        mQuestionChart.setCenterTextTypeface(mTfLight);

        mQuestionChart.setDrawHoleEnabled(true);
        mQuestionChart.setHoleColor(Color.WHITE);

        mQuestionChart.setTransparentCircleColor(Color.WHITE);
        mQuestionChart.setTransparentCircleAlpha(110);

        // Hole radius 58 and translucent circle 61 are percentages of the chart radius. Together
        // they leave a 3-point translucent ring around the white hole, drawn at alpha 110 of 255.
        mQuestionChart.setHoleRadius(58f);
        mQuestionChart.setTransparentCircleRadius(61f);

        mQuestionChart.setDrawCenterText(true);

        // Slice labels are off, so the legend below the chart carries the category names; the
        // entry label color, font and size set at the end take effect only if labels are turned
        // back on.
        mQuestionChart.setDrawEntryLabels(false);

        mQuestionChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mQuestionChart.setRotationEnabled(true);
        mQuestionChart.setHighlightPerTapEnabled(true);

        mQuestionChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mQuestionChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(1f);
        l.setYOffset(1f);

        mQuestionChart.setEntryLabelColor(Color.WHITE);
        mQuestionChart.setEntryLabelTypeface(mTfRegular);
        mQuestionChart.setEntryLabelTextSize(12f);
    }




    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Period codes sent to the presenter: this month 0, three months 1, half year 2,
                // one year 3. The switch reads the group's checked id rather than the i argument.
                switch (radioGroup.getCheckedRadioButtonId()){
                    case R.id.my_patrol_record_head_view_all:
                        mPresenter.handlerStatisticsInfo(areaId,0);
                        break;
                    case R.id.my_patrol_record_head_view_half_year:
                        mPresenter.handlerStatisticsInfo(areaId,2);
                        break;
                    case R.id.my_patrol_record_head_view_three_month:
                        mPresenter.handlerStatisticsInfo(areaId,1);
                        break;
                    case R.id.my_patrol_record_head_view_year:
                        mPresenter.handlerStatisticsInfo(areaId,3);
                        break;
                    default:
                        break;

                }
            }
        });

        mOrganizationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Drops selections that arrive before the organization list is stored.
                if (organizationBeanList!=null){
                    // Example: choosing the third name (i = 2) takes the id from
                    // organizationBeanList.get(2), loads that organization's period-0 figures and
                    // resets the radio group to this month. If another period was checked, check()
                    // also fires the group listener, which requests period 0 for the same area
                    // again.
                    areaId=organizationBeanList.get(i).getOrganizationId();
                    mPresenter.handlerStatisticsInfo(areaId,0);
                    mRadioGroup.check(R.id.my_patrol_record_head_view_all);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }








    @Override
    public void showOrganizationSpinner(List<OrganizationBean> organizationBeans,List<String> names) {
        // Stored before the adapter is set, because the spinner then reports its initial selection
        // and that listener reads this list.
        organizationBeanList=organizationBeans;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, names);
        mOrganizationSpinner.setAdapter(adapter);
    }
    @Override
    public void updateData(PieData pieData) {
        // Replaces the chart data, clears any highlight left from the previous data, replays the
        // 1400 ms vertical animation and forces a redraw.
        mQuestionChart.setData(pieData);

        // undo all highlights
        mQuestionChart.highlightValues(null);

        mQuestionChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        mQuestionChart.invalidate();
    }

    @Override
    public void isShowCenterText(CharSequence centerText) {
        mQuestionChart.setCenterText(centerText);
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
        // Clears the chart and drops the reference on destroy. The null check covers a fragment
        // whose lazyLoad never ran.
        if (mQuestionChart!=null){
            mQuestionChart.clear();
            mQuestionChart = null;
        }
    }
}
