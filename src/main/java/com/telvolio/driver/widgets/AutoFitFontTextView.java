package com.telvolio.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

/**
 * Text label that shrinks its text size until the text fits its width (Autofit).
 */
public class AutoFitFontTextView extends AutofitTextView {

    public AutoFitFontTextView(Context context) {
        super(context);
    }

    public AutoFitFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
