package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

/**
 * A draw the user took part in: the product, its copies (total and remaining), the draw type,
 * whether the user won, the period's status and the prize order's state.
 */
public class DrawRecordDetailEntity implements Serializable {
    public String firstPhoto;
    public String title;
    public int totalNumber;
    public int remain;
    public String drawType;
    public String participateTime;
    public boolean win;
    public String statusCode;
    public String orderCode;
}
