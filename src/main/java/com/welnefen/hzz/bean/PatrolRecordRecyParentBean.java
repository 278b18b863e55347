/*
 * Represents one patrol record as the top level of an expandable list and parses it, together with
 * its question entries, from JSON. The parser maps the xcsource code to a display name through the
 * dictionary from CCPAppManager.getQuestionFromBean, then builds each child with
 * PatrolRecordRecySonBean.getPatrolRecordRecySonBean, numbers it from 1 and adds it both to the
 * questions list and to the expandable base class's sub-items. getItemType returns 0 here and 1 in
 * the child, so the two row kinds carry distinct types.
 */
package com.welnefen.hzz.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.utils.CCPAppManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatrolRecordRecyParentBean extends AbstractExpandableItem<PatrolRecordRecySonBean> implements
        MultiItemEntity, Serializable {

    /**
     * id : 巡查id
     * starttime : 巡查开始时间
     * endtime : 巡查结束时间
     * length : 巡查长度
     * riverid : 河道id
     * userid : 巡查巡查人id
     * xcsource : 巡查来源
     * rivername : 河道名称
     * riverlevel : 河道级别
     * username : 巡查人名称
     * district : 所在区域
     */
    public String id;
    public String starttime;
    public String endtime;
    public String length;
    public String riverid;
    public String userid;
    public String xcsource;
    public String rivername;
    public String riverlevel;
    public String username;
    public String district;
    /**
     * Replaced by whatever list the constructor receives; the parser passes the same list it later
     * fills, so this field and the sub-items hold the same children in the same order.
     */
    public List<PatrolRecordRecySonBean> questions = new ArrayList<PatrolRecordRecySonBean>();


    public PatrolRecordRecyParentBean(String id, String starttime, String endtime, String length, String riverid, String
            userid, String
                                              xcsource, String rivername, String riverlevel, String username, String
                                              district, List<PatrolRecordRecySonBean> questions) {
        this.id = id;
        this.starttime = starttime;
        this.endtime = endtime;
        this.length = length;
        this.riverid = riverid;
        this.userid = userid;
        this.xcsource = xcsource;
        this.rivername = rivername;
        this.riverlevel = riverlevel;
        this.username = username;
        this.district = district;
        this.questions = questions;
    }

    public static PatrolRecordRecyParentBean getPatrolRecordRecyParentBean(JSONObject jsonObject) throws
            JSONException {

        List<PatrolRecordRecySonBean> questions = new ArrayList<>();

        String id = jsonObject.isNull("id") ? null : jsonObject.getString("id");
        String starttime = jsonObject.isNull("starttime") ? null : jsonObject.getString("starttime");
        String endtime = jsonObject.isNull("endtime") ? null : jsonObject.getString("endtime");
        String length = jsonObject.isNull("length") ? null : jsonObject.getString("length");
        String riverid = jsonObject.isNull("riverid") ? null : jsonObject.getString("riverid");
        String userid = jsonObject.isNull("userid") ? null : jsonObject.getString("userid");

        String xcsource = jsonObject.isNull("xcsource") ? null : jsonObject.getString("xcsource");
        // A code is replaced by the name of the first dictionary entry whose code equals it; with
        // no match, or a null dictionary, the raw code is kept. For example "1" becomes the name
        // of the entry with code "1" if there is one, and otherwise stays "1".
        if (!jsonObject.isNull("xcsource")) {
            xcsource = jsonObject.getString("xcsource");
            List<DataDictionaryBean> patrolsource = CCPAppManager.getQuestionFromBean();
            if (null != patrolsource) {
                for (int j = 0; j < patrolsource.size(); j++) {
                    if (xcsource.equals(patrolsource.get(j).getCodeId())) {
                        xcsource = patrolsource.get(j).getName();
                        break;
                    }
                }
            }
        }
        String rivername = jsonObject.isNull("rivername") ? null : jsonObject.getString("rivername");
        String riverlevel = jsonObject.isNull("riverlevel") ? null : jsonObject.getString("riverlevel");
        String username = jsonObject.isNull("username") ? null : jsonObject.getString("username");
        String district = jsonObject.isNull("district") ? null : jsonObject.getString("district");


        // The bean is created before the children are parsed; it keeps the questions reference, so
        // adding to that list below also fills the bean's questions field.
        PatrolRecordRecyParentBean patrolRecordRecyParentBean = new PatrolRecordRecyParentBean(id, starttime,
                endtime, length, riverid, userid, xcsource, rivername, riverlevel, username, district, questions);


        if (!jsonObject.isNull("questions")) {
            JSONArray patrolRecordRecySonBeans = jsonObject.getJSONArray("questions");
            for (int i = 0; i < patrolRecordRecySonBeans.length(); i++) {
                PatrolRecordRecySonBean patrolRecordRecySonBean = PatrolRecordRecySonBean.getPatrolRecordRecySonBean
                        (patrolRecordRecySonBeans.getJSONObject(i));
                // Numbering is 1-based in array order, so the third question gets position 3. If
                // parsing any question throws, the whole record fails.
                int position = i + 1;
                patrolRecordRecySonBean.position = position;

                questions.add(patrolRecordRecySonBean);
                patrolRecordRecyParentBean.addSubItem(patrolRecordRecySonBean);
            }
        }
        return patrolRecordRecyParentBean;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 marks this as the top level of the expandable hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
