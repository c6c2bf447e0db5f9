/*
 * Wraps the object found under the settings key. Settings has only private fields with getters, so
 * its values come from parsing the server's response, and nothing here changes them. Flags arrive
 * in mixed types: most are text, while isCreditBase is a real boolean.
 */
package com.telvolio.driver.models.data;

/**
 * The company's app settings as the settings call returns them; stored whole in AppPreferences.
 */
public class SettingsData {
    /**
     * Null when the response lacks the settings object, so callers must check it before reading
     * any setting.
     */
    private Settings settings;

    public Settings getSettings() {
        return settings;
    }

    /**
     * Keys as the server names them. Flags such as cashEnable ("no") and isBankDetailsEnable
     * ("YES") arrive as text.
     */
    public static class Settings {
        private String accountName;
        /**
         * A primitive, so it reads 0 when the key is absent, which looks the same as a real limit
         * of zero.
         */
        private double amount_limit;
        private String appUpdateUrl;
        private String app_distance_unit;
        /**
         * Text flags differ in case between keys, so an exact equals against one spelling fails
         * for the other.
         */
        private String cashEnable;
        private String cloudinary_apikey;
        private String cloudinary_name;
        private String cloudinary_sec_key;
        private String currency;
        /**
         * Like vehicleYearRange, an int that defaults to 0 when absent.
         */
        private int expiryDays;
        private String isBankDetailsEnable;
        /**
         * The only boolean flag here; its getter is getIsCreditBase rather than isCreditBase.
         */
        private boolean isCreditBase;
        private String menuBackground;
        private String paymentType;
        private String privacy_link_d;
        /**
         * Field names match the server's keys, underscores included, so renaming a field stops it
         * from being filled.
         */
        private String routeName;
        private String stripe_env;
        private String stripeLivePubKey;
        private String stripeTestPubKey;
        private String termsConditionsUrl;
        private int vehicleYearRange;

        public String getAccountName() {
            return accountName;
        }

        public double getAmount_limit() {
            return amount_limit;
        }

        public String getAppUpdateUrl() {
            return appUpdateUrl;
        }

        public String getApp_distance_unit() {
            return app_distance_unit;
        }

        public String getCashEnable() {
            return cashEnable;
        }

        public String getCloudinary_apikey() {
            return cloudinary_apikey;
        }

        public String getCloudinary_name() {
            return cloudinary_name;
        }

        public String getCloudinary_sec_key() {
            return cloudinary_sec_key;
        }

        public String getCurrency() {
            return currency;
        }

        public int getExpiryDays() {
            return expiryDays;
        }

        public String getIsBankDetailsEnable() {
            return isBankDetailsEnable;
        }

        public boolean getIsCreditBase() {
            return isCreditBase;
        }

        public String getMenuBackground() {
            return menuBackground;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public String getPrivacy_link_d() {
            return privacy_link_d;
        }

        public String getRouteName() {
            return routeName;
        }

        public String getStripe_env() {
            return stripe_env;
        }

        public String getStripeLivePubKey() {
            return stripeLivePubKey;
        }

        public String getStripeTestPubKey() {
            return stripeTestPubKey;
        }

        public String getTermsConditionsUrl() {
            return termsConditionsUrl;
        }

        public int getVehicleYearRange() {
            return vehicleYearRange;
        }
    }
}
