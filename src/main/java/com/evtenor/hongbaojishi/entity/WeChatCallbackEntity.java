/*
 * Bundles a callback's type, its source codes and the order result into one serializable value.
 */
package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

public class WeChatCallbackEntity implements Serializable {

    public int                  type;
    public int                  from;
    public String               fromType;
    public OrderResultEntity    orderResultEntity;
}
