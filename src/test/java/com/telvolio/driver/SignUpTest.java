/*
 * Drives driver sign-up from start to finish in the Robolectric-run app: number entry, the SMS
 * code, then RegisterActivity's profile, vehicle, documents and bank steps. Each test checks what
 * the server's store holds and what each screen shows. The step helpers must run in order:
 * numberStep opens the number screen from login, codeStep enters a phone and confirms it, and
 * untilProfile enters the SMS code and waits for the sign-up settings. Then fillProfile,
 * fillVehicle and uploadDocuments fill each step before next moves on. Phones are typed without a
 * country code and looked up with a leading 1, so "5550007777" is stored as "15550007777".
 */
package com.telvolio.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.alianza.partner.R;
import com.android.internal.telephony.GsmAlphabet;
import com.google.gson.JsonObject;
import com.telvolio.driver.ui.activities.HomeActivity;
import com.telvolio.driver.ui.activities.LoginActivity;
import com.telvolio.driver.ui.activities.NumberVerificationActivity;
import com.telvolio.driver.ui.activities.RegisterActivity;
import com.telvolio.driver.ui.fragments.BankDetailsFragment;
import com.telvolio.driver.ui.fragments.CodeVerificationFragment;
import com.telvolio.driver.ui.fragments.CreateProfileFragment;
import com.telvolio.driver.ui.fragments.NumberVerificationFragment;
import com.telvolio.driver.ui.fragments.UploadDocumentsFragment;
import com.telvolio.driver.ui.fragments.VehicleDetailsFragment;
import com.telvolio.driver.util.DialogManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends FormTest {

    /**
     * Document names in the order the upload pager shows them; page(pager, name) finds a page by
     * its name, and the length is both the expected page count and the number of documents in a
     * full upload.
     */
    private static final String[] DOCS = {"Driving licence", "Vehicle registration", "Insurance certificate", "Photo ID"};

    @Test
    public void signUpFromLoginMakesADriverWhoSignsInWithThePinAndIsToldOfExpiringDocuments() throws Exception {
        // A 5000-day expiry window puts the 2031 licence expiry typed later inside it, which is
        // what makes Home show its documents action at the end.
        AppHost.post(server, "test/settings", "expiryDays", "5000");
        RegisterActivity reg = untilProfile("5550007777");
        fillProfile(reg, "nora.quinn@example.com");
        next(reg);
        fillVehicle(reg);
        next(reg);
        uploadDocuments(reg, DOCS.length);
        next(reg);
        AppHost.runUntil(() -> step(reg) instanceof BankDetailsFragment, 5000);
        type(reg, R.id.et_profile4_bank_name, "Bayline");
        type(reg, R.id.et_profile4_account_no, "12345678");
        type(reg, R.id.et_profile4_routing_no, "021000");
        click(reg, R.id.et_profile4_dateofbirth);
        // Picker months are zero-based, so (1990, 2, 5) is stored as dob 1990-03-05, as asserted
        // below.
        date(1990, 2, 5);
        next(reg);
        // Waits for both the stored driver and the app's message dialog; the dialog's positive
        // answer below leads on to login.
        AppHost.runUntil(() -> server.store.byPhone("15550007777") != null && dialogShown(), 10000);

        JsonObject driver = server.store.byPhone("15550007777").profile;
        // The first name and the plate were typed in mixed or lower case and come back
        // upper-cased, as does the bank name.
        assertEquals("NORA", driver.get("fName").getAsString());
        assertEquals("Honda Civic 2020 8XYZ321", driver.get("brand").getAsString() + " " + driver.get("model").getAsString()
                + " " + driver.get("year").getAsString() + " " + driver.get("pNo").getAsString());
        assertEquals("BAYLINE 1990-03-05", driver.get("bName").getAsString() + " " + driver.get("dob").getAsString());
        // The first document was picked from the gallery and given date(2031, 0, 15), which is
        // stored as midnight UTC on 2031-01-15.
        assertEquals("2031-01-15T00:00:00.000Z", driver.getAsJsonArray("doc").get(0).getAsJsonObject().get("expiry").getAsString());
        // The camera picture set in fillProfile is stored as a URL under the server's uploads
        // path.
        assertTrue(driver.get("pImg").getAsString().startsWith(server.baseUrl() + "uploads/"));
        answer(R.id.dialogPositive);
        Activity login = AppHost.nextScreen(5000);
        assertTrue(login instanceof LoginActivity);
        // Signs in with the password that fillProfile typed for the profile.
        AppHost.typeLogin(login, "5550007777", "654321");
        Activity home = AppHost.nextScreen(15000);
        assertTrue(home instanceof HomeActivity);
        // The licence, due on 2031-01-15, falls within the settings' 5000 days: Home's documents action.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvRight).getVisibility());
    }

    @Test
    public void shortOrZeroLedPhoneStopsAndARegisteredNumberGets409() throws Exception {
        NumberVerificationActivity number = numberStep();
        // Seven digits fail the length check before anything else happens.
        type(number, R.id.phoneNumberEt, "5551234");
        next(number);
        assertEquals(number.getString(R.string.error_number_length), text(number, R.id.phoneNumberEt).getError().toString());
        // Eleven digits with a leading zero pass the length check but are rejected as invalid;
        // neither case opens the confirmation dialog.
        type(number, R.id.phoneNumberEt, "05551234567");
        next(number);
        assertEquals(number.getString(R.string.error_number_invalid), text(number, R.id.phoneNumberEt).getError().toString());
        assertFalse(DialogManager.INSTANCE.isDialogShowing());

        // This number is already registered: after the confirmation, the app shows the exists
        // toast, opens login and finishes this screen.
        type(number, R.id.phoneNumberEt, "5551234567");
        next(number);
        answer(R.id.dialogPositive);
        assertTrue(AppHost.nextScreen(5000) instanceof LoginActivity);
        assertEquals(number.getString(R.string.phonenumber_toast_txt_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(number.isFinishing());
    }

    @Test
    public void codeStepTakesFiveDigitsResendsAfterAMinuteAndReadsTheSms() throws Exception {
        NumberVerificationActivity number = codeStep("5550002222");
        String code = code("15550002222");
        // Four of the five digits leave next disabled.
        type(number, R.id.verificationCodeEt_1, code.substring(1));
        assertFalse(number.findViewById(R.id.tvRight).isEnabled());
        // Picks a five-digit code certain to differ from the real one: "22222" if the real code is
        // "11111", otherwise "11111".
        type(number, R.id.verificationCodeEt_1, code.equals("11111") ? "22222" : "11111");
        next(number);
        assertEquals(number.getString(R.string.codeverification_error_toast_msg), ShadowToast.getTextOfLatestToast());

        View resend = number.findViewById(R.id.resendCodeBtn);
        // The resend button appears only after the one-minute timer, so the wait allows 61000 ms.
        assertTrue(AppHost.runUntil(() -> resend.getVisibility() == View.VISIBLE, 61000));
        click(number, R.id.resendCodeBtn);
        AppHost.runUntil(() -> resend.getVisibility() == View.GONE, 5000);
        // Fetches the last SMS text the server sent to this phone and delivers it as a received
        // SMS; the app reads the code from it and moves on to RegisterActivity with nothing typed.
        String sms = AppHost.post(server, "test/sms", "phone", "15550002222").get("last").getAsString();
        RuntimeEnvironment.getApplication().sendBroadcast(sms(sms));
        assertTrue(AppHost.nextScreen(5000) instanceof RegisterActivity);
        assertTrue(server.store.verifiedPhones.containsKey("15550002222"));
    }

    /** The stand-in holds its answers (its lock) until the screen has turned. */
    @Test
    public void aResendAnsweredAfterTheScreenTurnedIsDropped() throws Exception {
        NumberVerificationActivity number = codeStep("5550006666");
        // Advances the main looper past the one-minute delay so the resend button can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The click and the recreate happen while the store's monitor is held, so the resend is
        // answered only after the old screen is gone; the 300 ms wait runs the app without that
        // answer.
        synchronized (server.store) {
            click(number, R.id.resendCodeBtn);
            number.recreate();
            AppHost.runUntil(() -> false, 300);
        }
        // Two messages in the outbox, the first code and the resent one, show the resend reached
        // the server once the lock was released.
        assertTrue(AppHost.runUntil(() -> server.store.outbox.get("15550006666").size() == 2, 5000));
        // Lets the late answer reach the app; the test fails if handling it after the screen
        // turned throws.
        AppHost.runUntil(() -> false, 1000);
    }

    @Test
    public void profileChecksStopInTheirOrder() throws Exception {
        RegisterActivity reg = untilProfile("5550003333");
        // With nothing filled in, the first check to fail is the empty first name.
        next(reg);
        assertEquals(reg.getString(R.string.error_field_empty), text(reg, R.id.et_profile1_name).getError().toString());
        fillProfile(reg, "sam.driver@telvolio.example");
        // Each click toggles the terms box, so this one unticks what fillProfile ticked, and the
        // next check to fail is the privacy-policy toast.
        click(reg, R.id.termConditionImageview);
        AppHost.runUntil(() -> false, 1000);
        next(reg);
        assertEquals(reg.getString(R.string.createprofilefragment_toast_txt_accept_privacy_policy), ShadowToast.getTextOfLatestToast());
        // Ticking the box again lets the form reach the email check, which reports this address as
        // taken while the screen stays on the profile step.
        click(reg, R.id.termConditionImageview);
        AppHost.runUntil(() -> false, 1000);
        next(reg);
        AppHost.runUntil(() -> text(reg, R.id.et_profile1_email).getError() != null, 5000);
        assertEquals(reg.getString(R.string.createprofilefragment_eterror_txt_email_already_exist),
                text(reg, R.id.et_profile1_email).getError().toString());
        assertTrue(step(reg) instanceof CreateProfileFragment);
    }

    /** Bank details off in the settings: the documents step registers the driver itself. */
    @Test
    public void aMissingDocumentStopsThenDocumentsRegisterWithoutBankStep() throws Exception {
        AppHost.post(server, "test/settings", "isBankDetailsEnable", "NO");
        RegisterActivity reg = untilProfile("5550004444");
        fillProfile(reg, "ivo.ruiz@example.com");
        next(reg);
        AppHost.runUntil(() -> step(reg) instanceof VehicleDetailsFragment, 10000);
        next(reg);
        // Next with no vehicle type chosen gives this literal toast.
        assertEquals("No Data selected", ShadowToast.getTextOfLatestToast());
        pick(reg, R.id.tvVehicleType, "Economy");
        AppHost.runUntil(() -> spinner(reg, R.id.tvVehicleBrand).getCount() > 1, 5000);
        pick(reg, R.id.tvVehicleBrand, "Honda");
        next(reg);
        // With a type and a brand but no model, the model spinner's selected row shows the
        // empty-field error text.
        assertEquals(reg.getString(R.string.error_field_empty),
                ((TextView) spinner(reg, R.id.tvVehicleModel).getSelectedView().findViewById(R.id.titleName)).getText().toString());
        fillVehicle(reg);
        next(reg);
        // Uploads all but the last document, so next shows the upload-all toast and no driver is
        // stored yet.
        uploadDocuments(reg, DOCS.length - 1);
        next(reg);
        assertEquals(reg.getString(R.string.uploaddocumenstsfragment_toast_upload_all_docs), ShadowToast.getTextOfLatestToast());
        assertNull(server.store.byPhone("15550004444"));
        ViewPager pager = reg.findViewById(R.id.viewpager);
        // Turns to the last page without animation and fills its picture from the gallery,
        // completing the set.
        pager.setCurrentItem(DOCS.length - 1, false);
        AppHost.runUntil(() -> false, 100);
        page(pager, DOCS[DOCS.length - 1]).findViewById(R.id.imagelayout).performClick();
        AppHost.runUntil(() -> false, 100);
        picture(reg, R.id.dialogGallery);
        next(reg);
        // With bank details off, next on the documents step registers the driver and shows the
        // dialog, while the screen stays on the documents step.
        AppHost.runUntil(() -> server.store.byPhone("15550004444") != null && dialogShown(), 10000);
        // The stored bank name is "ABC" even though no bank step ran.
        assertEquals("ABC", server.store.byPhone("15550004444").profile.get("bName").getAsString());
        assertTrue(step(reg) instanceof UploadDocumentsFragment);
    }

    /** A changed brand or type drops the choices that hang on it; documents that failed to load do not pass. */
    @Test
    public void changedTypeOrBrandAsksAgainAndUnloadedDocumentsStop() throws Exception {
        RegisterActivity reg = untilProfile("5550005555");
        fillProfile(reg, "lia.moss@example.com");
        next(reg);
        fillVehicle(reg);
        // Changing the brand after fillVehicle clears the model, so next stops on the model
        // spinner until a model is picked again.
        pick(reg, R.id.tvVehicleBrand, "Toyota");
        AppHost.runUntil(() -> "Corolla".equals(spinner(reg, R.id.tvVehicleModel).getItemAtPosition(1)), 5000);
        next(reg);
        assertEquals(reg.getString(R.string.error_field_empty), selected(reg, R.id.tvVehicleModel));
        pick(reg, R.id.tvVehicleModel, "Yaris");
        // Changing the type clears the brand in the same way; the brand list is waited on until it
        // has reloaded.
        pick(reg, R.id.tvVehicleType, "Comfort");
        AppHost.runUntil(() -> "Kia".equals(spinner(reg, R.id.tvVehicleBrand).getItemAtPosition(3)), 5000);
        next(reg);
        assertEquals(reg.getString(R.string.error_field_empty), selected(reg, R.id.tvVehicleBrand));
        pick(reg, R.id.tvVehicleBrand, "Kia");
        AppHost.runUntil(() -> "K5".equals(spinner(reg, R.id.tvVehicleModel).getItemAtPosition(1)), 5000);
        pick(reg, R.id.tvVehicleModel, "K5");
        // With the server stopped, the documents step still opens but its documents cannot load,
        // so next stops with the upload-all toast and the screen stays.
        server.stop();
        next(reg);
        AppHost.runUntil(() -> step(reg) instanceof UploadDocumentsFragment && !DialogManager.INSTANCE.isDialogShowing(), 5000);
        next(reg);
        assertEquals(reg.getString(R.string.uploaddocumenstsfragment_toast_upload_all_docs), ShadowToast.getTextOfLatestToast());
        assertTrue(step(reg) instanceof UploadDocumentsFragment);
    }

    // ---- the steps ----

    private NumberVerificationActivity numberStep() {
        // Starts at login, picks the first language and opens registration; the number fragment
        // must be the current step.
        Activity login = AppHost.startApp();
        AppHost.chooseLanguage(0);
        click(login, R.id.registerBtn);
        NumberVerificationActivity number = AppHost.nextScreen(5000);
        assertTrue(step(number) instanceof NumberVerificationFragment);
        return number;
    }

    /** A new phone (US) on the number step, confirmed: the code step. */
    private NumberVerificationActivity codeStep(String phone) {
        NumberVerificationActivity number = numberStep();
        type(number, R.id.phoneNumberEt, phone);
        next(number);
        // Confirming the number in the dialog leads to the code step.
        answer(R.id.dialogPositive);
        AppHost.runUntil(() -> step(number) instanceof CodeVerificationFragment, 5000);
        return number;
    }

    /** Phone (US) and its SMS code: RegisterActivity, once it has its sign-up settings. */
    private RegisterActivity untilProfile(String phone) throws Exception {
        NumberVerificationActivity number = codeStep(phone);
        // The code is looked up under the phone with the leading 1.
        type(number, R.id.verificationCodeEt_1, code("1" + phone));
        next(number);
        RegisterActivity reg = AppHost.nextScreen(5000);
        // The sign-up settings decide, among other things, whether a bank step follows the
        // documents, so every later step waits for them.
        AppHost.runUntil(() -> reg.getSignUpSettings() != null, 5000);
        return reg;
    }

    /**
     * Fills every profile field, ticks the terms box once and sets a profile picture from the
     * camera.
     */
    private static void fillProfile(RegisterActivity reg, String email) {
        type(reg, R.id.et_profile1_name, "Nora");
        type(reg, R.id.et_profile1_lname, "Quinn");
        type(reg, R.id.et_profile1_email, email);
        type(reg, R.id.et_profile1_password, "654321");
        type(reg, R.id.et_profile1_address, "5 Pine St");
        click(reg, R.id.termConditionImageview);
        click(reg, R.id.imageViewProfile);
        picture(reg, R.id.dialogCamera);
    }

    /**
     * Each spinner is filled from the one before it: brands load only after a type is picked, and
     * models only after a brand. Each pick therefore waits for a list longer than its first row.
     */
    private static void fillVehicle(RegisterActivity reg) {
        AppHost.runUntil(() -> step(reg) instanceof VehicleDetailsFragment, 10000);
        pick(reg, R.id.tvVehicleType, "Economy");
        AppHost.runUntil(() -> spinner(reg, R.id.tvVehicleBrand).getCount() > 1, 5000);
        pick(reg, R.id.tvVehicleBrand, "Honda");
        AppHost.runUntil(() -> spinner(reg, R.id.tvVehicleModel).getCount() > 1, 5000);
        pick(reg, R.id.tvVehicleModel, "Civic");
        pick(reg, R.id.tvVehicleYear, "2020");
        type(reg, R.id.tvRegNo, "8xyz321");
    }

    /** The first {@code count} documents: gallery and camera in turn, an expiry where asked. */
    private static void uploadDocuments(RegisterActivity reg, int count) {
        AppHost.runUntil(() -> step(reg) instanceof UploadDocumentsFragment, 5000);
        ViewPager pager = reg.findViewById(R.id.viewpager);
        AppHost.runUntil(() -> pager.getAdapter() != null, 5000);
        assertEquals(DOCS.length, pager.getAdapter().getCount());
        for (int i = 0; i < count; i++) {
            pager.setCurrentItem(i, false);
            // The short waits let the pager lay out the page and let the picker dialog open before
            // the next click.
            AppHost.runUntil(() -> false, 100);
            page(pager, DOCS[i]).findViewById(R.id.imagelayout).performClick();
            AppHost.runUntil(() -> false, 100);
            // Even indexes use the gallery and odd ones the camera; with four documents, 0 and 2
            // come from the gallery and 1 and 3 from the camera.
            picture(reg, i % 2 == 0 ? R.id.dialogGallery : R.id.dialogCamera);
            View expiry = page(pager, DOCS[i]).findViewById(R.id.tv_profile3_driving_license_expiry);
            // Only pages whose expiry field is visible get a date; month 0 is January.
            if (expiry.getVisibility() == View.VISIBLE) {
                expiry.performClick();
                date(2031, 0, 15);
            }
        }
    }

    private static String selected(Activity a, int spinner) {
        // The selected row's title shows the empty-field error text when a required choice is
        // missing.
        return ((TextView) spinner(a, spinner).getSelectedView().findViewById(R.id.titleName)).getText().toString();
    }

    private static Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    private static boolean dialogShown() {
        // Requires a showing dialog with a message view, which tells the app's message dialog
        // apart from other dialogs, such as a date picker, that may be the latest.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage) != null;
    }

    private String code(String phone) throws Exception {
        // The test SMS endpoint answers with the current code and the last message text; this
        // returns the code.
        return AppHost.post(server, "test/sms", "phone", phone).get("code").getAsString();
    }

    /** The text as an incoming SMS (a GSM SMS-DELIVER PDU from +15550001020). */
    private static Intent sms(String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x0B, (byte) 0x91, 0x51, 0x55, 0x00, 0x10, 0x20, (byte) 0xF0, 0x00, 0x00,
                0x62, 0x10, 0x61, 0x21, 0x43, 0x00, 0x00};
        // The text is packed in the GSM 7-bit alphabet and appended after the fixed header.
        byte[] body = GsmAlphabet.stringToGsm7BitPacked(text);
        pdu.write(head, 0, head.length);
        pdu.write(body, 0, body.length);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Android's SMS receivers read the PDUs and their "3gpp" format from these two extras.
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }
}
