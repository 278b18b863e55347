/*
 * Turns a user-info response body into a PersonInfoBean. It expects an object with an integer
 * "code" and, when code is 0, a "data" object whose thirteen string fields are copied across. A
 * body that has no "code" or cannot be parsed yields null. A nonzero code, or a missing "data",
 * still yields a bean whose fields are all null.
 */
package com.welnefen.hzz.login.json;

import com.welnefen.hzz.bean.PersonInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoJson{

    public static PersonInfoBean parseJson(String json){
        // Each field starts as null, and every copy below is guarded by isNull, so a key the
        // server leaves out or sends as JSON null reaches the bean as null.
        String id = null;
        String username = null;
        String password = null;
        String realname = null;
        String organizeId = null;
        String organizeName = null;
        String email = null;
        String roleName = null;
        String roleId = null;
        String photourl = null;
        String rivergovernorid = null;
        String departmentId = null;
        String departmentName = null;
        try {
            JSONObject object = new JSONObject(json);
            // A body without "code" is treated the same as an unparseable one: the method returns
            // null.
            if (!object.isNull("code")) {
                // getInt throws JSONException when "code" is not numeric; the catch below turns
                // that into a null result.
                int code= object.getInt("code");
                // Any code other than 0 skips the copying but still falls through to build a bean.
                // For example, {"code":1} produces a non-null bean with every field null.
                if (code==0){//success
                    // A success reply without "data" also ends up as an all-null bean, not as
                    // null.
                    if(!object.isNull("data")) {
                        JSONObject data = object.getJSONObject("data");
                        if (!data.isNull("id")) {
                            id = data.getString("id");
                        }
                        if (!data.isNull("username")) {
                            username = data.getString("username");
                        }
                        if (!data.isNull("password")) {
                            password = data.getString("password");
                        }
                        if (!data.isNull("realname")) {
                            realname = data.getString("realname");
                        }

                        if (!data.isNull("organizeId")) {
                            organizeId = data.getString("organizeId");
                        }

                        if (!data.isNull("organizeName")) {
                            organizeName = data.getString("organizeName");
                        }

                        if (!data.isNull("email")) {
                            email = data.getString("email");
                        }

                        if (!data.isNull("roleName")) {
                            roleName = data.getString("roleName");
                        }

                        if (!data.isNull("roleId")) {
                            roleId = data.getString("roleId");
                        }

                        if (!data.isNull("photourl")) {
                            photourl = data.getString("photourl");
                        }
                        if (!data.isNull("rivergovernorid")) {
                            rivergovernorid = data.getString("rivergovernorid");
                        }
                        if (!data.isNull("departmentId")) {
                            departmentId = data.getString("departmentId");
                        }
                        if (!data.isNull("departmentName")) {
                            departmentName = data.getString("departmentName");
                        }

                    }

                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            // Malformed text, a top-level value that is not an object, or a non-numeric code all
            // land here.
            e.printStackTrace();
            return null;
        }

        // Values are passed positionally in the order they were read, so this argument list must
        // follow the constructor's parameter order.
        PersonInfoBean personInfoBean = new PersonInfoBean(id,username,password,realname,organizeId,organizeName,
                                    email,roleName,roleId,photourl,rivergovernorid,departmentId,departmentName);

        return personInfoBean;
    }
}
