/*
 * Describes one required document: its name, image, upload flag and optional expiry. isExpired
 * computes its answer from the expiry string and a day window taken from AppPreferences settings.
 * As a side effect it also overwrites the isExpired and daysDiff fields. getDaysDiff therefore
 * reflects only the last successful parse inside isExpired, and it is 0 before any call.
 */
package com.telvolio.driver.models.data;

import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.AppUtils;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Doc {
    private String icon;
    @SerializedName("img")
    private String img;
    @SerializedName("order")
    private int order;
    @SerializedName("name")
    private String name;
    @SerializedName("_id")
    private String _id;
    /**
     * The "exp" key is a flag saying whether an expiry date is required, not the date itself. The
     * date comes from "expiry".
     */
    @SerializedName("exp")
    private boolean isExpiryRequired;
    /**
     * This field has no annotation, and every call to isExpired resets and recomputes it.
     */
    private boolean isExpired;
    @SerializedName("expiry")
    private String expiry;
    private int daysDiff;
    /**
     * This is a boxed Boolean, so it is null when the "image" key is absent.
     */
    @SerializedName("image")
    private Boolean isImageRequired;
    /**
     * This field has no annotation, so Gson matches it by the name "isUploade".
     */
    private boolean isUploade;

    public int getDaysDiff() {
        return daysDiff;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String get_id() {
        return _id;
    }

    // Counts as expired once the remaining days fall within the configured expiry window.
    public boolean isExpired() {
        // The field is reset first so the result reflects only this call. An empty expiry or a
        // parse failure returns false.
        isExpired = false;
        // The window defaults to 30 days. The settings value replaces it only when both the
        // settings data and its inner settings are non-null.
        int days = 30;
        if (AppPreferences.getSettingsData() != null && AppPreferences.getSettingsData().getSettings() != null) {
            days = AppPreferences.getSettingsData().getSettings().getExpiryDays();
        }

        try {
            if (StringUtils.isNotEmpty(expiry)) {
                // The 'Z' in the pattern is a quoted literal and no time zone is set, so the text
                // is read in the device's default zone. Text in any other shape throws
                // ParseException.
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(expiry);
                // Example: with a 30-day window, dDay 10 passes the check because 10 <= 30, so the
                // result is true. dDay 45 fails the check and returns false. In both cases
                // daysDiff stores dDay.
                int dDay = AppUtils.getDaysBetween(date.getTime(), System.currentTimeMillis());
                if (dDay <= days) {
                    isExpired = true;
                }
                // daysDiff is stored whether or not the document counts as expired.
                setDaysDiff(dDay);
            }
        } catch (ParseException e) {
            // On ParseException only the stack trace is printed, so daysDiff keeps the value from
            // an earlier call.
            e.printStackTrace();
        }
        return isExpired;
    }


    public boolean isExpiryRequired() {
        return isExpiryRequired;
    }

    public boolean isUploade() {
        return isUploade;
    }

    public void setDaysDiff(int daysDiff) {
        this.daysDiff = daysDiff;
    }

    /**
     * A value set here lasts only until the next call to isExpired, which resets the field.
     */
    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setExpiryRequired(boolean expiryRequired) {
        isExpiryRequired = expiryRequired;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUploade(boolean uploade) {
        isUploade = uploade;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
