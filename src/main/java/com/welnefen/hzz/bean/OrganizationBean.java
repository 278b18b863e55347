/*
 * Holds one organization record with four string fields set in the constructor. Only
 * organizationId and fullName have getters; myid and pid are stored but never read.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

/**
 * The app's organization bean (/sys/sysRedis/getOrganizationListBeanByCode),
 * cached by CCPAppManager under "organizationBean".
 */
public class OrganizationBean implements Serializable {
    /**
     * A fixed serialVersionUID lets a copy cached under "organizationBean" still deserialize after
     * compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    private String organizationId;
    private String myid;
    private String pid;
    private String fullName;

    public OrganizationBean(String organizationId, String myid, String pid, String fullName) {
        this.organizationId = organizationId;
        this.myid = myid;
        this.pid = pid;
        this.fullName = fullName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getFullName() {
        return fullName;
    }
}
