/*
 * Checks that a fresh start runs SplashActivity's setup through to a dialog that is showing and
 * holds the etDynamicUrl field.
 */
package com.telvolio.driver;

import android.app.Dialog;

import com.alianza.partner.R;
import com.telvolio.driver.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunWithoutPermissionsAsksForTheServerAddress() {
        // Confirms that Robolectric built DriverApp as the application, so the start below runs
        // the app's own application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DriverApp);
        Robolectric.buildActivity(SplashActivity.class).setup();

        // getLatestDialog returns the most recently created dialog, so this is the last one the
        // splash screen made during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.etDynamicUrl));
    }
}
