/*
 * Carries the fields of one sign-in record as plain public values, mostly strings, so it can be
 * serialized across screens or read from a server response.
 */
package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

public class SignInEntity implements Serializable {
    public String           id;
    public String           price;
    public String           prizeAmount;
    public String           prizeImg;
    public String           prizeName;
    public String           prizeProvider;
    public String           signPartiId;
    public String           status;
    public String           openDate;
    public String           idFieldName;
    public String           key;
    public String           signDate;
    public String           signId;
    public String           signNumber;
    public String           geoId;
    public String           singType;
    /**
     * signDay and lianxiPrice are the only numeric fields; the other price-like values stay
     * strings, so any arithmetic on them needs parsing first.
     */
    public int              signDay;
    public String           participantTypeCode;
    public double           lianxiPrice;
    public String           signPrice;

}
