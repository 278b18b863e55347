/*
 * Holds the thirteen string fields of the logged-in person, all set once through the constructor.
 * It is Serializable, so the copy cached under "infoBean" can be written out and read back. Only
 * some fields have getters.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

/**
 * The app's bean of the logged-in person (/system/user/getBasic), cached by
 * CCPAppManager under "infoBean".
 */
public class PersonInfoBean implements Serializable {
    /**
     * Fixed so that a cached copy still deserializes after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String username;
    private String password;
    private String realname;
    private String organizeId;
    private String organizeName;
    private String email;
    private String roleName;
    private String roleId;
    private String photourl;
    private String rivergovernorid;
    private String departmentId;
    private String departmentName;

    /**
     * All thirteen arguments are Strings in positional order (id, username, password, realname,
     * organizeId, organizeName, email, roleName, roleId, photourl, rivergovernorid, departmentId,
     * departmentName). Swapping two of them compiles without error and silently mixes the fields.
     */
    public PersonInfoBean(String id, String username, String password, String realname, String organizeId, String organizeName,
                          String email, String roleName, String roleId, String photourl, String rivergovernorid,
                          String departmentId, String departmentName) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.realname = realname;
        this.organizeId = organizeId;
        this.organizeName = organizeName;
        this.email = email;
        this.roleName = roleName;
        this.roleId = roleId;
        this.photourl = photourl;
        this.rivergovernorid = rivergovernorid;
        this.departmentId = departmentId;
        this.departmentName = departmentName;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getRealname() {
        return realname;
    }

    public String getOrganizeId() {
        return organizeId;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getRivergovernorid() {
        return rivergovernorid;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}
