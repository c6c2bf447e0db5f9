/*
 * Robolectric tests of signing in: the successful path, the order of local form checks, a wrong
 * PIN leading to forgot-password, server refusals, the demo-request email, and a language change
 * made in the drawer. login() starts the app and picks the first language. refusal() taps Login
 * and reads any inline field error. dialogSaying() polls until the latest dialog shows a given
 * message. chooseInDrawer() goes from the drawer to the Language screen, returns its result to
 * Home, and follows the restart through Splash back to Home.
 */
package com.telvolio.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alianza.partner.R;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.HomeActivity;
import com.telvolio.driver.ui.activities.LanguageActivity;
import com.telvolio.driver.ui.activities.LoginActivity;
import com.telvolio.driver.ui.activities.SplashActivity;
import com.telvolio.driver.ui.fragments.ForgotPasswordFragment;
import com.telvolio.driver.ui.fragments.LoginFragment;
import com.telvolio.driver.util.DialogManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.telvolio.driver.AppHost.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    /**
     * The number is typed without the leading 1, while the store and preferences hold it as
     * 15551234567.
     */
    private static final String PHONE = "5551234567";

    @Test
    public void signInLandsOnHomeWithTheDriverStored() {
        Activity home = AppHost.signIn();
        // The activity's string is passed as the failure message, so a wrong landing screen names
        // itself.
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        assertTrue(AppPreferences.isLoginStatus());
        assertEquals("15551234567", AppPreferences.getDriverData().getPhoneNo());
        assertEquals("Telvolio Cabs", AppPreferences.getCompanyName());
        assertTrue(AppPreferences.isLanguageUpdated());
        assertEquals("en", AppPreferences.getLatestLanguage());
    }

    @Test
    public void loginChecksRunInOrderAndSendNothing() {
        LoginActivity login = login();
        ConnectivityManager net = login.getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be restored after the offline check.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        // With no active network, the refusal is a toast rather than a field error, so refusal
        // returns null.
        assertNull(refusal(login, PHONE, "123456"));
        assertEquals(login.getString(R.string.error_internet_connectivity), ShadowToast.getTextOfLatestToast());
        shadowOf(net).setActiveNetworkInfo(online);
        // Seven digits fail the length check. An 11-digit number starting with 0 passes length but
        // fails the validity check.
        assertEquals(login.getString(R.string.error_number_length), refusal(login, "5551234", "123456"));
        assertEquals(login.getString(R.string.error_number_invalid), refusal(login, "05551234567", "123456"));
        // PINs of 0, 5 and 16 characters are refused, while 6 digits sign in elsewhere, so the
        // accepted length starts at 6 and ends below 16.
        assertEquals(login.getString(R.string.error_password_length), refusal(login, PHONE, ""));
        assertEquals(login.getString(R.string.error_password_length), refusal(login, PHONE, "12345"));
        assertEquals(login.getString(R.string.error_password_length), refusal(login, PHONE, "1234567890123456"));
        // This waits out a full second so that any request sent by mistake would show as a dialog
        // or as a token in the store.
        runUntil(() -> false, 1000);
        assertFalse(DialogManager.INSTANCE.isDialogShowing());
        assertNull(server.store.byPhone("15551234567").token);
    }

    @Test
    public void wrongPinOffersForgotPasswordWhoseNewPinSignsIn() {
        LoginActivity login = login();
        AppHost.typeLogin(login, PHONE, "654321");
        // The wrong-PIN dialog's positive button opens the forgot-password fragment.
        dialogSaying("The phone number or PIN is not correct").findViewById(R.id.dialogPositive).performClick();
        assertTrue(runUntil(() -> shown(login) instanceof ForgotPasswordFragment, 2000));
        ((TextView) login.findViewById(R.id.phoneNumberEt)).setText(PHONE);
        login.findViewById(R.id.sendBtn).performClick();
        dialogSaying(login.getString(R.string.dialog_forgot_password_msg));
        assertTrue(runUntil(() -> shown(login) instanceof LoginFragment, 2000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<String> sms = server.store.outbox.get("15551234567");
        // The greedy regex drops everything up to the last non-digit, so a message ending in "PIN
        // is 482913" yields "482913".
        String pin = sms.get(sms.size() - 1).replaceAll(".*\\D", "");
        assertNotEquals("123456", pin);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositive).performClick();
        AppHost.typeLogin(login, PHONE, pin);
        assertTrue(AppHost.nextScreen(15000) instanceof HomeActivity);
    }

    @Test
    public void refusedSignInsShowTheirDialogs() {
        LoginActivity login = login();
        // A minimum version of 99 is set above the app's own, so the update dialog appears and its
        // button opens the server's update page.
        server.store.settings.addProperty("min_app_version", "99");
        AppHost.typeLogin(login, PHONE, "123456");
        dialogSaying("A new version of the app is required").findViewById(R.id.dialogPositive).performClick();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(server.baseUrl() + "pages/app-update", store.getDataString());

        server.store.settings.addProperty("min_app_version", "0");
        // The version check is reset to 0 and the licence is given a past expiry, so the
        // expired-licence dialog shows instead, under the inactive-account title, and its button
        // dials support.
        server.store.byPhone("15551234567").profile.addProperty("license_expire", "2019-01-01");
        AppHost.typeLogin(login, PHONE, "123456");
        Dialog expired = dialogSaying("Your license has expired. Please contact support to renew it");
        assertEquals(login.getString(R.string.dialog_account_inactive), text(expired, R.id.dialogTitle));
        expired.findViewById(R.id.dialogPositive).performClick();
        assertEquals("tel:15550100200", shadowOf(login).getNextStartedActivity().getDataString());

        server.store.byPhone("15551234567").profile.addProperty("status", "inactive");
        AppHost.typeLogin(login, PHONE, "123456");
        dialogSaying("Your account is inactive. Please contact support");
        // The inactive refusal must leave the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void requestDemoWritesAnEmail() {
        LoginActivity login = login();
        login.findViewById(R.id.requestDemoBtn).performClick();
        Intent mail = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"sales@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"contact@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Request For Demo " + login.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void languageChosenInTheDrawerSurvivesTheRestart() {
        // Row 1 switches the app to Spanish, and row 0 switches back to English, each through a
        // full restart.
        Activity again = chooseInDrawer(AppHost.signIn(), 1);
        assertEquals("es", again.getResources().getConfiguration().locale.getLanguage());
        assertEquals("es", AppPreferences.getLatestLanguage());
        assertEquals("Ponerse disponible", ((TextView) again.findViewById(R.id.statusCheck)).getText().toString());
        assertEquals("Go available", ((TextView) chooseInDrawer(again, 0).findViewById(R.id.statusCheck)).getText().toString());
    }

    /** Picks this row of drawer -> Language; answers the Home screen the app restarts into. */
    private static Activity chooseInDrawer(Activity home, int row) {
        RecyclerView drawer = home.findViewById(R.id.recyclerView);
        // The Language entry is drawer position 6. Its holder exists only after scrolling and
        // layout, so it is awaited before the click.
        drawer.scrollToPosition(6);
        runUntil(() -> drawer.findViewHolderForAdapterPosition(6) != null, 2000);
        drawer.findViewHolderForAdapterPosition(6).itemView.performClick();
        LanguageActivity languages = AppHost.nextScreen(5000);
        RecyclerView list = languages.findViewById(R.id.rvLanguageUpdate);
        runUntil(() -> list.findViewHolderForAdapterPosition(row) != null, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ivCheckbox).performClick();
        // tvRight confirms the choice and finishes the language screen.
        languages.findViewById(R.id.tvRight).performClick();
        assertTrue(languages.isFinishing());
        // The language screen's result is handed to Home by hand, since Robolectric does not route
        // results between separately driven activities.
        shadowOf(home).receiveResult(languages.getIntent(), shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
        // Home responds to the result by restarting through Splash, then lands on a new Home.
        assertTrue(AppHost.nextScreen(5000) instanceof SplashActivity);
        Activity again = AppHost.nextScreen(15000);
        assertTrue(String.valueOf(again), again instanceof HomeActivity);
        return again;
    }

    private static LoginActivity login() {
        LoginActivity login = (LoginActivity) AppHost.startApp();
        // Choosing language 0 gets past the first-start language screen to the login form.
        AppHost.chooseLanguage(0);
        return login;
    }

    /** Taps Login with these inputs; answers the error the form shows (null if none). */
    private static String refusal(LoginActivity login, String phone, String pin) {
        EditText phoneEt = login.findViewById(R.id.phoneNumberEt), pinEt = login.findViewById(R.id.pinCodeTv);
        // Old errors are cleared first, so an error left by a previous call is not mistaken for
        // this one.
        phoneEt.setError(null);
        pinEt.setError(null);
        AppHost.typeLogin(login, phone, pin);
        // A phone error takes precedence over a PIN error, matching the order in which the form
        // checks fields.
        CharSequence error = phoneEt.getError() != null ? phoneEt.getError() : pinEt.getError();
        return error == null ? null : error.toString();
    }

    private static android.support.v4.app.Fragment shown(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    private static Dialog dialogSaying(String message) {
        // This polls for up to 10 s, because the dialog follows a network answer. The expected
        // message is used as the assertion text.
        assertTrue(message, runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(text(ShadowDialog.getLatestDialog(), R.id.dialogMessage)), 10000));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Returns null when the dialog has no view under that id, so comparisons fail instead of
        // throwing.
        return view == null ? null : view.getText().toString();
    }
}
