/*
 * Pairs a phone string with a time string as one serializable value.
 */
package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

public class SystemInfoBean implements Serializable {
    public String phone;
    public String time;
}
