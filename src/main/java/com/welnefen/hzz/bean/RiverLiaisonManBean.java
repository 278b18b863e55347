/*
 * Holds one liaison person as a mutable, serializable pair of name and ID, both Strings set by the
 * constructor and changed only through the plain setters.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

/**
 * 联络人信息
 */
public class RiverLiaisonManBean implements Serializable {
    private String liaisonMan;//[联络人姓名]
    private String liaisonManId;//[联络人ID]
    /**
     * The name comes before the ID; both are String, so swapped arguments compile without error.
     */
    public RiverLiaisonManBean(String liaisonMan, String liaisonManId) {
        this.liaisonMan = liaisonMan;
        this.liaisonManId = liaisonManId;
    }

    public String getLiaisonMan() {
        return liaisonMan;
    }

    public void setLiaisonMan(String liaisonMan) {
        this.liaisonMan = liaisonMan;
    }

    public String getLiaisonManId() {
        return liaisonManId;
    }

    public void setLiaisonManId(String liaisonManId) {
        this.liaisonManId = liaisonManId;
    }
}
