/*
 * Holds one language choice for display: an Android Drawable icon, a code, a title and a selected
 * flag. Nothing here keeps only one entry selected, because setSelected changes this instance
 * alone.
 */
package com.telvolio.driver.models.data;

import android.graphics.drawable.Drawable;

public class LanguageDataModel {
    private Drawable languageIcon;
    private String languageCode;
    private String languageTitle;
    /**
     * This is a plain boolean, so it is false until setSelected(true) is called.
     */
    private boolean isSelected;

    public String getLanguageCode() {
        return languageCode;
    }

    public Drawable getLanguageIcon() {
        return languageIcon;
    }

    public String getLanguageTitle() {
        return languageTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLanguageIcon(Drawable languageIcon) {
        this.languageIcon = languageIcon;
    }

    public void setLanguageTitle(String languageTitle) {
        this.languageTitle = languageTitle;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
