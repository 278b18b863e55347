/*
 * Drives the patrol statistics screen. It builds the organization spinner from the app-wide
 * organization list with one fixed entry put first, turns a date range choice into start and end
 * date strings, asks the model for patrol counts, and turns the JSON reply into bar chart entries
 * for the fragment. The presenter passes itself to the model as the HTTP listener, so each reply
 * comes back to onSucceed or onFailed. Unless the fragment has lost its activity, those methods
 * close the loading view that handlerStatisticsInfo opened.
 */
package com.welnefen.hzz.home.presenter;

import android.text.TextUtils;

import com.github.mikephil.charting.data.BarEntry;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.OrganizationBean;
import com.welnefen.hzz.bean.PatrolCountBean;
import com.welnefen.hzz.home.fragment.PatrolStatisticsFragment;
import com.welnefen.hzz.home.model.PatrolStatisticModel;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatrolStatisticsPresenter implements IPatrolStatisticsPresenter, HttpListener<String> {

    private PatrolStatisticsFragment mView;
    private PatrolStatisticModel mModel;

    public PatrolStatisticsPresenter(PatrolStatisticsFragment view, PatrolStatisticModel model){
        mView = view;
        mModel = model;
    }

    @Override
    public void handlerOrganizationData() {

        List<OrganizationBean> otherOrganizationList = new ArrayList<>();
        otherOrganizationList.clear();

        otherOrganizationList.addAll(CCPAppManager.getOrganizationBean());

        List<String> otherOrganizationName = new ArrayList<>();
        // The fixed entry goes in at index 0 before names are collected, so the name list and
        // organization list stay aligned index for index, and the spinner's first choice is that
        // entry.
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
            case 0://本周
                startTime = DateUtil.getMondayOfThisWeek();

                break;
            case 1://本月
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.set(nowCalendar.get(Calendar.YEAR),nowCalendar.get(Calendar.MONTH),1);
                startTime = DateUtil.calendar2Str(startCalendar);
                break;
            case 2://近半年
                Calendar lastCalendar = Calendar.getInstance();
                // Calendar months count from 0, so this branch covers June onward; in August
                // (index 7) the start is March (index 2) of the same year, same day of month.
                if (nowCalendar.get(Calendar.MONTH)+1 > 5){
                    lastCalendar.set(nowCalendar.get(Calendar.YEAR),
                            nowCalendar.get(Calendar.MONTH)-5, nowCalendar.get(Calendar.DAY_OF_MONTH));
                    startTime = DateUtil.calendar2Str(lastCalendar);
                }else {
                    // For January to May the start moves into the previous year: in March (index
                    // 2) the month becomes 9, which is October of last year.
                    lastCalendar.set(nowCalendar.get(Calendar.YEAR)-1,
                            nowCalendar.get(Calendar.MONTH)+7, nowCalendar.get(Calendar.DAY_OF_MONTH));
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

        mModel.getPatrolStatisticData(organizationID,startTime,endTime,this);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // If the fragment has lost its activity the reply is dropped and the loading view is left
        // untouched, since the view can no longer be updated.
        if (mView.getActivity() == null) {
            return;
        }

        String json = response.get();
        try {
            JSONObject jsonObject = new JSONObject(json);
            List<PatrolCountBean> patrolCountBeanList = new ArrayList<>();
            int code = -1;
            if (!jsonObject.isNull("code")){
                code = jsonObject.getInt("code");
            }

            // Only code 0 with data builds the chart; a missing code stays -1 and falls through to
            // the generic error toast.
            if (code == 0 && !jsonObject.isNull("data")){
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // An absent, null or blank rows value leaves the list empty, and the chart is
                // still updated with no bars.
                if (!dataObject.isNull("rows") && dataObject.getString("rows") != null && !TextUtils.isEmpty(dataObject.getString("rows").trim())){
                    JSONArray rowsArray = dataObject.getJSONArray("rows");
                    for (int i=0;i<rowsArray.length();i++){
                        PatrolCountBean patrolCountBean
                                = PatrolCountBean.getPatrolCountBean(rowsArray.getJSONObject(i));
                        patrolCountBeanList.add(patrolCountBean);
                    }
                }

                // Rows are plotted in the reverse of the order the server sent them.
                Collections.reverse(patrolCountBeanList);

                ArrayList<BarEntry> chartData = new ArrayList<>();

                for (int i=0;i<patrolCountBeanList.size();i++) {

                    float val = patrolCountBeanList.get(i).getSumxc();
                    // Bars sit 10 x-units apart by list position; three rows give x values 0, 10
                    // and 20, each with its getSumxc count as the height.
                    chartData.add(new BarEntry(i*10,val));
                }

                mView.updateData(chartData,patrolCountBeanList);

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

        // Reached after a chart update, an error toast or a parse failure, so the loading view
        // closes in all three cases.
        mView.dismissLoadingView();
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        if (mView.getActivity() == null) {
            return;
        }
        mView.dismissLoadingView();


        mView.showToast(mView.getString(R.string.home_error_notice_tips));
    }
}
