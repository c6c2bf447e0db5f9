/*
 * Exposes only the SharedPreferences accessor and hides how the instance is built.
 */
package com.telvolio.driver.prefs.component;

import android.content.SharedPreferences;

public interface PreferencesProvider {

    SharedPreferences getPreferences();

}
