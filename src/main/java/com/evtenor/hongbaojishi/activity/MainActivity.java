package com.evtenor.hongbaojishi.activity;

import android.os.Bundle;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.fragment.MineFragment;

/**
 * The launcher: shows the personal centre.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MineFragment()).commit();
        }
    }
}
