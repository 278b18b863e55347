/*
 * Carries one organisation's patrol coverage counts and patrol totals, parsed from a flat JSON
 * object by getPatrolCountBean. Each count key is optional and defaults to 0, and orgareaname
 * defaults to null, so a partial response still produces a bean.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No relation between the fields is enforced: sumhc and sumxc are stored as sent, not computed
 * from the per-level counts.
 */
public class PatrolCountBean implements Serializable {


    /**
     * {
     * "orgareaname": "临安市",
     * "quji": "1",
     * "zhenji": "14",
     * "cunji": "184",
     * "qujiheduan": "16",
     * "qujixc": "3",
     * "zhenjixc": "4",
     * "cunjixc": "40",
     * "qujiheduanxc": "8",
     * "sumhc": "31",
     * "sumxc": "23"
     * }
     */

    /**
     * 绑定责任范围覆盖的区级河段数
     */
    private int quji;
    /**
     * 绑定责任范围覆盖的镇级河段数
     */
    private int zhenji;
    /**
     * 绑定责任范围覆盖的村级河段数
     */
    private int cunji;

    /**
     * 组织机构名称
     */
    private String orgareaname;

    /**
     * 填报的区级河段数
     */
    private int qujiheduan;

    /**
     * 巡查数（覆盖区级河段数）
     */
    private int qujixc;

    /**
     * 巡查数（覆盖镇级河段数）
     */
    private int zhenjixc;

    /**
     * 巡查数（覆盖村级河段数）
     */
    private int cunjixc;

    /**
     * 巡查数（覆盖区级河段数）
     */
    private int qujiheduanxc;

    /**
     * 巡查记录数（绑定数据）
     */
    private int sumhc;
    /**
     * 巡查记录数（填报数据）
     */
    private int sumxc;

    /**
     * The arguments start with orgareaname, then follow the field order from quji to sumxc; since
     * all the other parameters are ints, swapping two of them still compiles and silently stores
     * the wrong counts.
     */
    public PatrolCountBean(String orgareaname, int quji, int zhenji, int cunji, int qujiheduan, int qujixc, int zhenjixc, int cunjixc, int qujiheduanxc, int sumhc, int sumxc) {
        this.orgareaname = orgareaname;
        this.quji = quji;
        this.zhenji = zhenji;
        this.cunji = cunji;
        this.qujiheduan = qujiheduan;
        this.qujixc = qujixc;
        this.zhenjixc = zhenjixc;
        this.cunjixc = cunjixc;
        this.qujiheduanxc = qujiheduanxc;
        this.sumhc = sumhc;
        this.sumxc = sumxc;
    }

    public String getOrgareaname() {
        return orgareaname;
    }

    public void setOrgareaname(String orgareaname) {
        this.orgareaname = orgareaname;
    }

    public int getQuji() {
        return quji;
    }

    public void setQuji(int quji) {
        this.quji = quji;
    }

    public int getZhenji() {
        return zhenji;
    }

    public void setZhenji(int zhenji) {
        this.zhenji = zhenji;
    }

    public int getCunji() {
        return cunji;
    }

    public void setCunji(int cunji) {
        this.cunji = cunji;
    }

    public int getQujiheduan() {
        return qujiheduan;
    }

    public void setQujiheduan(int qujiheduan) {
        this.qujiheduan = qujiheduan;
    }

    public int getQujixc() {
        return qujixc;
    }

    public void setQujixc(int qujixc) {
        this.qujixc = qujixc;
    }

    public int getZhenjixc() {
        return zhenjixc;
    }

    public void setZhenjixc(int zhenjixc) {
        this.zhenjixc = zhenjixc;
    }

    public int getCunjixc() {
        return cunjixc;
    }

    public void setCunjixc(int cunjixc) {
        this.cunjixc = cunjixc;
    }

    public int getQujiheduanxc() {
        return qujiheduanxc;
    }

    public void setQujiheduanxc(int qujiheduanxc) {
        this.qujiheduanxc = qujiheduanxc;
    }

    public int getSumhc() {
        return sumhc;
    }

    public void setSumhc(int sumhc) {
        this.sumhc = sumhc;
    }

    public int getSumxc() {
        return sumxc;
    }

    public void setSumxc(int sumxc) {
        this.sumxc = sumxc;
    }


    /**
     * Missing keys and JSON nulls become 0, or null for orgareaname. The sample above sends counts
     * as quoted strings; org.json's getInt converts those, so "zhenji": "14" yields 14, while a
     * non-numeric string such as "" is not null and makes getInt throw JSONException.
     */
    public static PatrolCountBean getPatrolCountBean(JSONObject jsonObject) throws JSONException {
        String orgareaname = jsonObject.isNull("orgareaname") ? null : jsonObject.getString("orgareaname");
        // Example: an object holding only orgareaname and "quji": "1" gives quji 1 and every other
        // count 0.
        int quji = jsonObject.isNull("quji") ? 0 : jsonObject.getInt("quji");
        int zhenji = jsonObject.isNull("zhenji") ? 0 : jsonObject.getInt("zhenji");
        int cunji = jsonObject.isNull("cunji") ? 0 : jsonObject.getInt("cunji");
        int qujiheduan = jsonObject.isNull("qujiheduan") ? 0 : jsonObject.getInt("qujiheduan");
        int qujixc = jsonObject.isNull("qujixc") ? 0 : jsonObject.getInt("qujixc");
        int zhenjixc = jsonObject.isNull("zhenjixc") ? 0 : jsonObject.getInt("zhenjixc");
        int cunjixc = jsonObject.isNull("cunjixc") ? 0 : jsonObject.getInt("cunjixc");
        int qujiheduanxc = jsonObject.isNull("qujiheduanxc") ? 0 : jsonObject.getInt("qujiheduanxc");
        int sumhc = jsonObject.isNull("sumhc") ? 0 : jsonObject.getInt("sumhc");
        int sumxc = jsonObject.isNull("sumxc") ? 0 : jsonObject.getInt("sumxc");

        return new PatrolCountBean(orgareaname, quji, zhenji, cunji, qujiheduan, qujixc, zhenjixc, cunjixc, qujiheduanxc, sumhc, sumxc);
    }

}
