package com.evtenor.hongbaojishi.view.CountDownView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The product card's count-down; its row is always hidden and nothing drives it yet.
 */
public class CountdownView extends View {

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
