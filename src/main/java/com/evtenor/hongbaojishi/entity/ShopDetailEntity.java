package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

/**
 * The shop behind a product: its name, picture, slogan, counts and whether the user follows it.
 */
public class ShopDetailEntity implements Serializable {
    public String storeName;
    public String storeIcon;
    public String slogan;
    public boolean isEnterprise;
    public boolean isFollow;
    public int storeFollowPerson;
    public int storeActiveNumber;
    public int storeProductNumber;
}
