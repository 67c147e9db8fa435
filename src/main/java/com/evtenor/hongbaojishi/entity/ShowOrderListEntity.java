/*
 * Holds one page of feedback or winner-display entries deserialized from the server. Paging
 * counters sit beside a list of per-entry details, and each detail is a flat set of string fields
 * plus a list of image URLs.
 */
package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;
import java.util.List;

public class ShowOrderListEntity implements Serializable {

    public String code;
    public Object message;
    public boolean success;
    public int recordsTotal;
    public int recordsFiltered;
    public int page;
    public int size;
    public Object sort;
    public List<ShowOrderDetailEntity> data;

    public int         totalPage;
    public int         totalElements;

    public static class ShowOrderDetailEntity implements Serializable{

        public int id;
        public String feedbackId;
        public String stageId;
        public String feedbackName;
        public String feedbackImg;
        public String feedbackContent;
        public String createdDate;
        public String luckNum;
        public String userPortrait;
        public String userNcikName;
        public String city;
        public String drawType;
        public String imgUrlS;
        /**
         * Image URLs kept as a list next to the single-string imgUrlS field; nothing here derives
         * one from the other, so fill both if both are read.
         */
        public List<String> imgUrlList;
        public String stageNo;
        public String thruDate;
    }
}
