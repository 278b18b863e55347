/*
 * Converts a JSON response whose "data" field is an array into PendingSuperviseRecordBean objects,
 * one per element, in array order. Each record gets a 1-based sequence tag. Its string fields are
 * trimmed and emptied when missing, null or the literal "null". A non-empty deptName takes the
 * place of both post and username. A JSONException ends parsing, prints its trace and returns the
 * records built so far.
 */
package com.welnefen.hzz.pending.paser;

import com.welnefen.hzz.bean.PendingSuperviseRecordBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingSuperviseRecordPaser {

    public static List<PendingSuperviseRecordBean> paserJson(String content){
        List<PendingSuperviseRecordBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Here data is itself the array, unlike the pending list response where the array sits
            // under data.list. A missing or non-array data yields an empty list.
            JSONArray arrays = jsonObject.getJSONArray("data");
            for (int i=0;i<arrays.length();i++){
                JSONObject item = arrays.getJSONObject(i);
                // 1-based sequence number of the record
                String tag = "" + (i + 1);
                String post = "";
                if (!item.isNull("post")){
                    post = item.getString("post").trim();
                    if (post.equals("null")){
                        post = "";
                    }
                }
                String username = "";
                if (!item.isNull("username")){
                    username = item.getString("username").trim();
                    if (username.equals("null")){
                        username = "";
                    }
                }
                String updatetime = "";
                if (!item.isNull("updatetime")){
                    updatetime = item.getString("updatetime").trim();
                    if (updatetime.equals("null")){
                        updatetime = "";
                    }
                }
                String processMode = "";
                if (!item.isNull("processMode")){
                    processMode = item.getString("processMode").trim();
                    if (processMode.equals("null")){
                        processMode = "";
                    }
                }
                String zgzt = "";
                if (!item.isNull("zgzt")){
                    zgzt = item.getString("zgzt").trim();
                    if (zgzt.equals("null")){
                        zgzt = "";
                    }
                }
                // Named content2 because content is already the parameter holding the whole
                // response.
                String content2 = "";
                if (!item.isNull("content")){
                    content2 = item.getString("content").trim();
                    if (content2.equals("null")){
                        content2 = "";
                    }
                }
                String deptName = "";
                if (!item.isNull("deptName")){
                    deptName = item.getString("deptName").trim();
                    if (deptName.equals("null")){
                        deptName = "";
                    }
                }
                // A non-empty department name fills both the post and username slots. For example,
                // deptName "A" builds a bean from (tag, "A", "A", ...). Otherwise post and
                // username are used as read.
                if (deptName.equals("")){
                    // zgzt is passed before updatetime, which is not the order in which the fields
                    // are read above.
                    list.add(new PendingSuperviseRecordBean(tag,post,username,zgzt,updatetime,processMode,content2));
                }else {
                    list.add(new PendingSuperviseRecordBean(tag,deptName,deptName,zgzt,updatetime,processMode,content2));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
