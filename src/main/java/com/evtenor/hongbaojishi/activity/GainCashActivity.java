package com.evtenor.hongbaojishi.activity;

/**
 * A screen the share-success dialog opens; it has no features of its own yet.
 */
public class GainCashActivity extends BaseActivity {
}
