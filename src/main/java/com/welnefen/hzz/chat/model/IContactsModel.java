/*
 * Contract for reading contacts locally and refreshing them from the server, with the response
 * delivered to an HttpListener.
 */
package com.welnefen.hzz.chat.model;

import com.welnefen.hzz.chat.bean.ContactsBean;
import com.welnefen.hzz.nohttp.HttpListener;

import java.util.List;

/**
 * 描述: 显示联系人列表信息model
 *
 */
public interface IContactsModel {
    List<ContactsBean> getLocalContactsData();

    void updateLocalContactsData(HttpListener<String> callback);
}
