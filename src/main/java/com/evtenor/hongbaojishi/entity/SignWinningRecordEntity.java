/*
 * Holds one sign-in winning record as public fields, with the nicknames tied to it kept as a list
 * of strings.
 */
package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;
import java.util.List;

public class SignWinningRecordEntity implements Serializable {
    public   String signNumber;
    public   String signDate;
    public   String image;
    public   String name;
    public   String perize;
    public   String lotteryNumber;
    public   List<String> lotteryNickName;
}
