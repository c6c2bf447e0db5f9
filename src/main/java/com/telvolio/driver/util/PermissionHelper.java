package com.telvolio.driver.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the location permission. The same request code is used for the permission
 * request and for the location settings screen, so one onActivityResult/onRequestPermissionsResult
 * branch handles both.
 */
public class PermissionHelper {

    public static int locationRequestCode = 1001;

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private PermissionHelper() {
    }

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, locationRequestCode);
    }

    public static void requestLocationPermission(Fragment fragment) {
        fragment.requestPermissions(LOCATION_PERMISSIONS, locationRequestCode);
    }
}
