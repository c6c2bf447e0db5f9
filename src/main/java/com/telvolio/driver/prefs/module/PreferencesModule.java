/*
 * Source of the Context and the SharedPreferences that the factories in this package expose.
 */
package com.telvolio.driver.prefs.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvolio.driver.DriverApp;

public class PreferencesModule {

    public PreferencesModule() {
    }

    /**
     * Package-private, so only code in this package, such as the factories, can call these
     * methods.
     */
    Context provideContext() {
        return DriverApp.getInstance();
    }

    SharedPreferences providePreferences(Context context) {
        // Returns the default preference file for the given context.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
