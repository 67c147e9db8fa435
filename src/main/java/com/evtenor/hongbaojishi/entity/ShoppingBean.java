package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

/**
 * The user's merchant record: whether one exists and where its audit stands.
 */
public class ShoppingBean implements Serializable {
    private boolean exists;
    private String auditStatusCode;

    public boolean isExists() {
        return exists;
    }

    public String getAuditStatusCode() {
        return auditStatusCode;
    }
}
