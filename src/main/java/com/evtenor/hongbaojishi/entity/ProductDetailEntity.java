package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

/**
 * A product's free-grab promotion. photos and contentPicture are comma-separated picture
 * addresses; the copy counts are kept as strings.
 */
public class ProductDetailEntity implements Serializable {
    public String photos;
    public String contentPicture;
    public String promotionName;
    public String price;
    public String freeCopiesTotal;
    public String freeCopiesUsageable;
    public int freeFrequencyTotal;
    public boolean enableFreeGrab;
    public boolean isFreeJoin;
    public boolean isUserFreeJoin;
    public boolean freeEnableOnlineDeliver;
    public boolean freeEnableOfflineDeliver;
    public String prizeAddress;
    public String rizePhone;
}
