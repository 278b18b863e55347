/*
 * Stores one assistant's name and id, set once in the constructor. It is Serializable, so it can
 * be passed between screens.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

/**
 * 河长助理信息
 */
public class RiverAssistantBean implements Serializable {
    private String username;//[助理姓名]
    private String id;//[助理ID]

    public RiverAssistantBean(String username, String id) {
        this.username = username;
        this.id = id;
    }
}
