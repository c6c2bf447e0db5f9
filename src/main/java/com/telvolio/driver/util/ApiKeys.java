package com.telvolio.driver.util;

/**
 * Values shared between screens while the app runs.
 */
public class ApiKeys {

    /**
     * The verification code last read from an incoming SMS; empty when none was found.
     */
    public static String smsVerificationCode = "";

    private ApiKeys() {
    }
}
