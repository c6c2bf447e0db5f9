/*
 * Robolectric tests of the multi-step profile editor opened from the home drawer header: personal
 * details, vehicle, documents, bank, then the update request. The form is driven through the
 * helpers inherited from FormTest (next, type, click, pick, picture, answer, date, step, text,
 * page). Every test starts from openProfile, which signs in and waits for the sign-up settings;
 * untilDocuments carries on to a loaded documents pager. The checks cover what reaches the
 * server's store and preferences, state that survives recreation, the PIN change, token revocation
 * on logout, licence expiry, and how refused updates are reported.
 */
package com.telvolio.driver;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alianza.partner.R;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.HomeActivity;
import com.telvolio.driver.ui.activities.LoginActivity;
import com.telvolio.driver.ui.activities.ProfileActivity;
import com.telvolio.driver.ui.fragments.BankDetailsFragment;
import com.telvolio.driver.ui.fragments.ChangePasswordFragment;
import com.telvolio.driver.ui.fragments.UploadDocumentsFragment;
import com.telvolio.driver.ui.fragments.VehicleDetailsFragment;
import com.telvolio.driver.util.DialogManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends FormTest {

    @Test
    public void anEditedNameReachesTheStandInAndTheDrawer() {
        ProfileActivity profile = openProfile();
        // The first page opens with the stored driver read-only. On that page, next switches to
        // edit mode instead of advancing, as the enabled field below shows.
        assertEquals("SAM", text(profile, R.id.et_profile1_name).getText().toString());
        assertEquals("+15551234567", text(profile, R.id.et_profile1_phoneno).getText().toString());
        assertFalse(text(profile, R.id.et_profile1_name).isEnabled());
        next(profile);
        assertTrue(text(profile, R.id.et_profile1_name).isEnabled());
        type(profile, R.id.et_profile1_name, "Samuel");
        // Tapping the photo opens a chooser dialog, and picking the gallery supplies a picture for
        // upload.
        click(profile, R.id.imageViewProfile);
        picture(profile, R.id.dialogGallery);
        next(profile);
        // The step fragments load asynchronously, so each step change is awaited before its fields
        // are read.
        AppHost.runUntil(() -> step(profile) instanceof VehicleDetailsFragment, 5000);
        assertEquals("7ABC123", text(profile, R.id.tvRegNo).getText().toString());
        pick(profile, R.id.tvVehicleType, "Economy");
        // The model spinner fills only after a vehicle type is picked, so the wait is for the
        // model to become the selected item.
        AppHost.runUntil(() -> "Corolla".equals(((android.widget.Spinner) profile.findViewById(R.id.tvVehicleModel)).getSelectedItem()), 5000);
        next(profile);
        // The documents step is ready only once its pager exists and has an adapter; until then,
        // next would act on a half-built page.
        AppHost.runUntil(() -> step(profile) instanceof UploadDocumentsFragment
                && profile.findViewById(R.id.viewpager) != null && ((android.support.v4.view.ViewPager) profile.findViewById(R.id.viewpager)).getAdapter() != null, 5000);
        next(profile);
        AppHost.runUntil(() -> step(profile) instanceof BankDetailsFragment, 5000);
        assertEquals("FIRST HARBOR BANK", text(profile, R.id.et_profile4_bank_name).getText().toString());
        next(profile);
        // The typed "Samuel" is stored upper-cased as "SAMUEL", both in the server's profile and
        // in the driver data in preferences.
        AppHost.runUntil(() -> "SAMUEL".equals(server.store.byPhone("15551234567").profile.get("fName").getAsString()), 5000);
        // The uploaded photo is saved as a URL under the server's uploads path.
        assertTrue(server.store.byPhone("15551234567").profile.get("pImg").getAsString().startsWith(server.baseUrl() + "uploads/"));
        assertEquals("SAMUEL", AppPreferences.getDriverData().getFName());
        // After saving, confirming the dialog leads to the login screen. The phone is typed
        // without the leading 1 that the stored number carries.
        answer(R.id.dialogPositive);
        Activity login = AppHost.nextScreen(5000);
        AppHost.typeLogin(login, "5551234567", "123456");
        HomeActivity home = AppHost.nextScreen(15000);
        AppHost.runUntil(() -> home.findViewById(R.id.driverNameTv) != null, 5000);
        // Upper-casing the header text makes the check independent of how the drawer formats the
        // name.
        assertTrue(text(home, R.id.driverNameTv).getText().toString().toUpperCase().contains("SAMUEL"));
    }

    @Test
    public void aPhotoUploadedBeforeTheScreenIsRecreatedIsTheOneSaved() {
        ProfileActivity profile = openProfile();
        next(profile);
        click(profile, R.id.imageViewProfile);
        picture(profile, R.id.dialogGallery);
        Bundle saved = new Bundle();
        // State is saved after the photo upload, and the screen is rebuilt from the same intent
        // and bundle, as happens after recreation.
        new Instrumentation().callActivityOnSaveInstanceState(profile, saved);
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, profile.getIntent()).setup(saved).get();
        AppHost.runUntil(() -> again.getSignUpSettings() != null, 5000);
        // Two next taps bring the rebuilt screen to the vehicle step. The photo URL uploaded
        // before the rebuild must still be in its register data.
        next(again);
        next(again);
        assertTrue(step(again) instanceof VehicleDetailsFragment);
        assertTrue(again.getRegisterData().getPilotImage().startsWith(server.baseUrl() + "uploads/"));
    }

    @Test
    public void aMismatchedConfirmationStopsThenTheChangedPinIsTheOneSignInNeeds() {
        ProfileActivity profile = openProfile();
        click(profile, R.id.tv_updatepassword_fp);
        assertTrue(step(profile) instanceof ChangePasswordFragment);
        type(profile, R.id.et_profile1_existingpassword, "123456");
        type(profile, R.id.et_profile1_newpassword, "654321");
        // The confirmation differs only in its last digit (654320 against 654321). The error must
        // land on the confirm field, and nothing is sent.
        type(profile, R.id.et_profile1_confirmpassword, "654320");
        click(profile, R.id.updatepasswordBtn_fcp);
        assertEquals(profile.getString(R.string.error_field_confirmpassword),
                text(profile, R.id.et_profile1_confirmpassword).getError().toString());
        type(profile, R.id.et_profile1_confirmpassword, "654321");
        click(profile, R.id.updatepasswordBtn_fcp);
        // The new-PIN field being cleared signals that the change was accepted.
        AppHost.runUntil(() -> text(profile, R.id.et_profile1_newpassword).length() == 0, 5000);
        assertEquals("Your PIN is changed", ShadowToast.getTextOfLatestToast());

        profile.onBackPressed();
        // The condition never holds, so these waits just let the screen changes and the refused
        // request finish.
        AppHost.runUntil(() -> false, 300);
        Activity login = logout(profile);
        AppHost.typeLogin(login, "5551234567", "123456");
        AppHost.runUntil(() -> false, 3000);
        // The old PIN no longer signs in, so the login status stays false; only the new PIN
        // reaches Home.
        assertFalse(AppPreferences.isLoginStatus());
        AppHost.typeLogin(login, "5551234567", "654321");
        assertTrue(AppHost.nextScreen(15000) instanceof HomeActivity);
    }

    @Test
    public void logoutMakesTheOldTokenAnswer401() throws Exception {
        ProfileActivity profile = openProfile();
        // The id and token are read before logout clears them from preferences.
        String id = AppPreferences.getDriverId(), token = AppPreferences.getAccessToken();
        assertTrue(logout(profile) instanceof LoginActivity);
        assertFalse(AppPreferences.isLoginStatus());
        // Posting straight to the server with the old credentials must return code 401 in the JSON
        // body.
        assertEquals(401, AppHost.post(server, "driver/profile", "_id", id, "token_id", token).get("code").getAsInt());
    }

    /** A licence saved without its expiry shows the placeholder, and a new picture alone does not complete it. */
    @Test
    public void aLicenceWithoutExpiryIsDoneOnlyOnceItHasADate() {
        // Blanking the expiry of the first entry in the stored doc array leaves the licence
        // without a date.
        server.store.byPhone("15551234567").profile.getAsJsonArray("doc").get(0).getAsJsonObject().addProperty("expiry", "");
        ProfileActivity profile = untilDocuments("sam.driver@telvolio.example");
        ViewPager pager = profile.findViewById(R.id.viewpager);
        // An invisible tick means the licence page is not complete.
        assertEquals(View.INVISIBLE, page(pager, "Driving licence").findViewById(R.id.cb_profile3_driving_license).getVisibility());
        page(pager, "Driving licence").findViewById(R.id.imagelayout).performClick();
        AppHost.runUntil(() -> false, 100);
        picture(profile, R.id.dialogCamera);
        AppHost.runUntil(() -> false, 300);
        // A new camera picture alone leaves the tick hidden; only picking an expiry date below
        // shows it.
        assertEquals(View.INVISIBLE, page(pager, "Driving licence").findViewById(R.id.cb_profile3_driving_license).getVisibility());
        page(pager, "Driving licence").findViewById(R.id.tv_profile3_driving_license_expiry).performClick();
        date(2031, 0, 15);
        assertEquals(View.VISIBLE, page(pager, "Driving licence").findViewById(R.id.cb_profile3_driving_license).getVisibility());
    }

    @Test
    public void anUpdateRefusedAfterTheBankStepSaysWhy() throws Exception {
        // A second driver already holds this email, so the profile update using it is refused.
        AppHost.post(server, "test/drivers", "phone", "15550009999", "email", "taken@example.com");
        ProfileActivity profile = untilDocuments("taken@example.com");
        next(profile);
        AppHost.runUntil(() -> step(profile) instanceof BankDetailsFragment, 5000);
        next(profile);
        assertTrue(AppHost.runUntil(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The progress dialog must be closed after the refusal, not left spinning.
        assertFalse(DialogManager.INSTANCE.isDialogShowing());
    }

    /** Bank details off in the settings: the documents step sends the update itself. */
    @Test
    public void anUpdateRefusedAfterTheDocumentsStepSaysWhy() throws Exception {
        // With bank details disabled in the settings, next on the documents step sends the update
        // itself.
        AppHost.post(server, "test/settings", "isBankDetailsEnable", "NO");
        AppHost.post(server, "test/drivers", "phone", "15550009999", "email", "taken@example.com");
        ProfileActivity profile = untilDocuments("taken@example.com");
        next(profile);
        assertTrue(AppHost.runUntil(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(DialogManager.INSTANCE.isDialogShowing());
    }

    /** The profile in edit mode with this email, through the vehicle step to the loaded documents. */
    private static ProfileActivity untilDocuments(String email) {
        ProfileActivity profile = openProfile();
        next(profile);
        // The email is typed in edit mode, after the first next, so it is part of the update sent
        // at the end.
        type(profile, R.id.et_profile1_email, email);
        next(profile);
        AppHost.runUntil(() -> step(profile) instanceof VehicleDetailsFragment, 5000);
        pick(profile, R.id.tvVehicleType, "Economy");
        AppHost.runUntil(() -> "Corolla".equals(((android.widget.Spinner) profile.findViewById(R.id.tvVehicleModel)).getSelectedItem()), 5000);
        next(profile);
        AppHost.runUntil(() -> step(profile) instanceof UploadDocumentsFragment && profile.findViewById(R.id.viewpager) != null
                && ((ViewPager) profile.findViewById(R.id.viewpager)).getAdapter() != null, 5000);
        return profile;
    }

    /** Signed in: the drawer header's edit icon opens the profile. */
    private static ProfileActivity openProfile() {
        // signIn is cast to HomeActivity, and the header's edit icon is awaited because the drawer
        // header may not have inflated yet.
        HomeActivity home = (HomeActivity) AppHost.signIn();
        AppHost.runUntil(() -> home.findViewById(R.id.editImage) != null, 5000);
        home.findViewById(R.id.editImage).performClick();
        ProfileActivity profile = AppHost.nextScreen(5000);
        // The steps depend on the sign-up settings, so callers only get the screen once those have
        // loaded.
        AppHost.runUntil(() -> profile.getSignUpSettings() != null, 5000);
        return profile;
    }

    private static Activity logout(ProfileActivity profile) {
        // Logout asks for confirmation; its positive button leads to the next screen, which the
        // callers expect to be the login screen.
        click(profile, R.id.logoutBtn_fp);
        answer(R.id.dialogPositive);
        return AppHost.nextScreen(5000);
    }
}
