/*
 * Event value carrying an authorization-success string, set by the constructor; weChatCode is left
 * for callers to assign after construction.
 */
package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

public class WechatAccreditSuccessEventbus implements Serializable {
    public WechatAccreditSuccessEventbus(String accreditSuccess){
        this.accreditSuccess = accreditSuccess;
    }
    public String weChatCode;
    public String accreditSuccess;
}
