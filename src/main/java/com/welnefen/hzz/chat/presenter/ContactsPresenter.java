/*
 * Presents the contacts list. Local contacts are read through the model on demand. A refresh shows
 * the spinner and requests the server list with this presenter as the listener; onSucceed then
 * stores the parsed contacts and pushes a re-read, sorted local list to the fragment. Every
 * failure shows the same error toast, and the spinner is turned off on every outcome.
 */
package com.welnefen.hzz.chat.presenter;

import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.chat.activity.ChattingActivity;
import com.welnefen.hzz.chat.bean.ContactsBean;
import com.welnefen.hzz.chat.fragment.ContactsFragment;
import com.welnefen.hzz.chat.model.ContactsModel;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.storage.ContactsSqlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 显示联系人信息presenter实现类
 *
 */
public class ContactsPresenter implements IContactsPresenter, HttpListener<String> {

    private ContactsModel mModel;
    private ContactsFragment mView;

    public ContactsPresenter(ContactsFragment view, ContactsModel model) {
        this.mView = view;
        this.mModel = model;
    }

    //拿到联系人信息
    @Override
    public List<ContactsBean> getContactsData() {
        List<ContactsBean> list = mModel.getLocalContactsData();
        return list;
    }

    @Override
    public void handleContactsData() {
        mView.onSetRefreshing(true);
        // Passing this makes onSucceed or onFailed the completion of the refresh started above.
        mModel.updateLocalContactsData(this);
    }

    @Override
    public void showClass(ContactsBean info) {
        ChattingActivity.showClass(mView.getActivity(), info.getContactid(), info.getNickname());
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String ret = response.get();
        try {
            JSONObject object = new JSONObject(ret);
            int code = !object.isNull("code") ? object.getInt("code") : -1;
            // A missing code counts as -1. A nonzero code, or a data field that is null or empty,
            // shows the error toast and leaves storage untouched.
            if (code == 0 && !object.isNull("data") && !TextUtils.isEmpty(object.getString("data"))) {
                JSONArray jsonArray = object.getJSONArray("data");
                List<ContactsBean> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    ContactsBean info = ContactsBean.getContactsBean(item);
                    list.add(info);
                }
                //添加到本地
                ContactsSqlManager.addFriend(list);
                //更新UI
                List<ContactsBean> result = mModel.getLocalContactsData();
                mView.updateContactsData(result);
            } else {
                mView.showToast(mView.getString(R.string.chat_contacts_error));
            }
        } catch (JSONException e) {
            // Reached when the body is not valid JSON, or when data is not an array of objects.
            e.printStackTrace();
            mView.showToast(mView.getString(R.string.chat_contacts_error));
        } finally {
            mView.onSetRefreshing(false);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        mView.onSetRefreshing(false);
        mView.showToast(mView.getString(R.string.chat_contacts_error));
    }
}
