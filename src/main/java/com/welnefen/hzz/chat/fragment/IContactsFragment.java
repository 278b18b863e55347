package com.welnefen.hzz.chat.fragment;

import com.welnefen.hzz.chat.bean.ContactsBean;

import java.util.List;

/**
 * 描述: 联系人页面view
 */
public interface IContactsFragment {
    /**
     * Shows the contacts; null keeps the shown ones.
     */
    void updateContactsData(List<ContactsBean> ContactsBoundBeans);

    void onSetRefreshing(boolean refreshing);

    void showToast(String msg);
}
