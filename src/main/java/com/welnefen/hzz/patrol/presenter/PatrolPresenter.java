/*
 * Loads the user's patrol statistics into PatrolFragment: it shows the refresh indicator, fetches
 * counts through PatrolModel, and reads them from the data.xccount object of the reply. Each count
 * defaults to 0 when null, the totals and monthly count are pushed to the fragment, and the same
 * figures are cached in CCPAppManager as a PatrolStatisticsBean.
 */
package com.welnefen.hzz.patrol.presenter;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.PatrolStatisticsBean;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.patrol.fragment.PatrolFragment;
import com.welnefen.hzz.patrol.model.PatrolModel;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolPresenter implements IPatrolPresenter {


    private PatrolModel mModel;
    private PatrolFragment mView;

    public PatrolPresenter(PatrolFragment patrolFragment) {
        mView = patrolFragment;
        mModel = new PatrolModel(mView.getActivity());
    }

    @Override
    public void getPatrolDatas() {
        mView.showRefresh();
        mModel.getPatrolCount(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The refresh indicator is closed before parsing, so it also stops when the reply
                // cannot be parsed.
                mView.closeRefresh();
                try {
                    // A reply without data or xccount throws JSONException, which is only printed,
                    // leaving the fragment's figures and the cached bean unchanged.
                    JSONObject jsonObject = new JSONObject(response.get()).getJSONObject("data");
                    JSONObject xccount = jsonObject.getJSONObject("xccount");
                    int qCount = 0;
                    if (!xccount.isNull("QCOUNT")) {
                        qCount = xccount.getInt("QCOUNT");
                    }
                    double length = 0;
                    if (!xccount.isNull("LENGTH")) {
                        length = xccount.getDouble("LENGTH");
                    }
                    int cpCount = 0;
                    if (!xccount.isNull("CPCOUNT")) {
                        cpCount = xccount.getInt("CPCOUNT");
                    }
                    int xcCount = 0;
                    if (!xccount.isNull("XCCOUNT")) {
                        xcCount = xccount.getInt("XCCOUNT");
                    }
                    int mCount = 0;
                    if (!xccount.isNull("MCOUNT")) {
                        mCount = xccount.getInt("MCOUNT");
                    }
                    // LENGTH is divided by 1000 before formatting; for example 2500 becomes 2.5,
                    // which is passed to formartToDoubleSize for display and for the cached bean.
                    mView.setCountsTotal(xcCount + "", AppUtils.formartToDoubleSize(length / 1000));
                    mView.setCountsMonth(mCount + "");
                    // The cached bean receives the same formatted length and counts as the
                    // fragment, so other readers of CCPAppManager see the figures from this latest
                    // load.
                    CCPAppManager.setPatrolStatisticsBean(new PatrolStatisticsBean(AppUtils.formartToDoubleSize(length / 1000), xcCount, qCount, cpCount, mCount));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeRefresh();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        });
    }
}
