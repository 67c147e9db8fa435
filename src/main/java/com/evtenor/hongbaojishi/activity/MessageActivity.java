package com.evtenor.hongbaojishi.activity;

/**
 * A screen the personal centre opens; it has no features of its own yet.
 */
public class MessageActivity extends BaseActivity {
}
