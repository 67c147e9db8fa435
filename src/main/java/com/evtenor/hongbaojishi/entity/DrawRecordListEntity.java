package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

/**
 * One of the user's draw records; luckyDrawDataDTO holds the draw's details.
 */
public class DrawRecordListEntity implements Serializable {
    public DrawRecordDetailEntity luckyDrawDataDTO;
}
