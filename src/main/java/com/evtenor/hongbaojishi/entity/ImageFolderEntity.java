package com.evtenor.hongbaojishi.entity;

/**
 * A folder of images: its path, first image, count and the images' names.
 */
public class ImageFolderEntity {
    private String dir;
    private String firstImagePath;
    private int count;
    private String[] imgeList;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String[] getImgeList() {
        return imgeList;
    }

    public void setImgeList(String[] imgeList) {
        this.imgeList = imgeList;
    }

    /** The last part of the folder's path. */
    public String getName() {
        return dir == null ? null : dir.substring(dir.lastIndexOf('/') + 1);
    }
}
