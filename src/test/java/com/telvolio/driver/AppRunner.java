/*
 * Runs as a plain program around one Robolectric test: main hands AppRunner to JUnit, and run
 * starts DispatchServer, launches SplashActivity, fills the first-run address dialog if it is
 * shown, then follows each activity the app starts until none comes.
 */
package com.telvolio.driver;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alianza.partner.R;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.DispatchServer;

/**
 * The README's start command: starts the stand-in server, then the app as Android starts it
 * (DriverApp, SplashActivity), answers the first run's server-address dialog with the stand-in's
 * address, and prints each screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppRunner.class);
        // Only failure traces are printed, and the exit code is 0 on success and 1 otherwise.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        DispatchServer server = DispatchServer.start();
        System.out.println("Stand-in server at " + server.baseUrl());
        // setup() takes the activity through create, start and resume, so any dialog it shows is
        // already open.
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Opened " + screen.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is filled only when it is showing and has the address field, so other dialogs
        // are left alone.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.etDynamicUrl) != null) {
            System.out.println("Server-address dialog: " + server.baseUrl());
            ((EditText) dialog.findViewById(R.id.etDynamicUrl)).setText(server.baseUrl());
            ((EditText) dialog.findViewById(R.id.etCompanyId)).setText(server.companyId());
            dialog.findViewById(R.id.dialogPositive).performClick();
        }
        // Each wait allows 10 s of app time, and a null result means no further activity was
        // started, which ends the loop.
        while ((screen = AppHost.nextScreen(10000)) != null) {
            System.out.println("Opened " + screen.getClass().getSimpleName()
                    + (AppPreferences.getSettingsData() != null ? " (settings from the server stored)" : ""));
        }
        server.stop();
    }
}
