package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

/**
 * One ad the backend holds for a position; type is CustomAdvView.ADV_IMAGE or ADV_SELF.
 */
public class AdvertisingEntity implements Serializable {
    public String id;
    public String position;
    public String type;
    public String title;
    public String imageUrl;
    public String linkUrl;
}
