package com.telvolio.driver;

import android.app.Activity;

import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartRoutesTest extends AppTest {

    @Test
    public void loggedOutStartFetchesSettingsThenOpensLogin() {
        Activity screen = AppHost.startApp();
        assertTrue(screen instanceof LoginActivity);
        assertNotNull(AppPreferences.getSettingsData().getSettings());
    }
}
