package com.evtenor.hongbaojishi.entity;

import java.io.Serializable;

/**
 * The order result carried by WeChatCallbackEntity; nothing reads a member of it yet.
 */
public class OrderResultEntity implements Serializable {
}
