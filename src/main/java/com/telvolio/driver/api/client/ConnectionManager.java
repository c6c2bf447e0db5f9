package com.telvolio.driver.api.client;

import com.telvolio.driver.DriverApp;
import com.telvolio.driver.api.ApiClient;

/**
 * Sets up the web-service clients once, before the first request of a client that needs them.
 */
public class ConnectionManager {

    private static boolean initialized;

    private ConnectionManager() {
    }

    /**
     * Safe to call repeatedly: the clients are built on the first call only.
     */
    public static synchronized void initialize() {
        if (!initialized) {
            ApiClient.getDriverService(DriverApp.getAppContext());
            ApiClient.getMapsService();
            initialized = true;
        }
    }
}
