package com.evtenor.hongbaojishi.discardFiles;

import com.evtenor.hongbaojishi.activity.BaseActivity;

/**
 * A screen the personal centre opens; it has no features of its own yet.
 */
public class MicroStationAuthenticationManageActivity extends BaseActivity {
}
