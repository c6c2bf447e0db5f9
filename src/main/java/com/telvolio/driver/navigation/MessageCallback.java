package com.telvolio.driver.navigation;

/**
 * Hands one text back to the caller: an uploaded file's URL, a chosen server address, or a
 * dialog's result.
 */
public interface MessageCallback {
    void onMessage(String message);
}
