/*
 * Represents one patrol question as a child row under a patrol record and parses it from JSON. All
 * keys are optional and become null when absent or JSON null. Three coded fields are turned into
 * display names during parsing: xcType through CCPAppManager.getPatrolTypeBean, mouldType through
 * getQuestionFromBean and informType through getReportResourceBean, each keeping the raw code when
 * no entry matches. position is not in the JSON; the parent parser sets it after this method
 * returns.
 */
package com.welnefen.hzz.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.utils.CCPAppManager;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolRecordRecySonBean implements MultiItemEntity, Serializable {

    /**
     * id : 问题id
     * upDate : 问题时间
     * xcType : 问题类型id（1工程问题,2管理问题,3水质问题）
     * questionType : 问题id
     * lat : 问题纬度
     * lng : 问题经度
     * questionDesc : 问题描述
     * photoPath : 图片地址
     * zgzt : 整改状态（1已整改，2未整改）
     * pid : 问题父id
     * no : 问题编号
     * handing : 处理情况
     * resultPath : 附件地址
     * qno : 位置编号
     * mouldType : 类型（1自发现，2整改反馈）
     * informType : 来源（1APP，2短信，4微信公众号，5工地巡查，9其他）
     * recordId : 巡查id
     * recordResultId : 问题所属巡查ID
     * zgperson : 整改人
     * zgcs : 整改措施
     */
    public String id;
    public String upDate;
    /**
     * After getPatrolRecordRecySonBean this holds the matched dictionary name, not the numeric
     * type listed above, whenever the code is found; code comparing it with "1", "2" or "3" sees
     * the raw code only when no entry matched.
     */
    public String xcType;
    public String questionType;
    public String lat;//纬度
    public String lng;//经度
    public String questionDesc;
    public String photoPath;
    public String zgzt;
    public String pid;
    public String no;
    public String handing;
    public String resultPath;
    public String qno;
    /**
     * Like xcType, parsing replaces the code with a dictionary name when one matches, so the 1/2
     * values above are present only when unmatched.
     */
    public String mouldType;
    /**
     * Also rewritten to a dictionary name when a code matches, so the listed codes survive only
     * when unmatched.
     */
    public String informType;//来源（1APP，2短信，4微信公众号，5工地巡查，9其他）
    public String recordId;//巡查ID
    public String recordResultId;//问题所属巡查ID
    public String zgperson;//整改人
    public String zgcs;//整改措施


    /**
     * qtext : 河道问题
     * handingtext : 未处理
     * zgzttext : 未处理
     */
    public String qtext;
    public String handingtext;
    public String zgzttext;

    /**
     * 1-based order within the parent record, set by PatrolRecordRecyParentBean; 0 when the bean
     * was built any other way.
     */
    public int position;

    /**
     * Leaves qtext, handingtext and zgzttext null and position 0; the JSON parser uses the
     * 23-argument constructor instead.
     */
    public PatrolRecordRecySonBean(String id, String upDate, String xcType, String questionType, String lat, String
            lng, String questionDesc, String photoPath, String zgzt, String pid, String no, String handing, String
                                           resultPath, String qno, String mouldType, String informType, String
                                           recordId, String recordResultId, String zgperson, String zgcs) {
        this.id = id;
        this.upDate = upDate;
        this.xcType = xcType;
        this.questionType = questionType;
        this.lat = lat;
        this.lng = lng;
        this.questionDesc = questionDesc;
        this.photoPath = photoPath;
        this.zgzt = zgzt;
        this.pid = pid;
        this.no = no;
        this.handing = handing;
        this.resultPath = resultPath;
        this.qno = qno;
        this.mouldType = mouldType;
        this.informType = informType;
        this.recordId = recordId;
        this.recordResultId = recordResultId;
        this.zgperson = zgperson;
        this.zgcs = zgcs;
    }

    public PatrolRecordRecySonBean(String id, String upDate, String xcType, String questionType, String lat, String
            lng, String questionDesc, String photoPath, String zgzt, String pid, String no, String handing, String
                                           resultPath, String qno, String mouldType, String informType, String
                                           recordId, String recordResultId, String zgperson, String zgcs, String
                                           qtext, String handingtext, String zgzttext) {
        this.id = id;
        this.upDate = upDate;
        this.xcType = xcType;
        this.questionType = questionType;
        this.lat = lat;
        this.lng = lng;
        this.questionDesc = questionDesc;
        this.photoPath = photoPath;
        this.zgzt = zgzt;
        this.pid = pid;
        this.no = no;
        this.handing = handing;
        this.resultPath = resultPath;
        this.qno = qno;
        this.mouldType = mouldType;
        this.informType = informType;
        this.recordId = recordId;
        this.recordResultId = recordResultId;
        this.zgperson = zgperson;
        this.zgcs = zgcs;
        this.qtext = qtext;
        this.handingtext = handingtext;
        this.zgzttext = zgzttext;
    }

    /**
     * getString turns any present value into text, so a numeric "lat": 30.2 is stored as "30.2"; a
     * bad entry is not skipped but makes the parent's parse fail.
     */
    public static PatrolRecordRecySonBean getPatrolRecordRecySonBean(JSONObject jsonObject) throws
            JSONException {

        String id = jsonObject.isNull("id") ? null : jsonObject.getString("id");
        String upDate = jsonObject.isNull("upDate") ? null : jsonObject.getString("upDate");

        String xcType = jsonObject.isNull("xcType") ? null : jsonObject.getString("xcType");
        // The lookup is a linear scan that stops at the first entry whose getCodeId equals the
        // code, and a null dictionary skips the scan. For example, with an entry of code "2",
        // xcType "2" becomes that entry's name; with none it stays "2".
        if (!jsonObject.isNull("xcType")) {
            xcType = jsonObject.getString("xcType");
            List<DataDictionaryBean> patroltype = CCPAppManager.getPatrolTypeBean();
            if (null != patroltype) {
                for (int j = 0; j < patroltype.size(); j++) {
                    if (xcType.equals(patroltype.get(j).getCodeId())) {
                        xcType = patroltype.get(j).getName();
                        break;
                    }
                }
            }
        }
        String questionType = jsonObject.isNull("questionType") ? null : jsonObject.getString("questionType");
        String lat = jsonObject.isNull("lat") ? null : jsonObject.getString("lat");
        String lng = jsonObject.isNull("lng") ? null : jsonObject.getString("lng");
        String questionDesc = jsonObject.isNull("questionDesc") ? null : jsonObject.getString("questionDesc");
        String photoPath = jsonObject.isNull("photoPath") ? null : jsonObject.getString("photoPath");
        String zgzt = jsonObject.isNull("zgzt") ? null : jsonObject.getString("zgzt");
        String pid = jsonObject.isNull("pid") ? null : jsonObject.getString("pid");
        String no = jsonObject.isNull("no") ? null : jsonObject.getString("no");
        String handing = jsonObject.isNull("handing") ? null : jsonObject.getString("handing");
        String resultPath = jsonObject.isNull("resultPath") ? null : jsonObject.getString("resultPath");
        String qno = jsonObject.isNull("qno") ? null : jsonObject.getString("qno");
        String mouldType = jsonObject.isNull("mouldType") ? null : jsonObject.getString("mouldType");
        // mouldType is looked up in getQuestionFromBean, the same dictionary the parent uses for
        // xcsource, with the same first-match, keep-on-miss rule.
        if (!jsonObject.isNull("mouldType")) {
            mouldType = jsonObject.getString("mouldType");
            List<DataDictionaryBean> patrolsource = CCPAppManager.getQuestionFromBean();
            if (null != patrolsource) {
                for (int j = 0; j < patrolsource.size(); j++) {
                    if (mouldType.equals(patrolsource.get(j).getCodeId())) {
                        mouldType = patrolsource.get(j).getName();
                        break;
                    }
                }
            }
        }

        String informType = jsonObject.isNull("informType") ? null : jsonObject.getString("informType");
        // informType uses the report-source dictionary from getReportResourceBean, again keeping
        // the raw code on a miss.
        if (!jsonObject.isNull("informType")) {
            informType = jsonObject.getString("informType");
            List<DataDictionaryBean> reportresource = CCPAppManager.getReportResourceBean();
            if (null != reportresource) {
                for (int j = 0; j < reportresource.size(); j++) {
                    if (informType.equals(reportresource.get(j).getCodeId())) {
                        informType = reportresource.get(j).getName();
                        break;
                    }
                }
            }
        }
        String recordId = jsonObject.isNull("recordId") ? null : jsonObject.getString("recordId");
        String recordResultId = jsonObject.isNull("recordResultId") ? null : jsonObject.getString("recordResultId");
        String zgperson = jsonObject.isNull("zgperson") ? null : jsonObject.getString("zgperson");
        String zgcs = jsonObject.isNull("zgcs") ? null : jsonObject.getString("zgcs");

        // These text fields are taken as sent, with no dictionary lookup, unlike the three coded
        // fields above.
        String qtext = jsonObject.isNull("qtext") ? null : jsonObject.getString("qtext");
        String handingtext = jsonObject.isNull("handingtext") ? null : jsonObject.getString("handingtext");
        String zgzttext = jsonObject.isNull("zgzttext") ? null : jsonObject.getString("zgzttext");


        return new PatrolRecordRecySonBean(id, upDate, xcType, questionType, lat, lng, questionDesc, photoPath,
                zgzt, pid, no, handing, resultPath, qno, mouldType, informType, recordId,
                recordResultId, zgperson, zgcs, qtext, handingtext, zgzttext);
    }


    /**
     * Returns 1 against the parent's 0 so the two row kinds have distinct item types.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
