/*
 * Loads processed-versus-unprocessed issue counts for an organization and time range and draws
 * them as a pie chart in the owning fragment. handlerOrganizationData fills the organization
 * spinner. handlerStatisticsInfo then shows a loading view, works out a start and an end date, and
 * asks the model for data with this object as the callback. onSucceed parses the response, passes
 * the counts to handlerChart, which builds the PieData and the center text, and then dismisses the
 * loading view. onFailed dismisses it and shows an error toast.
 */
package com.welnefen.hzz.home.presenter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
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
import com.welnefen.hzz.bean.DisposeStatisticsBean;
import com.welnefen.hzz.bean.OrganizationBean;
import com.welnefen.hzz.home.fragment.DisposeStatisticsFragment;
import com.welnefen.hzz.home.model.PatrolStatisticModel;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理统计
 */

public class DisposeStatisticsPresenter implements IPatrolStatisticsPresenter, HttpListener<String> {
    private DisposeStatisticsFragment mView;
    private PatrolStatisticModel mModel;
    private Typeface mTfLight;

    public DisposeStatisticsPresenter(DisposeStatisticsFragment view, PatrolStatisticModel model) {
        mView = view;
        mModel = model;
        // The typeface is read from the app assets through the fragment's activity, so the
        // presenter must be built while the fragment is attached.
        mTfLight = Typeface.createFromAsset(mView.getActivity().getAssets(), "OpenSans-Light.ttf");
    }

    @Override
    public void handlerOrganizationData() {
        // Copies the shared organization list into a new list, so the root entry inserted below
        // goes only into this copy.
        List<OrganizationBean> list = new ArrayList<>();
        list.addAll(CCPAppManager.getOrganizationBean());
        List<String> listString = new ArrayList<>();
        // A fixed root organization is put at index 0, so spinner position 0 selects it and every
        // other entry moves down by one. listString is built from the same list, so each name's
        // index matches its bean's index.
        list.add(0, new OrganizationBean("DD76E6EDEE484CF0B00FAD7B43A47988", "", "", "武进区"));
        for (OrganizationBean organizationBean : list) {
            listString.add(organizationBean.getFullName());
        }
        mView.showOrganizationSpinner(list, listString);
    }

    @Override
    public void handlerStatisticsInfo(String parentId, int typePosition) {
        // The loading view shown here is dismissed in onSucceed or onFailed.
        mView.showLoadingView();
        String time1 = null;
        // The end date is always today; the start date depends on typePosition.
        String time2 = DateUtil.calendar2Str(Calendar.getInstance());
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DATE));
        switch (typePosition) {
            case 0:
                // Position 0 starts on the first day of the current month.
                calendar1.set(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), 1);
                time1 = DateUtil.calendar2Str(calendar1);
                break;
            case 1:
                // Position 1 starts on the first day of the month two months back. Calendar.MONTH
                // is zero-based, so MONTH + 1 is the month number. For January or February the
                // year is lowered and 10 is added to the month instead, so February (MONTH 1)
                // becomes December (MONTH 11) of last year.
                if (calendar2.get(Calendar.MONTH) + 1 > 2) {
                    calendar1.set(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH) - 2, 1);
                    time1 = DateUtil.calendar2Str(calendar1);
                } else {
                    calendar1.set(calendar1.get(Calendar.YEAR) - 1, calendar1.get(Calendar.MONTH) + 10, 1);
                    time1 = DateUtil.calendar2Str(calendar1);
                }
                break;
            case 2:
                // Position 2 starts on the first day five months back, with the same year wrap:
                // March (MONTH 2) becomes October (MONTH 9) of last year.
                if (calendar2.get(Calendar.MONTH) + 1 > 5) {
                    calendar1.set(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH) - 5, 1);
                    time1 = DateUtil.calendar2Str(calendar1);
                } else {
                    calendar1.set(calendar1.get(Calendar.YEAR) - 1, calendar1.get(Calendar.MONTH) + 7, 1);
                    time1 = DateUtil.calendar2Str(calendar1);
                }
                break;
            case 3:
                // Position 3 starts on the same day one year earlier.
                calendar1.set(calendar1.get(Calendar.YEAR) - 1, calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE));
                time1 = DateUtil.calendar2Str(calendar1);
                break;
        }
        // Any other typePosition leaves time1 null and still sends the request.
        mModel.getDisposeStatisticData(parentId, time1, time2, this);
    }

    @Override
    public void onSucceed(int requestWhat, Response<String> response) {
        // A detached fragment has no activity, so the response is dropped and the loading view is
        // left as it is.
        if (mView.getActivity() == null) return;
        String responseData = response.get();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int code = -1;
            List<DisposeStatisticsBean> list = new ArrayList<>();
            // A missing code stays -1 and falls through to the generic error toast.
            if (!jsonObject.isNull("code")) code = jsonObject.getInt("code");
            if (code == 0 && !jsonObject.isNull("data")) {
                JSONObject dataJSON = jsonObject.getJSONObject("data");
                if (!dataJSON.isNull("zongshu"))
                    dataJSON.getString("zongshu");
                // Processed goes in first and unprocessed second, and handlerChart colors the
                // first entry green and the second grey by this order. A missing field leaves its
                // slice out.
                if (!dataJSON.isNull("yichuli")) {
                    int num = dataJSON.getInt("yichuli");
                    list.add(new DisposeStatisticsBean("已处理", num));
                }
                if (!dataJSON.isNull("weichuli")) {
                    int num = dataJSON.getInt("weichuli");
                    list.add(new DisposeStatisticsBean("未处理", num));
                }
                handlerChart(list);
            } else if (code == 40401) {
                mView.showToast(mView.getString(R.string.no_perssion));
            } else {
                mView.showToast(mView.getString(R.string.home_error_notice_tips));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mView.showToast(mView.getString(R.string.home_error_notice_tips));
        }

        // Reached on every path except the early return, including a parse failure.
        mView.dismissLoadingView();
    }

    @Override
    public void onFailed(int requestWhat, Response<String> response) {
        if (mView.getActivity() == null) return;
        mView.dismissLoadingView();
        mView.showToast(mView.getString(R.string.home_error_notice_tips));
    }

    private void handlerChart(List<DisposeStatisticsBean> list) {
        int allSize = 0;
        for (int i = 0; i < list.size(); i++) {
            allSize += list.get(i).getNum();
        }
        float mult = allSize;

        ArrayList<PieEntry> entries = new ArrayList<>();

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        for (int i = 0; i < list.size(); i++) {
            // Each value is the count times the total, so every slice is scaled by the same factor
            // and keeps the ratio of the counts. Counts 3 and 1 give a total of 4 and values 12
            // and 4, still 3:1. A total of 0 makes every value 0. The label shows the raw count
            // after the name.
            entries.add(new PieEntry((float) list.get(i).getNum() * mult, list.get(i).getName() + " " + list.get(i).getNum()));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<>();
        // The two fixed colors come first so they line up with the first two entries from
        // onSucceed; the template colors after them cover any further entries.
        int colors1 = Color.parseColor("#60D795");
        colors.add(colors1);
        int colors2 = Color.parseColor("#888888");
        colors.add(colors2);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(15f);
        data.setValueTextColor(Color.WHITE);

        // The center text shows the plain total of the counts, not the scaled slice values.
        mView.isShowCenterText(generateCenterSpannableText(allSize));
        mView.updateData(data);
    }

    private SpannableString generateCenterSpannableText(int allSize) {
        // The first five characters are the heading. Index 5 is the newline, so the span from 5 to
        // length - 1 covers the newline and the number, and the last character is the unit. For a
        // total of 12 the text has 9 characters: the number span runs from 5 to 8 and the unit is
        // at index 8.
        SpannableString s = new SpannableString("上报问题共\n" + allSize + "个");
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 5, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 5, s.length() - 1, 0);
        // The two relative size spans on the number multiply, giving 1.7 × 0.8 = 1.36 times the
        // base size.
        s.setSpan(new RelativeSizeSpan(1.7f), 5, s.length() - 1, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 5, s.length() - 1, 0);
        // NORMAL adds no style bits, so with this BOLD span the number is drawn bold.
        s.setSpan(new StyleSpan(Typeface.BOLD), 5, s.length() - 1, 0);
        s.setSpan(new RelativeSizeSpan(0.8f), 5, s.length() - 1, 0);
        // The unit character alone is italic and grey.
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 1, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), s.length() - 1, s.length(), 0);
        return s;
    }
}
