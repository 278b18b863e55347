/*
 * Contract for the contacts screen: read local contacts, start a server refresh, and open the chat
 * screen for a contact.
 */
package com.welnefen.hzz.chat.presenter;

import com.welnefen.hzz.chat.bean.ContactsBean;

import java.util.List;

/**
 * 描述: 显示联系人信息presenter
 *
 */
public interface IContactsPresenter {
    List<ContactsBean> getContactsData();

    void handleContactsData();

    void showClass(ContactsBean info);
}
