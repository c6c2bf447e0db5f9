/*
 * Holds an admin notification payload. getImageLink and getTitle replace a null or empty value
 * with a fallback. The other getters return their field unchanged, so they may return null.
 */
package com.telvolio.driver.models.data;

import com.alianza.partner.R;
import com.telvolio.driver.DriverApp;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public class NotificationData {
    /**
     * The JSON key "available" fills isActive.
     */
    @SerializedName("available")
    private boolean isActive;
    private String imageLink;
    private String title;
    private String message;
    private String lang;
    private String launchUrl;

    public String getImageLink() {
        // Example: null or "" returns "", and any other value, even whitespace, comes back
        // unchanged.
        return StringUtils.isNotEmpty(imageLink) ? imageLink : "";
    }

    public String getLang() {
        return lang;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        // A null or empty title falls back to the R.string.admin_notification resource, read
        // through DriverApp.getAppContext(). That fallback path therefore depends on the app
        // context being available.
        return StringUtils.isNotEmpty(title) ? title : DriverApp.getAppContext().getString(R.string.admin_notification);
    }

    public boolean isActive() {
        return isActive;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
