package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

/**
 * A picked photo: its path on the device and the id the server gave its upload.
 */
public class PhotoInfoEntity implements Serializable {
    public String mPath;
    public String serverImgId;
}
