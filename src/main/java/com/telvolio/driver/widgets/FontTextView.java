package com.telvolio.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;

import android.support.v7.widget.AppCompatTextView;

/**
 * Text label used across the app's layouts; the app's look comes from the theme, so it adds no font of its own.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
