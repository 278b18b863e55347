/*
 * Turns a JSON reply into a list of black-water record beans, one per element of its "rows" array.
 * Each text field in a row is read the same way: an absent key, a JSON null or the literal text
 * "null" becomes "", and any other value is trimmed. The two coordinates become doubles and
 * default to 0. Any exception stops the parse, and the rows finished up to that point are
 * returned, so callers always get a list and never see an exception.
 */
package com.welnefen.hzz.home.paser;

import com.welnefen.hzz.bean.BlackWaterListFragmentRecyclerBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackWaterListFragmentRecyclerPaser {
    /**
     * Static, and it keeps no state between calls; str must hold a JSON object. Example:
     * {"rows":[{"id":" 7 ","longitude":""}]} gives one bean whose id is "7", whose longitude is
     * 0.0 and whose other text fields are all "".
     */
    public static List<BlackWaterListFragmentRecyclerBean> paserJson(String str) {
        // Created before the try so that the method still returns a list, empty or partial, when
        // parsing throws.
        List<BlackWaterListFragmentRecyclerBean> list = new ArrayList<>();

        try {
            // Text that is not valid JSON throws here, and the catch below turns that into an
            // empty list.
            JSONObject jsonObject = new JSONObject(str);

            // A missing "rows" key, or a "rows" value that is not an array, throws and also gives
            // an empty list.
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not an object throws and ends the loop; the rows already
                // added stay in the list.
                JSONObject jsonOb = jsonArray.getJSONObject(i);

                String id = "";
                // isNull is true both when the key is absent and when its value is JSON null, so
                // either case leaves id as "".
                if (!jsonOb.isNull("id")) {
                    id = jsonOb.getString("id").trim();

                    // Clears a value that arrives as the four letters "null". The check runs after
                    // trimming, so " null " is cleared too.
                    if (id.equals("null")) {
                        id = "";
                    }
                }
                // The same read, trim and clear steps repeat for every text field below, so a
                // change to how blanks are handled has to be made in each block.
                String riverid = "";
                if (!jsonOb.isNull("riverid")) {
                    riverid = jsonOb.getString("riverid").trim();

                    if (riverid.equals("null")) {
                        riverid = "";
                    }
                }

                String implyear = "";
                if (!jsonOb.isNull("implyear")) {
                    implyear = jsonOb.getString("implyear").trim();

                    if (implyear.equals("null")) {
                        implyear = "";
                    }
                }

                // A coordinate stays 0.0 when it is absent, JSON null, or blank after trimming.
                double longitude = 0d;
                if (!jsonOb.isNull("longitude")) {
                    String ss = jsonOb.getString("longitude").trim();
                    if (!ss.equals("")) {
                        // " 120.35 " is trimmed and becomes 120.35. Text that is not a decimal
                        // number throws NumberFormatException, and the outer catch takes it, so
                        // this row and every later row are left out.
                        longitude = Double.parseDouble(ss);
                    }
                }

                double latitude = 0d;
                if (!jsonOb.isNull("latitude")) {
                    String ss = jsonOb.getString("latitude").trim();
                    if (!ss.equals("")) {
                        latitude = Double.parseDouble(ss);
                    }
                }

                String sewagename = "";
                if (!jsonOb.isNull("sewagename")) {
                    sewagename = jsonOb.getString("sewagename").trim();

                    if (sewagename.equals("null")) {
                        sewagename = "";
                    }
                }

                String company = "";
                if (!jsonOb.isNull("company")) {
                    company = jsonOb.getString("company").trim();

                    if (company.equals("null")) {
                        company = "";
                    }
                }

                String riverlength = "";
                if (!jsonOb.isNull("riverlength")) {
                    riverlength = jsonOb.getString("riverlength").trim();

                    if (riverlength.equals("null")) {
                        riverlength = "";
                    }
                }

                String rivername = "";
                if (!jsonOb.isNull("rivername")) {
                    rivername = jsonOb.getString("rivername").trim();

                    if (rivername.equals("null")) {
                        rivername = "";
                    }
                }

                String orgarea = "";
                if (!jsonOb.isNull("orgarea")) {
                    orgarea = jsonOb.getString("orgarea").trim();

                    if (orgarea.equals("null")) {
                        orgarea = "";
                    }
                }

                String username = "";
                if (!jsonOb.isNull("username")) {
                    username = jsonOb.getString("username").trim();

                    if (username.equals("null")) {
                        username = "";
                    }
                }

                String post = "";
                if (!jsonOb.isNull("post")) {
                    post = jsonOb.getString("post").trim();

                    if (post.equals("null")) {
                        post = "";
                    }
                }

                String orgareastr = "";
                if (!jsonOb.isNull("orgareastr")) {
                    orgareastr = jsonOb.getString("orgareastr").trim();

                    if (orgareastr.equals("null")) {
                        orgareastr = "";
                    }
                }

                String companyname = "";
                if (!jsonOb.isNull("companyname")) {
                    companyname = jsonOb.getString("companyname").trim();

                    if (companyname.equals("null")) {
                        companyname = "";
                    }
                }


                String blackwaterid = "";
                if (!jsonOb.isNull("blackwaterid")) {
                    blackwaterid = jsonOb.getString("blackwaterid").trim();

                    if (blackwaterid.equals("null")) {
                        blackwaterid = "";
                    }
                }

                String waterpollution = "";
                if (!jsonOb.isNull("waterpollution")) {
                    waterpollution = jsonOb.getString("waterpollution").trim();

                    if (waterpollution.equals("null")) {
                        waterpollution = "";
                    }
                }

                String dissolvedoxygen = "";
                if (!jsonOb.isNull("dissolvedoxygen")) {
                    dissolvedoxygen = jsonOb.getString("dissolvedoxygen").trim();

                    if (dissolvedoxygen.equals("null")) {
                        dissolvedoxygen = "";
                    }
                }

                String ammonianitrogen = "";
                if (!jsonOb.isNull("ammonianitrogen")) {
                    ammonianitrogen = jsonOb.getString("ammonianitrogen").trim();

                    if (ammonianitrogen.equals("null")) {
                        ammonianitrogen = "";
                    }
                }

                String transparency = "";
                if (!jsonOb.isNull("transparency")) {
                    transparency = jsonOb.getString("transparency").trim();

                    if (transparency.equals("null")) {
                        transparency = "";
                    }
                }

                String redoxpotential = "";
                if (!jsonOb.isNull("redoxpotential")) {
                    redoxpotential = jsonOb.getString("redoxpotential").trim();

                    if (redoxpotential.equals("null")) {
                        redoxpotential = "";
                    }
                }

                String datatime = "";
                if (!jsonOb.isNull("datatime")) {
                    datatime = jsonOb.getString("datatime").trim();

                    if (datatime.equals("null")) {
                        datatime = "";
                    }
                }

                String createtime = "";
                if (!jsonOb.isNull("createtime")) {
                    createtime = jsonOb.getString("createtime").trim();

                    if (createtime.equals("null")) {
                        createtime = "";
                    }
                }

                String modifyer = "";
                if (!jsonOb.isNull("modifyer")) {
                    modifyer = jsonOb.getString("modifyer").trim();

                    if (modifyer.equals("null")) {
                        modifyer = "";
                    }
                }

                String lastmodifytime = "";
                if (!jsonOb.isNull("lastmodifytime")) {
                    lastmodifytime = jsonOb.getString("lastmodifytime").trim();

                    if (lastmodifytime.equals("null")) {
                        lastmodifytime = "";
                    }
                }

                String creater = "";
                if (!jsonOb.isNull("creater")) {
                    creater = jsonOb.getString("creater").trim();

                    if (creater.equals("null")) {
                        creater = "";
                    }
                }

                String realdatatime = "";
                if (!jsonOb.isNull("realdatatime")) {
                    realdatatime = jsonOb.getString("realdatatime").trim();

                    if (realdatatime.equals("null")) {
                        realdatatime = "";
                    }
                }

                String rectification = "";
                if (!jsonOb.isNull("rectification")) {
                    rectification = jsonOb.getString("rectification").trim();

                    if (rectification.equals("null")) {
                        rectification = "";
                    }
                }

                String restarttime = "";
                if (!jsonOb.isNull("restarttime")) {
                    restarttime = jsonOb.getString("restarttime").trim();

                    if (restarttime.equals("null")) {
                        restarttime = "";
                    }
                }

                String reendtime = "";
                if (!jsonOb.isNull("reendtime")) {
                    reendtime = jsonOb.getString("reendtime").trim();

                    if (reendtime.equals("null")) {
                        reendtime = "";
                    }
                }

                String remarks = "";
                if (!jsonOb.isNull("remarks")) {
                    remarks = jsonOb.getString("remarks").trim();

                    if (remarks.equals("null")) {
                        remarks = "";
                    }
                }

                String plannedinvestment = "";
                if (!jsonOb.isNull("plannedinvestment")) {
                    plannedinvestment = jsonOb.getString("plannedinvestment").trim();

                    if (plannedinvestment.equals("null")) {
                        plannedinvestment = "";
                    }
                }

                String compinvestment = "";
                if (!jsonOb.isNull("compinvestment")) {
                    compinvestment = jsonOb.getString("compinvestment").trim();

                    if (compinvestment.equals("null")) {
                        compinvestment = "";
                    }
                }

                String makepro = "";
                if (!jsonOb.isNull("makepro")) {
                    makepro = jsonOb.getString("makepro").trim();

                    if (makepro.equals("null")) {
                        makepro = "";
                    }
                }

                String tender = "";
                if (!jsonOb.isNull("tender")) {
                    tender = jsonOb.getString("tender").trim();

                    if (tender.equals("null")) {
                        tender = "";
                    }
                }

                String construction = "";
                if (!jsonOb.isNull("construction")) {
                    construction = jsonOb.getString("construction").trim();

                    if (construction.equals("null")) {
                        construction = "";
                    }
                }

                String finished = "";
                if (!jsonOb.isNull("finished")) {
                    finished = jsonOb.getString("finished").trim();

                    if (finished.equals("null")) {
                        finished = "";
                    }
                }


                // The arguments are positional and almost all Strings, so two swapped arguments
                // still compile. This order has to match the bean constructor's parameter order
                // exactly; longitude and latitude are the only doubles.
                BlackWaterListFragmentRecyclerBean bean = new BlackWaterListFragmentRecyclerBean(id, riverid, implyear, longitude, latitude, sewagename
                        , company, riverlength, rivername, orgarea, username, post, orgareastr, companyname, blackwaterid,
                        waterpollution, dissolvedoxygen, ammonianitrogen, transparency, redoxpotential, datatime, createtime
                        , modifyer, lastmodifytime, creater, realdatatime, rectification, restarttime, reendtime, remarks
                        , plannedinvestment, compinvestment, makepro, tender, construction, finished);

                // Beans keep the server's row order. Because a failing row ends the loop, the list
                // is always a leading run of "rows".
                list.add(bean);
            }
        } catch (Exception e) {
            // Every exception, whether from JSON or from number parsing, is only logged here. The
            // caller cannot tell a failed parse from a reply that simply had fewer rows.
            e.printStackTrace();
        }
        return list;
    }

}
