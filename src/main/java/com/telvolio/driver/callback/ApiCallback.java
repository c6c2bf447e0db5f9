package com.telvolio.driver.callback;

/**
 * Listener callback to get response for network operation
 */

public interface ApiCallback {
    /**
     * The response is untyped, so receivers cast it to the expected result.
     */
    void onResponse(Object response);

    void onError(int status, String message);
}
