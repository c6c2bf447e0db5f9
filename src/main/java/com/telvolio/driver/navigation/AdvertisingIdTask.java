/*
 * Fetches the device advertising id on a background thread and stores it in AppPreferences.
 * doInBackground first checks that Google Play services is available, then calls
 * fetchAdvertisingId repeatedly until it gets a non-empty id. onPostExecute saves the result on
 * the main thread, but only when it is non-empty. If services are unavailable or every attempt
 * fails, nothing is stored.
 */
package com.telvolio.driver.navigation;

import android.os.AsyncTask;

import com.telvolio.driver.DriverApp;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {

    /**
     * Never throws, because every failure is caught and printed. It returns "" when
     * getAdvertisingIdInfo failed, null when getId threw, and otherwise whatever getId returned.
     */
    private String fetchAdvertisingId() {
        AdvertisingIdClient.Info idInfo = null;
        String advertisingId = null;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(DriverApp.getAppContext());
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            advertisingId = (idInfo != null ? idInfo.getId() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return advertisingId;
    }

    @Override
    protected String doInBackground(Void... voids) {

        // Stays "" when Play services is unavailable, and is returned as it stands.
        String advertisingId = "";

        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(DriverApp.getAppContext()) == ConnectionResult.SUCCESS) {
            // Retry a few times until a non-empty id is returned
            int maxTries = 5;
            // The post-decrement runs the body with maxTries at 5, 4, 3, 2 and 1, which gives five
            // attempts with no pause between them.
            while (maxTries-- > 0) {
                advertisingId = fetchAdvertisingId();
                // isNotEmpty treats both null and "" as a failed attempt.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(advertisingId)) {
                    break;
                }
            }
        }
        return advertisingId;
    }

    @Override
    protected void onPostExecute(String advertisingId) {
        // A null or empty result is skipped, so any id stored earlier is kept.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(advertisingId)) {
            AppPreferences.setGoogleAdid(advertisingId);
        }
    }
}
