/*
 * Loads the notice list page by page and pushes each result to the notice screen. A refresh (tag
 * 0) asks for page 1 and resets paging. A load-more (tag 1) asks for the next page unless the
 * count says everything is already shown. Each request gets its own listener from listenerFor,
 * which routes the reply into onSucceed or onFailed. The "total" in each reply decides when
 * load-more stops.
 */
package com.welnefen.hzz.home.presenter;

import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.HomeNoticeBean;
import com.welnefen.hzz.home.activity.AllNotifyActivity;
import com.welnefen.hzz.home.model.AllNotifyModel;
import com.welnefen.hzz.nohttp.HttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllNotifyPresenter implements IAllNotifyPresenter, HttpListener<String> {
    private AllNotifyActivity mView;
    private AllNotifyModel mModel;

    public AllNotifyPresenter(AllNotifyActivity view, AllNotifyModel model) {
        mView = view;
        mModel = model;
    }

    private static final int PAGE_SIZE = 15;
    private int total = 0;
    /**
     * Counts notices taken as shown, in steps of PAGE_SIZE rather than by the number of rows
     * actually received.
     */
    private int mCurrentCounter = 0;
    private int pageNum = 1;

    @Override
    public void getNotifyData(int tag) {
        // One shared field holds the tag, and onSucceed and onFailed read it. Each request's
        // listener sets it back to that request's tag before its response is handled, and drops a
        // load-more response that was sent before this refresh.
        this.tag = tag;
        // Incremented before listenerFor takes its snapshot, so this request's listener holds the
        // new count and any older load-more listener sees a mismatch.
        refreshCount++;
        mView.setRefreshing(true);
        mModel.getNotifyData(1, PAGE_SIZE, listenerFor(tag));
        mView.loadMoreEnd(true);
    }

    @Override
    public void doLoadMoreRequested(int tag) {
        this.tag = tag;
        // Incremented before the checks. A refresh success sets it back to 1, and onFailed lowers
        // it again when a load-more fails.
        pageNum++;
        // Example: with total 40, a refresh sets the counter to 15. Pages 2 and 3 raise it to 30
        // and then 45, and the next call finds 45 >= 40 and ends loading.
        if (total < PAGE_SIZE) {
            mView.loadMoreEnd(false);
        } else if (mCurrentCounter >= total)
            mView.loadMoreEnd(false);
        else {
            mModel.getNotifyData(pageNum, PAGE_SIZE, listenerFor(tag));
        }
    }

    private int tag = 0;
    private int refreshCount = 0;

    private HttpListener<String> listenerFor(final int requestTag) {
        // Captured once per request. Only load-more replies compare it; refresh replies are always
        // handled.
        final int sentAt = refreshCount;
        return new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (requestTag == 1 && sentAt != refreshCount) {
                    return;
                }
                tag = requestTag;
                AllNotifyPresenter.this.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (requestTag == 1 && sentAt != refreshCount) {
                    return;
                }
                tag = requestTag;
                AllNotifyPresenter.this.onFailed(what, response);
            }
        };
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (tag == 0) {
            // total is cleared before handlerJson runs, and handlerJson sets it again when the
            // reply has "total". A reply without it leaves 0, so load-more ends at once.
            pageNum = 1;
            total = 0;
            mCurrentCounter = PAGE_SIZE;
            mView.updateNotifyData(handlerJson(response.get()));
            mView.onSetEmptyView(R.string.home_no_notice_tips);
            mView.setRefreshing(false);
        } else if (tag == 1) {
            mView.onLoadMoreNotifyData(handlerJson(response.get()));
            mCurrentCounter = mCurrentCounter + PAGE_SIZE;
        }
        mView.loadMoreComplete();
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        mView.loadMoreFailed();
        mView.setRefreshing(false);
        if (tag == 1) {
            // Undoes the increment from doLoadMoreRequested, so a retry asks for the same page.
            pageNum--;
        }
        mView.onSetEmptyView(R.string.home_error_notice_tips);
        mView.showToast(mView.getString(R.string.error_timeout));
    }

    private List<HomeNoticeBean> handlerJson(String result) {
        List<HomeNoticeBean> list = null;
        try {
            list = new ArrayList<>();
            JSONObject obj = new JSONObject(result);
            if (!obj.isNull("total"))
                total = obj.getInt("total");
            // "rows" given as JSON null or as blank text produces an empty list rather than an
            // exception.
            if (!obj.isNull("rows") && !TextUtils.isEmpty(obj.getString("rows").trim())) {
                JSONArray arry = obj.getJSONArray("rows");
                for (int i = 0; i < arry.length(); i++) {
                    JSONObject jsonObject = arry.getJSONObject(i);
                    HomeNoticeBean homeNoticeBean = HomeNoticeBean.getHomeNoticeBean(jsonObject);
                    list.add(homeNoticeBean);
                }
            }
        } catch (JSONException e) {
            // On a JSON error the rows parsed so far are returned, and total keeps whatever value
            // it already held.
            e.printStackTrace();
        }
        return list;
    }
}
