/*
 * Holds one dictionary entry of three strings and builds it from a JSON object in
 * getDataDictionaryBean, where any key that is missing or JSON null leaves its field null.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDictionaryBean implements Serializable {

    private String codeId;//大类别
    private String codeMyId;//大类别ID
    private String name;//大类别值

    public DataDictionaryBean(String codeId, String codeMyId, String name) {
        this.codeId = codeId;
        this.codeMyId = codeMyId;
        this.name = name;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeMyId() {
        return codeMyId;
    }

    public void setCodeMyId(String codeMyId) {
        this.codeMyId = codeMyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getString coerces values that are not strings into text, so a numeric codeId of 3 becomes
     * the string 3.
     */
    public static DataDictionaryBean getDataDictionaryBean(JSONObject jsonObject) throws JSONException {
        String codeId = null;
        if (!jsonObject.isNull("codeId")){
            codeId = jsonObject.getString("codeId");
        }

        String codeMyId = null;
        // The JSON key is codeMyid with a lower-case id, unlike the field name, so a payload that
        // uses codeMyId leaves this field null.
        if (!jsonObject.isNull("codeMyid")){
            codeMyId = jsonObject.getString("codeMyid");
        }

        String name = null;
        if (!jsonObject.isNull("name")){
            name = jsonObject.getString("name");
        }
        return new DataDictionaryBean(codeId,codeMyId,name);
    }
}
