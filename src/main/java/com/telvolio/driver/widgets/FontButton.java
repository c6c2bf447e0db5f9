package com.telvolio.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;

import android.support.v7.widget.AppCompatButton;

/**
 * Button used across the app's layouts; the app's look comes from the theme, so it adds no font of its own.
 */
public class FontButton extends AppCompatButton {

    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
