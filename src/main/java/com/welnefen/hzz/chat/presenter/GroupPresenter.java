/*
 * Refreshes the list of joined groups. handlerJoinGroups asks MainModel to sync groups for the
 * current user, with this presenter as the listener. On success the group array is parsed, handed
 * to GroupHelper.syncGroup, and the fragment is told to reload. getJoinGroups reads the stored
 * list.
 */
package com.welnefen.hzz.chat.presenter;

import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.model.MainModel;
import com.welnefen.hzz.chat.bean.ECGroupBean;
import com.welnefen.hzz.chat.fragment.GroupFragment;
import com.welnefen.hzz.chat.helper.GroupHelper;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.storage.GroupSqlManager;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 显示群列表信息presenter实现类
 *
 */
public class GroupPresenter implements IGroupPresenter, HttpListener<String> {
    private GroupFragment mView;
    private MainModel mModel;

    public GroupPresenter(GroupFragment view) {
        this.mView = view;
        // The activity is read only once, here, so the presenter should be built after the
        // fragment is attached.
        this.mModel = new MainModel(mView.getActivity());
    }

    @Override
    public List<ECGroupBean> getJoinGroups() {
        return GroupSqlManager.getJoinGroups();
    }

    @Override
    public void handlerJoinGroups() {
        mModel.syncGroup(CCPAppManager.getUserId(), this);

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // The refresh ends before parsing, so a parse error still stops the spinner but shows no
        // toast.
        this.mView.closeRefresh();
        parseGroupJson(response.get());
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        this.mView.closeRefresh();
        this.mView.showToast(mView.getString(R.string.internet_error));
    }

    private void parseGroupJson(String ret) {
        List<ECGroupBean> list = new ArrayList<ECGroupBean>();
        try {
            JSONObject object = new JSONObject(ret);
            int code = !object.isNull("code") ? object.getInt("code") : -1;
            // A nonzero or missing code, or a group field that is absent or empty, leaves the list
            // empty, and that empty list is still passed to syncGroup.
            if (code == 0 && !object.isNull("group") && !TextUtils.isEmpty(object.getString("group"))) {
                JSONArray jsonArray = object.getJSONArray("group");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    ECGroupBean info = ECGroupBean.getECGroupBean(item);
                    list.add(info);
                }
            }
            GroupHelper.syncGroup(list);
            mView.updateJoinGroups();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
