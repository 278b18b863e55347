/*
 * Supplies contact data in two ways: locally from ContactsSqlManager, sorted by PinyinComparator,
 * and from the server through a GET request whose response goes to the caller's listener.
 */
package com.welnefen.hzz.chat.model;

import android.app.Activity;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.welnefen.hzz.chat.bean.ContactsBean;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.storage.ContactsSqlManager;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.PinyinComparator;
import com.welnefen.hzz.utils.SharePreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述: 显示联系人信息model实现类
 *
 */
public class ContactsModel implements IContactsModel {

    private Activity context;
    private SharePreUtils sharePreUtils;

    public ContactsModel(Activity context) {
        this.context = context;
        // The preference file is opened once here, and updateLocalContactsData reads the token
        // from it on every request.
        sharePreUtils = new SharePreUtils(context, "hzz_user_file");
    }

    //拿到本地联系人信息
    @Override
    public List<ContactsBean> getLocalContactsData() {
        List<ContactsBean> list = ContactsSqlManager.getContacts();
        // A null result from the store becomes an empty list, so callers always get a non-null
        // list that can be sorted.
        if(list == null){
            list = new ArrayList<>();
        }
        Collections.sort(list, new PinyinComparator());
        return list;
    }

    //访问网络更新本地联系人数据信息
    @Override
    public void updateLocalContactsData(HttpListener<String> callback) {
        Request<String> request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/social/getContactsNoGroup", RequestMethod.GET);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        // When no token is stored, the Authorization header is sent empty; the name filter is
        // always empty, and 34 tags the request passed to CallServer.
        request.add("name","");
        CallServer.getInstance().request(context, 34, request, callback);
    }
}
