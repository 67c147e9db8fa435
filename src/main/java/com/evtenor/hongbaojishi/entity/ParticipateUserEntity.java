package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

/**
 * A user who took part in a draw, and when.
 */
public class ParticipateUserEntity implements Serializable {
    public String avatarUrl;
    public String userName;
    public String luckyDate;
}
