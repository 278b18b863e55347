/*
 * Drives the question statistics screen with the same flow as the patrol screen. It fills the
 * organization spinner, turns a date range choice into start and end strings, and asks the model
 * for question counts. A good reply becomes a pie chart of category shares with the overall total
 * shown in the center. handlerChart keeps the first five categories and folds the rest into one
 * extra slice, and generateCenterSpannableText styles the total. The presenter is the HTTP
 * listener it hands to the model, so replies return to onSucceed or onFailed.
 */
package com.welnefen.hzz.home.presenter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.OrganizationBean;
import com.welnefen.hzz.bean.QuestionStatisticsBean;
import com.welnefen.hzz.home.fragment.QuestionStatisticsFragment;
import com.welnefen.hzz.home.model.PatrolStatisticModel;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionStatisticsPresenter implements IPatrolStatisticsPresenter, HttpListener<String> {

    private QuestionStatisticsFragment mView;
    private PatrolStatisticModel mModel;
    private Typeface mTfLight;

    public QuestionStatisticsPresenter(QuestionStatisticsFragment view, PatrolStatisticModel model){
        mView = view;
        mModel = model;

        // The font is loaded from the activity's assets at construction, so the fragment must
        // already be attached to an activity when this presenter is created.
        mTfLight = Typeface.createFromAsset(view.getActivity().getAssets(), "OpenSans-Light.ttf");
    }

    @Override
    public void handlerOrganizationData() {

        List<OrganizationBean> otherOrganizationList = new ArrayList<>();
        otherOrganizationList.addAll(CCPAppManager.getOrganizationBean());

        List<String> otherOrganizationName = new ArrayList<>();
        // Inserted at index 0 before names are read, keeping both lists aligned and making this
        // fixed entry the spinner's first choice.
        otherOrganizationList.add(0,new OrganizationBean(
                "DD76E6EDEE484CF0B00FAD7B43A47988","","","武进区"));

        for (OrganizationBean data : otherOrganizationList) {
            otherOrganizationName.add(data.getFullName());
        }

        mView.showOrganizationSpinner(otherOrganizationList,otherOrganizationName);
    }


    @Override
    public void handlerStatisticsInfo(String organizationID , int dateType) {

        mView.showLoadingView();

        Calendar nowCalendar = Calendar.getInstance();

        String startTime = null;
        switch (dateType) {
            case 0://本月
                Calendar today = Calendar.getInstance();
                today.set(nowCalendar.get(Calendar.YEAR),nowCalendar.get(Calendar.MONTH),1);
                startTime = DateUtil.calendar2Str(today);
                break;
            case 1://近三月
                Calendar yestoday = Calendar.getInstance();
                // From March on (month index 2 or more) the start is two months back in the same
                // year; in May (index 4) it is March 1.
                if (nowCalendar.get(Calendar.MONTH)+1 > 2){
                    yestoday.set(nowCalendar.get(Calendar.YEAR),
                            nowCalendar.get(Calendar.MONTH)-2, 1);
                    startTime = DateUtil.calendar2Str(yestoday);
                }else {
                    // In January or February the start moves into the previous year: January
                    // (index 0) gives index 10, November 1 of last year.
                    yestoday.set(nowCalendar.get(Calendar.YEAR)-1,
                            nowCalendar.get(Calendar.MONTH)+10, 1);
                    startTime = DateUtil.calendar2Str(yestoday);
                }

                break;
            case 2://近半年
                Calendar lastCalendar = Calendar.getInstance();
                // From June on (index 5 or more) the start stays in this year; earlier months add
                // 7 to the index in the previous year, so April (index 3) gives October 1 of last
                // year.
                if (nowCalendar.get(Calendar.MONTH)+1 > 5){
                    lastCalendar.set(nowCalendar.get(Calendar.YEAR),
                            nowCalendar.get(Calendar.MONTH)-5, 1);
                    startTime = DateUtil.calendar2Str(lastCalendar);
                }else {
                    lastCalendar.set(nowCalendar.get(Calendar.YEAR)-1,
                            nowCalendar.get(Calendar.MONTH)+7, 1);
                    startTime = DateUtil.calendar2Str(lastCalendar);
                }
                break;
            case 3://近一年
                Calendar since = Calendar.getInstance();
                since.set(nowCalendar.get(Calendar.YEAR)-1,
                        nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));
                startTime = DateUtil.calendar2Str(since);
                break;
        }

        String endTime = DateUtil.calendar2Str(nowCalendar);

        mModel.getQuestionStatisticData(organizationID,startTime,endTime,this);

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (mView.getActivity() == null) {
            return;
        }

        String json = response.get();
        try {
            JSONObject jsonObject = new JSONObject(json);
            List<QuestionStatisticsBean> chartList = new ArrayList<>();
            int code = -1;
            if (!jsonObject.isNull("code")){
                code = jsonObject.getInt("code");
            }

            // Here data must be a non-empty array; rows keep the server's order, so the first five
            // become the named slices.
            if (code == 0 && !jsonObject.isNull("data") && !TextUtils.isEmpty(jsonObject.getString("data"))){
                JSONArray rowsArray = jsonObject.getJSONArray("data");
                for (int i=0;i<rowsArray.length();i++){
                    QuestionStatisticsBean questionStatisticsBean = QuestionStatisticsBean.getQuestionStatisticsBean(rowsArray.getJSONObject(i));
                    chartList.add(questionStatisticsBean);
                }

                // handlerChart pushes the pie data and center text to the fragment, and the
                // loading view is dismissed after the try block.
                handlerChart(chartList);

            }else {
                if (code == 40401){
                    mView.showToast(mView.getString(R.string.no_perssion));
                }else {
                    mView.showToast(mView.getString(R.string.home_error_notice_tips));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mView.showToast(mView.getString(R.string.home_error_notice_tips));
        }

        // Runs after the chart update, an error toast or a parse failure alike.
        mView.dismissLoadingView();
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // A detached fragment gets nothing, not even the loading view dismissal.
        if (mView.getActivity() == null) {
            return;
        }
        mView.dismissLoadingView();


        mView.showToast(mView.getString(R.string.home_error_notice_tips));
    }



    // The first five categories get their own slice, the rest are summed into "其他"
    private void handlerChart(List<QuestionStatisticsBean> questionStatisticsBeanList) {

        // sumAll totals every category, including those folded into the extra slice, so the center
        // total covers the whole reply. The extra slice is added even when there are five or fewer
        // categories, and then its value is 0.
        List<QuestionStatisticsBean> chartList = new ArrayList<>();

        int sumAll = 0;
        int others = 0;
        for (int i=0;i<questionStatisticsBeanList.size();i++) {
            sumAll += questionStatisticsBeanList.get(i).getQsum();
            if (i < 5){
                chartList.add(questionStatisticsBeanList.get(i));
            }else {
                others += questionStatisticsBeanList.get(i).getQsum();
            }
        }
        chartList.add(new QuestionStatisticsBean("其他",others,""));

        // Every slice is multiplied by the same sumAll, so the shares between slices do not
        // change. If every count is zero, every slice is zero. Labels carry the raw count, such as
        // the name followed by 12.
        float mult = (float) sumAll;
        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i=0;i<chartList.size();i++) {
            entries.add(new PieEntry(chartList.get(i).getQsum()*mult,chartList.get(i).getQname()+" "+chartList.get(i).getQsum()));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // There are at most six slices (five categories plus the extra one), and the data set
        // assigns colors by slice position, so only the first six colors in this list are reached.
        colors.add(Color.parseColor("#939ff5"));
        colors.add(Color.parseColor("#60D795"));
        colors.add(Color.parseColor("#51c4f0"));
        colors.add(Color.parseColor("#ef819c"));
        colors.add(Color.parseColor("#ee8f33"));
        colors.add(Color.parseColor("#585C8C"));
        colors.add(Color.parseColor("#B338B4"));
        colors.add(Color.parseColor("#DF1453"));
        colors.add(Color.parseColor("#896F54"));

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);

        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.WHITE);

        mView.isShowCenterText(generateCenterSpannableText(sumAll));


        mView.updateData(data);
    }

    private SpannableString generateCenterSpannableText(int sumAll) {

        // The five-character prefix is followed by a newline at index 5, so the spans split there.
        // Indices 0 to 4 get the larger prefix size, everything from 5 up to the last character is
        // styled as the total, and the final character alone is grey italic. With sumAll 42 the
        // string has 9 characters, the total span runs from 5 to 8, and the final character is
        // index 8.
        SpannableString s = new SpannableString("发现问题共\n"+sumAll+"个");
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 5, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 5, s.length() - 1, 0);
        s.setSpan(new RelativeSizeSpan(1.7f), 5, s.length() - 1, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 5, s.length() - 1, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 5, s.length() - 1, 0);
        // This size span covers the same range as the 1.7 span above it, so both apply to the
        // total.
        s.setSpan(new RelativeSizeSpan(.8f), 5, s.length() - 1, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 1, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), s.length() - 1, s.length(), 0);
        return s;
    }

}
