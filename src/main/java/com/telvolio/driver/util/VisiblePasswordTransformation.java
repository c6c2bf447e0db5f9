package com.telvolio.driver.util;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Keeps a number-password field's keypad (digits only) while showing the typed digits in clear.
 */
public class VisiblePasswordTransformation extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return source;
    }
}
