/*
 * Holds one question statistics row and builds it from a JSON object through the static factory.
 * The factory reads three keys and falls back to defaults when a key is missing or JSON null, so
 * it does not fail on absent keys.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionStatisticsBean implements Serializable {
    private String qname;//问题名称
    private int qsum;//总次数
    /**
     * Kept as text, so whatever formatting the source sends is preserved and no arithmetic is done
     * on it.
     */
    private String qper;//百分比

    public QuestionStatisticsBean(String qname, int qsum, String qper) {
        this.qname = qname;
        this.qsum = qsum;
        this.qper = qper;
    }

    public String getQname() {
        return qname;
    }

    public void setQname(String qname) {
        this.qname = qname;
    }

    public int getQsum() {
        return qsum;
    }

    public void setQsum(int qsum) {
        this.qsum = qsum;
    }

    public String getQper() {
        return qper;
    }

    public void setQper(String qper) {
        this.qper = qper;
    }

    /**
     * 用于封装一条问题统计
     * json字段缺失或为null时取默认值
     *
     * @param object
     * @return
     */
    public static QuestionStatisticsBean getQuestionStatisticsBean(JSONObject object) throws JSONException {
        String qname = null, qper = null;
        // Defaults used when a key is absent or JSON null: null for both strings and 0 for the
        // count, so a missing count cannot be told apart from a real zero.
        int qsum = 0;
        if(!object.isNull("qname")){
            qname = object.getString("qname");
        }
        if(!object.isNull("qsum")){
            // getInt throws JSONException if the present value cannot be read as a number.
            qsum = object.getInt("qsum");
        }
        if(!object.isNull("qper")){
            qper = object.getString("qper");
        }
        return new QuestionStatisticsBean(qname, qsum, qper);
    }

}
