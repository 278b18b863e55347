/*
 * Holds one office's name, id and parent id, set once in the constructor. Only the name and id
 * have getters.
 */
package com.welnefen.hzz.bean;

/**
 * 河长办（名称、id、上级 id）
 */
public class HzbBean {
    private String hzbName;
    private String id;
    private String pId;

    public HzbBean(String hzbName, String id, String pId) {
        this.hzbName = hzbName;
        this.id = id;
        this.pId = pId;
    }

    public String getHzbName() {
        return hzbName;
    }

    public String getId() {
        return id;
    }
}
