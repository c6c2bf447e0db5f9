package com.telvolio.driver.util;

import com.telvolio.driver.models.data.DynamicUrl;
import com.telvolio.driver.navigation.AppPreferences;

import org.apache.commons.lang3.StringUtils;

/**
 * Server addresses and the paths of the dispatch server's REST calls. baseUrl is the default; the
 * server address chosen at start (a DynamicUrl stored with AppPreferences.setBaseUrlLocal) takes
 * its place when set, for the REST calls, the socket and the Google web-service calls alike.
 */
public class ApiUrls {

    public static String baseUrl = "https://dashboard.backend.example/";

    public static String mapsBaseUrl = "https://maps.googleapis.com/";

    public static final String LOGIN = "driver/login";
    public static final String LOGOUT = "driver/logout";
    public static final String SETTINGS = "settings";
    public static final String PROFILE = "driver/profile";
    public static final String DRIVER_STATUS = "driver/status";
    public static final String SIGNUP_SETTINGS = "signup-settings";
    public static final String VERIFY_NUMBER = "driver/verify-number";
    public static final String VERIFY_CODE = "driver/verify-code";
    public static final String VALIDATE_EMAIL = "driver/validate-email";
    public static final String REGISTER = "driver/register";
    public static final String UPDATE_PROFILE = "driver/update-profile";
    public static final String DOCUMENTS = "documents";
    public static final String BRANDS = "vehicle/brands";
    public static final String MODELS = "vehicle/models";
    public static final String FORGOT_PASSWORD = "driver/forgot-password";
    public static final String CHANGE_PIN = "driver/change-pin";
    public static final String STATISTICS = "driver/statistics";
    public static final String TRIP_HISTORY = "driver/trips";
    public static final String MISSED_TRIPS = "driver/missed-trips";
    public static final String WALLET_HISTORY = "driver/wallet-history";
    public static final String CREDITS = "credits";
    public static final String BUY_CREDIT = "credits/buy";
    public static final String CLEAR_DUES = "payment/clear-dues";
    public static final String PILOT_STATUS = "driver/pilot-status";
    public static final String CARDS = "payment/cards";
    public static final String SAVE_CARD = "payment/card";
    public static final String DELETE_CARD = "payment/card/delete";
    public static final String CLIENT_TOKEN = "payment/client-token";
    public static final String SET_PAYMENT = "payment/default";
    public static final String DESTINATION = "driver/destination";
    public static final String NEARBY = "driver/nearby";
    public static final String FEEDBACK = "trip/feedback";
    public static final String ACCOUNT_NUMBERS = "company/accounts";
    public static final String CONTACT_NUMBERS = "company/contacts";
    public static final String MASKED_NUMBER = "trip/masked-number";
    public static final String MASKED_NUMBER_BUSY = "trip/masked-number/busy";
    public static final String UPLOAD_AUDIO = "chat/audio";
    public static final String ACCEPT_CALL = "trip/accept";
    public static final String REJECT_CALL = "trip/reject";
    public static final String ARRIVED = "trip/arrived";
    public static final String BEGIN_RIDE = "trip/begin";
    public static final String END_RIDE = "trip/end";
    public static final String CANCEL_RIDE = "trip/cancel";
    public static final String UPDATE_DROP_OFF = "trip/drop-off";
    public static final String CONVERSATION_ID = "chat/conversation";
    public static final String CONVERSATION_CHAT = "chat/messages";
    public static final String SEND_MESSAGE = "chat/send";
    public static final String CONVERSATION_STATUS = "chat/read";
    public static final String AVAILABILITY = "driver/availability";

    private ApiUrls() {
    }

    /**
     * The server address in use, ending in '/': the stored DynamicUrl's when set, else baseUrl.
     */
    public static String getBaseUrl() {
        String url = hasStoredBaseUrl() ? AppPreferences.getBaseUrlLocal().getBaseUrl().trim() : baseUrl;
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Whether a server address is stored (the server-address dialog's choice).
     */
    public static boolean hasStoredBaseUrl() {
        DynamicUrl local = AppPreferences.getBaseUrlLocal();
        return local != null && StringUtils.isNotBlank(local.getBaseUrl());
    }

    /**
     * Absolute URL of a REST path on the server in use.
     */
    public static String getUrl(String path) {
        return getBaseUrl() + path;
    }

    /**
     * Base of the Google web-service calls (geocode, distance matrix): the stored server address
     * when set, as that server serves them too, else mapsBaseUrl.
     */
    public static String getMapsBaseUrl() {
        return hasStoredBaseUrl() ? getBaseUrl() : mapsBaseUrl;
    }
}
