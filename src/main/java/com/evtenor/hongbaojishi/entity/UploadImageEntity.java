/*
 * Result of an image upload: a success flag, the file URL and its id.
 */
package com.evtenor.hongbaojishi.entity;

public class UploadImageEntity {

    public boolean  success;
    public String   fileUrl;
    public String   id;
    public boolean  isFilePrivate;

}
