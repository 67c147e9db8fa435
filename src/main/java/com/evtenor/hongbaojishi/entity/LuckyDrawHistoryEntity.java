package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

/**
 * A winner of a draw: who, when and with which lucky number.
 */
public class LuckyDrawHistoryEntity implements Serializable {
    public String avatarUrl;
    public String userName;
    public String luckyDate;
    public String luckyNumber;
}
