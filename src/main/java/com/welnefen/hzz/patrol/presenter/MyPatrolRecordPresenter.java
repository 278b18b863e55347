/*
 * Loads patrol records page by page for the record activity, replacing the list on refresh and
 * appending on load-more. getDatas and doLoadMoreRequested send requests through PatrolRecordModel
 * with listeners from listenerFor, which restore the shared tag field before onSucceed or onFailed
 * branch on it: 0 means refresh, 1 means load-more. startTime and endTime stay null until setMonth
 * is called. total, mCurrentCounter and pageNum are paging state changed by responses.
 */
package com.welnefen.hzz.patrol.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.PatrolRecordRecyParentBean;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.patrol.activity.PatrolRecordActivity;
import com.welnefen.hzz.patrol.model.PatrolRecordModel;
import com.welnefen.hzz.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPatrolRecordPresenter implements IMyPatrolRecordPresenter, HttpListener<String> {
    private PatrolRecordActivity mView;
    private PatrolRecordModel mModel;

    private static final int PAGE_SIZE = 15;
    private int total = 0;
    /**
     * Records assumed shown so far: set to PAGE_SIZE after a refresh and raised by PAGE_SIZE per
     * appended page, then compared with total.
     */
    private int mCurrentCounter = 0;
    private int pageNum = 1;
    private int tag = 0;
    private String startTime = null;
    private String endTime = null;
    private static final String TAG = "111111";

    public MyPatrolRecordPresenter(PatrolRecordActivity view) {
        this.mView = view;
        this.mModel = new PatrolRecordModel(view);
    }

    @Override
    public void getDatas(int tag) {
        this.tag = tag;
        // Bumping the counter marks every load-more listener created earlier as stale, so their
        // late responses are ignored.
        refreshCount++;
        mView.setRefreshing(true);
        // Always page 1; pageNum itself returns to 1 only when the refresh response arrives.
        mModel.doPatrolRecord(1, PAGE_SIZE, startTime, endTime, listenerFor(tag));
        mView.loadMoreEnd(true);
    }

    @Override
    public void doLoadMoreRequested(int tag) {
        this.tag = tag;
        // pageNum advances before the checks; onFailed steps it back for a failed load-more, so a
        // retry asks for the same page.
        pageNum++;
        // A total below one page, including 0 when no total was received, means the refresh
        // already brought everything.
        if (total < PAGE_SIZE) {
            mView.loadMoreEnd(false);
            return;
        }
        // With total 40, the counter is 15 after refresh, so page 2 is requested. It then rises to
        // 30 and page 3 is requested. At 45, 45 >= 40 ends loading.
        if (mCurrentCounter >= total) {
            //数据全部加载完毕
            mView.loadMoreEnd(false);
        } else {
            //请求下一页数据
            mModel.doPatrolRecord(pageNum, PAGE_SIZE, startTime, endTime, listenerFor(tag));
        }
    }

    private int refreshCount = 0;

    /**
     * Sets the shared tag back to this request's tag before its response is handled, and drops a
     * load-more response that was sent before the latest refresh.
     */
    private HttpListener<String> listenerFor(final int requestTag) {
        final int sentAt = refreshCount;
        return new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (requestTag == 1 && sentAt != refreshCount) {
                    return;
                }
                // A refresh and a load-more can be in flight together, and the field holds
                // whichever was called last, while onSucceed and onFailed branch on it.
                tag = requestTag;
                MyPatrolRecordPresenter.this.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (requestTag == 1 && sentAt != refreshCount) {
                    return;
                }
                tag = requestTag;
                MyPatrolRecordPresenter.this.onFailed(what, response);
            }
        };
    }

    @Override
    public void setMonth(int tag) {
        Calendar todayCalendar = Calendar.getInstance();
        switch (tag) {
            case 0:
                startTime = "";
                break;
            case 1:
                Calendar calendar = Calendar.getInstance();
                int year = todayCalendar.get(Calendar.YEAR);
                // This gives a three-month window from the first of the month two before now: in
                // May (MONTH 4) it starts on March 1. In January or February, adding 10 reaches
                // November or December of last year.
                if (todayCalendar.get(Calendar.MONTH) + 1 > 2) {
                    calendar.set(year, todayCalendar.get(Calendar.MONTH) - 2, 1);
                    startTime = DateUtil.calendar2Str(calendar);
                } else {
                    calendar.set(year - 1, todayCalendar.get(Calendar.MONTH) + 10, 1);
                    startTime = DateUtil.calendar2Str(calendar);
                }
                break;
            case 2:
                Calendar calendar2 = Calendar.getInstance();
                int year2 = todayCalendar.get(Calendar.YEAR);
                // This gives a six-month window the same way: July (MONTH 6) starts on February 1,
                // and March (MONTH 2) wraps to October 1 of last year.
                if (todayCalendar.get(Calendar.MONTH) + 1 > 5) {
                    calendar2.set(year2, todayCalendar.get(Calendar.MONTH) - 5, 1);
                    startTime = DateUtil.calendar2Str(calendar2);

                } else {
                    calendar2.set(year2 - 1, todayCalendar.get(Calendar.MONTH) + 7, 1);
                    startTime = DateUtil.calendar2Str(calendar2);

                }
                break;
            case 3:
                Calendar calendar3 = Calendar.getInstance();
                int year3 = todayCalendar.get(Calendar.YEAR);
                // Same day one year back; February 29 becomes March 1 because a lenient Calendar
                // rolls the invalid date over.
                calendar3.set(year3 - 1, todayCalendar.get(Calendar.MONTH), todayCalendar.get(Calendar.DAY_OF_MONTH));
                startTime = DateUtil.calendar2Str(calendar3);
                break;

        }

        // endTime becomes now for every tag, including values with no case, which leave startTime
        // unchanged.
        endTime = DateUtil.calendar2Str(todayCalendar);

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String json = response.get();
        if (tag == 0) {
            // Paging state is reset before handlerJson runs so that total comes from this
            // response. If the response has none, total stays 0 and later load-more stops at once.
            pageNum = 1;
            total = 0;
            mCurrentCounter = PAGE_SIZE;
            mView.updateRecyDatas(handlerJson(response.get()));
            mView.onSetEmptyView(R.string.no_data);
            mView.setRefreshing(false);
        } else if (tag == 1) {
            mView.onLoadMoreNotifyData(handlerJson(response.get()));
            mCurrentCounter = mCurrentCounter + PAGE_SIZE;
        }

        mView.loadMoreComplete();
    }

    /**
     * Builds parent beans from "rows" only when "code" is 0 and "data" exists, and also sets
     * total. Otherwise, or after a JSON error, it returns the entries parsed so far, possibly
     * none.
     */
    private List<MultiItemEntity> handlerJson(String json) {
        List<MultiItemEntity> list = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(json);
            if (!obj.isNull("code")) {
                if (obj.getInt("code") == 0) {
                    if (!obj.isNull("data")) {
                        JSONObject data = obj.getJSONObject("data");
                        if (!data.isNull("total")) {
                            total = data.getInt("total");
                        }
                        if (!data.isNull("rows")) {
                            if (data.get("rows") != null) {
                                JSONArray array = data.getJSONArray("rows");
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(PatrolRecordRecyParentBean.getPatrolRecordRecyParentBean(array.getJSONObject(i)));
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Either kind of failure stops both the refresh indicator and load-more, and the empty
        // view shows the error text.
        mView.loadMoreFailed();
        mView.setRefreshing(false);
        if (tag == 1) {
            pageNum--;
        }
        mView.onSetEmptyView(R.string.home_error_notice_tips);
        mView.showToast(mView.getString(R.string.error_timeout));
    }
}
