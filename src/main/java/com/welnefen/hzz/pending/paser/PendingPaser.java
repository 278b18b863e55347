/*
 * Turns a JSON response into PendingBean objects, one for each element of the array at data.list,
 * in array order. Each string field is trimmed and becomes an empty string when the key is
 * missing, JSON null or the literal text "null". The lng and lat fields are parsed to doubles and
 * default to 0. A JSONException anywhere stops parsing and prints its stack trace. The beans built
 * up to that point are still returned, so callers get an empty or partial list instead of an
 * exception for malformed JSON.
 */
package com.welnefen.hzz.pending.paser;

import com.welnefen.hzz.bean.PendingBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only holds a static parser, so nothing here needs an instance.
 */
public class PendingPaser {

    /**
     * Gathers twenty-two values per element and passes them straight to the PendingBean
     * constructor. The returned list is created up front and returned whether or not parsing
     * succeeds.
     */
    public static List<PendingBean> parserJson(String content){
        List<PendingBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Both lookups throw JSONException when the key is missing or has the wrong type. That
            // skips the loop entirely and yields an empty list.
            JSONArray arrays = jsonObject.getJSONObject("data").getJSONArray("list");
            for (int i=0;i<arrays.length();i++){
                // An element that is not a JSON object throws here and ends the loop, leaving the
                // earlier beans in the list.
                JSONObject item = arrays.getJSONObject(i);
                String id = "";
                // isNull is true both for a missing key and for JSON null, so getString runs only
                // when a value is present. The trimmed text is also compared with "null" so that a
                // literal string such as " null " is treated like a missing value. Every string
                // field below repeats this pattern.
                if (!item.isNull("id")){
                    id = item.getString("id").trim();
                    if (id.equals("null")){
                        id = "";
                    }
                }
                String handing = "";
                if (!item.isNull("handing")){
                    handing = item.getString("handing").trim();
                    if (handing.equals("null")){
                        handing = "";
                    }
                }
                String mouldType = "";
                if (!item.isNull("mouldType")){
                    mouldType = item.getString("mouldType").trim();
                    if (mouldType.equals("null")){
                        mouldType = "";
                    }
                }
                String rivername = "";
                if (!item.isNull("rivername")){
                    rivername = item.getString("rivername").trim();
                    if (rivername.equals("null")){
                        rivername = "";
                    }
                }
                String upDate = "";
                if (!item.isNull("upDate")){
                    upDate = item.getString("upDate").trim();
                    if (upDate.equals("null")){
                        upDate = "";
                    }
                }
                String governorname = "";
                if (!item.isNull("governorname")){
                    governorname = item.getString("governorname").trim();
                    if (governorname.equals("null")){
                        governorname = "";
                    }
                }
                String xcType = "";
                if (!item.isNull("xcType")){
                    xcType = item.getString("xcType").trim();
                    if (xcType.equals("null")){
                        xcType = "";
                    }
                }
                String questionType = "";
                if (!item.isNull("questionType")){
                    questionType = item.getString("questionType").trim();
                    if (questionType.equals("null")){
                        questionType = "";
                    }
                }
                String questionDesc = "";
                if (!item.isNull("questionDesc")){
                    questionDesc = item.getString("questionDesc").trim();
                    if (questionDesc.equals("null")){
                        questionDesc = "";
                    }
                }
                String jubaoren = "";
                if (!item.isNull("jubaoren")){
                    jubaoren = item.getString("jubaoren").trim();
                    if (jubaoren.equals("null")){
                        jubaoren = "";
                    }
                }
                String contact = "";
                if (!item.isNull("contact")){
                    contact = item.getString("contact").trim();
                    if (contact.equals("null")){
                        contact = "";
                    }
                }
                String informType = "";
                if (!item.isNull("informType")){
                    informType = item.getString("informType").trim();
                    if (informType.equals("null")){
                        informType = "";
                    }
                }
                String photoPath = "";
                if (!item.isNull("photoPath")){
                    photoPath = item.getString("photoPath").trim();
                    if (photoPath.equals("null")){
                        photoPath = "";
                    }
                }
                // Coordinates default to 0 when absent, null, blank or the literal text "null". Any
                // other non-numeric value throws NumberFormatException, which the JSONException
                // handler does not catch.
                double lng = 0;
                if (!item.isNull("lng")){
                    // Trimming before the checks means "  12.5 " parses to 12.5 and a
                    // whitespace-only value counts as blank.
                    String lngStr = item.getString("lng").trim();
                    if (!lngStr.equals("") && !lngStr.equals("null")){
                        lng = Double.parseDouble(lngStr);
                    }
                }
                double lat = 0;
                if (!item.isNull("lat")){
                    String latStr = item.getString("lat").trim();
                    if (!latStr.equals("") && !latStr.equals("null")){
                        lat = Double.parseDouble(latStr);
                    }
                }
                String zgzt = "";
                if (!item.isNull("zgzt")){
                    zgzt = item.getString("zgzt").trim();
                    if (zgzt.equals("null")){
                        zgzt = "";
                    }
                }
                String zgusername = "";
                if (!item.isNull("zgusername")){
                    zgusername = item.getString("zgusername").trim();
                    if (zgusername.equals("null")){
                        zgusername = "";
                    }
                }
                String zgcs = "";
                if (!item.isNull("zgcs")){
                    zgcs = item.getString("zgcs").trim();
                    if (zgcs.equals("null")){
                        zgcs = "";
                    }
                }
                String resultPath = "";
                if (!item.isNull("resultPath")){
                    resultPath = item.getString("resultPath").trim();
                    if (resultPath.equals("null")){
                        resultPath = "";
                    }
                }
                String recordResultId = "";
                if (!item.isNull("recordResultId")){
                    recordResultId = item.getString("recordResultId").trim();
                    if (recordResultId.equals("null")){
                        recordResultId = "";
                    }
                }
                String recordId = "";
                if (!item.isNull("recordId")){
                    recordId = item.getString("recordId").trim();
                    if (recordId.equals("null")){
                        recordId = "";
                    }
                }
                String processUnit = "";
                if (!item.isNull("processUnit")){
                    processUnit = item.getString("processUnit").trim();
                    if (processUnit.equals("null")){
                        processUnit = "";
                    }
                }
                // The argument order must match the PendingBean constructor exactly. Every value
                // except lng and lat is a String, so swapping two string fields still compiles but
                // stores data in the wrong property.
                list.add(new PendingBean(id,handing,mouldType,rivername,upDate,governorname,xcType,questionType,questionDesc,jubaoren,contact,informType,photoPath,lng,lat,zgzt,zgusername,zgcs,resultPath,recordResultId,recordId,processUnit));
            }
        } catch (JSONException e) {
            // Only JSONException is caught. After printing the trace, the partly filled list is
            // returned below.
            e.printStackTrace();
        }
        return list;
    }
}
