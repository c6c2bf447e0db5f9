package com.telvolio.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;

import android.support.v7.widget.AppCompatEditText;

/**
 * Text field used across the app's layouts; the app's look comes from the theme, so it adds no font of its own.
 */
public class FontEditText extends AppCompatEditText {

    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
