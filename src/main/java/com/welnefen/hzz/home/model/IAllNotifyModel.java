/*
 * Contract for loading one page of all notices into a result listener.
 */
package com.welnefen.hzz.home.model;

import com.welnefen.hzz.nohttp.HttpListener;

/**
 * apply: 通知（全部）
 */

public interface IAllNotifyModel {

        void getNotifyData(int pageNumber, int pageSize, HttpListener<String> listener);

}
