/*
 * Models one uploaded driver document and decides whether it counts as expired. isExpired reads
 * the window from stored settings, parses the expiry text and records the day count in daysDiff as
 * a side effect. getDaysDiff therefore returns 0 until isExpired has run on a parsable expiry.
 */
package com.telvolio.driver.models.data;

import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.AppUtils;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A document the driver has uploaded: which document (name), its image and expiry.
 */
public class UserDoc {
    private Name name;
    private String expiry;
    private String img;
    /**
     * Filled from the JSON key exp, not from the field name.
     */
    @SerializedName("exp")
    private boolean isExpiryRequired;
    private int daysDiff;

    public Name getName() {
        return name;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getImg() {
        return img;
    }

    public boolean isExpiryRequired() {
        return isExpiryRequired;
    }

    public void setExpiryRequired(boolean expiryRequired) {
        isExpiryRequired = expiryRequired;
    }

    public int getDaysDiff() {
        return daysDiff;
    }

    // Counts as expired once the remaining days fall within the configured expiry window, as Doc.
    public boolean isExpired() {
        boolean isExpired = false;
        // Window used when no settings, or no settings section, is stored.
        int days = 30;
        if (AppPreferences.getSettingsData() != null && AppPreferences.getSettingsData().getSettings() != null) {
            days = AppPreferences.getSettingsData().getSettings().getExpiryDays();
        }

        try {
            if (StringUtils.isNotEmpty(expiry)) {
                // The Z is quoted, so it is matched as a literal character and the time is read in
                // the device's default zone, not in UTC.
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(expiry);
                int dDay = AppUtils.getDaysBetween(date.getTime(), System.currentTimeMillis());
                // Example: a window of 30 and a day count of 12 give 12 <= 30, so the document is
                // expired. An empty expiry skips this block and returns false, and a parse failure
                // does the same and leaves daysDiff unchanged.
                if (dDay <= days) {
                    isExpired = true;
                }
                daysDiff = dDay;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isExpired;
    }

    /**
     * The document type: its id and display name.
     */
    public static class Name {
        @SerializedName("_id")
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
