/*
 * Calls DriverApi directly, with no screen open, and records as a string in heard which listener
 * callback each answer reaches. The listener extends NoOpApiListener and overrides only the
 * callbacks these requests end in. answer waits up to 5 s for the first entry and removes it, so
 * answers are checked in the order they arrive. The cases cover an error status, a stopped server,
 * and refusals that come with a 2xx status.
 */
package com.telvolio.driver;

import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.response.CheckDriverStatusResponse;
import com.telvolio.driver.models.response.GetCardResponse;
import com.telvolio.driver.models.response.VerifyNumberResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** DriverApi's routing of the stand-in's answers to the callbacks the screens listen on. */
public class DriverApiTest extends AppTest {

    private final DriverApi api = new DriverApi();
    private final List<String> heard = new ArrayList<>();
    private final NoOpApiListener listener = new NoOpApiListener() {
        @Override
        public void onErrorWithCode(int code, String message) {
            // The code and message go into one string, so one assertion checks both.
            heard.add("error " + code + " " + message);
        }

        @Override
        public void onVerifyNumber(VerifyNumberResponse response) {
            heard.add("verifyNumber");
        }

        @Override
        public void onCheckDriverStatus(CheckDriverStatusResponse response) {
            heard.add("status " + response.isSuccess() + " " + response.getCode());
        }

        @Override
        public void onGetCard(GetCardResponse response) {
            heard.add("cards");
        }
    };

    private String answer() {
        assertTrue(AppHost.runUntil(() -> !heard.isEmpty(), 5000));
        // Removing the entry makes the next call to answer wait for the next request's callback.
        return heard.remove(0);
    }

    @Test
    public void non2xxGoesToErrorWithTheServersCodeAndMessage() {
        api.verifyNumber(RuntimeEnvironment.getApplication(), listener, "15551234567");
        // The server answers this number with 409, and its message text is passed on unchanged.
        assertEquals("error 409 This phone number is already registered", answer());
    }

    @Test
    public void networkFailureGoesToErrorWithCodeZero() throws Exception {
        // With the server stopped, the request gets no HTTP status, and code 0 is reported.
        server.stop();
        api.fetchSettings(RuntimeEnvironment.getApplication(), listener);
        assertTrue(answer().startsWith("error 0 "));
    }

    @Test
    public void refusalIn2xxGoesToTheTypedCallbackOnlyWhereTheScreenChecksSuccess() throws Exception {
        // Signs in with another number; the status answer then has success false and code 404 in
        // its body, yet it still reaches onCheckDriverStatus.
        AppHost.signedInBefore(server, "phone", "15550003333");
        api.fetchDriverStatus(RuntimeEnvironment.getApplication(), listener);
        assertEquals("status false 404", answer());
        api.addCard(RuntimeEnvironment.getApplication(), listener, "tok_visa");
        // A refusal from addCard goes to onErrorWithCode instead, with the body's code 802.
        assertTrue(answer().startsWith("error 802 "));
    }
}
