package com.evtenor.hongbaojishi.shoppingunit;

import com.evtenor.hongbaojishi.activity.BaseActivity;

/**
 * A merchant screen the personal centre opens; it has no features of its own yet.
 */
public class ShoppingActivity extends BaseActivity {
}
