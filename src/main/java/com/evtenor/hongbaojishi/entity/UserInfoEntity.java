/*
 * Holds a user's profile as public fields plus a nested map of balances. Only userId is private,
 * and this class offers no accessor for it.
 */
package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;
import java.util.List;

public class UserInfoEntity implements Serializable {

    public String            id;
    private String userId                ; //用户ID
    public String nickName              ; //昵称
    /**
     * Starts at 0 rather than null, so reading it before the server sets it yields zero instead of
     * failing on unboxing.
     */
    public Long             invitedCount = 0L; //邀新好友数
    public String plusLevel              ; //小幸运等级
    public String avatar                ; //头像
    public String sex                   ; //性别
    public String qrCode                ; //二维码
    public String signature             ; //个性签名
    public String userQRcode;
    public String barCode;
    public String userNo;
    public String phone;
    public boolean isVip;
    public CapitalMap map;
    public String guestCount;
    public String dateStr;
    public String key;
    public String idFieldName;
    public List<String> roleType;

    /**
     * Declared as an inner, non-static class, so each instance is tied to an enclosing
     * UserInfoEntity; the balances stay strings and need parsing for arithmetic.
     */
    public class CapitalMap implements  Serializable{
       public  String CAPITAL_CPT_CPT_KJ_COIN;     //嗨币
       public  String CAPITAL_CPT_INTEGRAL;        //积分
       public  String CAPITAL_CPT_REDENV;          //红包
       public  String CAPITAL_CPT_CHANCE_FREE_GRAB;//免费抢次数
    }
}
