/*
 * Lets the driver confirm a drop-off point on a map, starting from an address and coordinates
 * passed in the intent. Once the MapView delivers its map, the intent values are shown and saved
 * as the drop-off location in AppPreferences, and the camera moves to that point. Each camera-idle
 * event after the first reverse-geocodes the map centre and replaces the address text. The confirm
 * button saves the shown text with the current camera target and finishes with RESULT_OK, while
 * back clears the saved drop-off. The googleMap field stays null until onMapReady runs.
 */
package com.telvolio.driver.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.models.response.GeocoderApi;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.widgets.FontTextView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

public class ConfirmDestinationActivity extends BaseActivity{

    @BindView(R.id.addressTv) FontTextView addressTv;
    @BindView(R.id.confirmBtn) FontTextView confirmBtn;

    /**
     * Set in onCreate. The geocode callback uses it as the context and skips its UI work while it
     * is still null.
     */
    private ConfirmDestinationActivity activity;
    private GoogleMap googleMap;
    private MapView mapView;
    /**
     * Lets the idle listener skip exactly one event, the first one after moveCameraTo registers
     * it, so the address from the intent is not at once replaced by a geocoded one. After that
     * first event it stays false.
     */
    private boolean firstCameraMove = true;

    /**
     * Runs once the MapView has its map. The intent data is loaded only here because moveCameraTo
     * needs a non-null map.
     */
    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            ConfirmDestinationActivity.this.googleMap = googleMap;
            AppUtils.setupGoogleMap(ConfirmDestinationActivity.this.googleMap);
            loadIntentData();
        }
    };

    private GoogleMap.OnCameraIdleListener cameraChangeListener = new GoogleMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            if(!firstCameraMove){
                geocodeLocation(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude); // Geocode location.
            }
            firstCameraMove = false;
        }
    };

    /**
     * Handles the reverse-geocode reply. An error, or a reply with no usable address, sets the
     * geocoder-key-required flag in AppPreferences. Only a usable address changes the text view,
     * and nothing is done while activity is null.
     */
    private NoOpApiListener geocodeCallback = new NoOpApiListener(){
        @Override
        public void onErrorWithCode(int httpStatusCode, String httpStatusMessage) {
            AppPreferences.setGeoCoderApiKeyRequired(true);
            DialogManager.INSTANCE.showErrorSnackbar(activity, confirmBtn, httpStatusMessage);
        }

        @Override
        public void onGeocoder(final GeocoderApi geocoderOutput) {
            if(activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first result is read. A status other than OK, compared
                        // case-insensitively, or an empty results array sets the flag instead.
                        if (geocoderOutput != null && geocoderOutput.getStatus().equalsIgnoreCase("OK") &&
                                geocoderOutput.getResults().length > 0) {
                            GeocoderApi.Address_components[] addressComponents = geocoderOutput.getResults()[0]
                                    .getAddress_components();
                            String street_number = "";
                            String streetname = "";
                            String sublocality = "";
                            String city = "";
                            String address = "";
                            // Every type of each component is checked. A later matching component
                            // overwrites an earlier value, so the last route seen wins unless the
                            // early stop below has already ended the scan.
                            for (GeocoderApi.Address_components component : addressComponents) {
                                for (String type : component.getTypes()) {
                                    if (type.equalsIgnoreCase("locality")) {
                                        city = component.getLong_name();
                                    }
                                    if (type.equalsIgnoreCase("street_number")) {
                                        street_number = component.getLong_name();
                                    }
                                    // Either a route or a premise component fills streetname.
                                    if (type.equalsIgnoreCase("route") || type.equalsIgnoreCase("premise")) {
                                        streetname = component.getLong_name();
                                    }
                                    if (type.equalsIgnoreCase("sublocality")) {
                                        sublocality = component.getLong_name();
                                    }
                                    // The scan stops early once city, streetname and sublocality
                                    // all pass isNotEmpty; street_number plays no part in stopping.
                                    if (org.apache.commons.lang3.StringUtils.isNotEmpty(city) && org.apache
                                            .commons.lang3.StringUtils.isNotEmpty(streetname) && org.apache.commons.lang3.StringUtils
                                            .isNotEmpty(sublocality)) {
                                        break;
                                    }
                                }
                                if (org.apache.commons.lang3.StringUtils.isNotEmpty(city) && org.apache
                                        .commons.lang3.StringUtils.isNotEmpty(streetname) && org.apache.commons.lang3.StringUtils
                                        .isNotEmpty(sublocality)) {
                                    break;
                                }
                            }
                            // With all parts passing isNotEmpty, streetname "Route 5", sublocality
                            // "North" and city "Springfield" give "Route 5 North, Springfield".
                            // Without a city the result is "Route 5 North".
                            if (org.apache.commons.lang3.StringUtils.isNotEmpty(sublocality)) {
                                if (org.apache.commons.lang3.StringUtils.isNotEmpty(streetname)) {
                                    streetname += " " + sublocality;
                                } else {
                                    streetname = sublocality;
                                }
                            }
                            if (org.apache.commons.lang3.StringUtils.isNotEmpty(streetname)) {
                                address = streetname;
                            }
                            if (org.apache.commons.lang3.StringUtils.isNotEmpty(streetname) && org.apache
                                    .commons.lang3.StringUtils.isNotEmpty(city)) {
                                address = streetname + ", " + city;
                            }
                            // An empty result, for example when only a street_number component is
                            // found, leaves the previous text in place and sets the flag.
                            if (org.apache.commons.lang3.StringUtils.isNotEmpty(address)) {
                                addressTv.setText(address);
                            } else {
                                AppPreferences.setGeoCoderApiKeyRequired(true);
                            }
                        } else {
                            AppPreferences.setGeoCoderApiKeyRequired(true);
                        }
                    }
                });
            }
        }
    };

    /**
     * Reads the extras address, lat and lng, and a missing lat or lng falls back to 0.0. Without
     * extras the camera never moves. Since moveCameraTo is the only place the idle listener is
     * registered, no geocoding then happens on this screen.
     */
    private void loadIntentData(){
        if(getIntent() != null && getIntent().getExtras() != null){
            addressTv.setText(getIntent().getStringExtra("address"));
            AppPreferences.setDropOffLocation(getIntent().getStringExtra("address"), getIntent()
                    .getDoubleExtra("lat", 0.00), getIntent().getDoubleExtra("lng", 0.00));
            moveCameraTo(getIntent().getDoubleExtra("lat", 0.00), getIntent().getDoubleExtra("lng", 0.00));
        }
    }

    /**
     * Sends the point as one string built by concatenation, so 51.5 and -0.12 become "51.5,-0.12".
     * A new DriverApi is made for each request, and the reply arrives in geocodeCallback.
     */
    private void geocodeLocation(double latitude, double longitude){
        DriverApi driverApi = new DriverApi();
        driverApi.geocode(activity, geocodeCallback, latitude + "," + longitude, AppUtils.getGeocoderApiKey
                (activity));
    }

    /**
     * The MapView gets onCreate with the saved state and onResume here, before the activity's own
     * onResume also forwards to it. A failure in MapsInitializer is printed, and the map is still
     * requested.
     */
    private void setupMap(Bundle savedInstanceState){
        mapView = findViewById(R.id.confirmMapFragment);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mapView.getMapAsync(mapReadyCallback);
    }

    /**
     * Jumps without animation to zoom level 16, and only then registers the idle listener. The
     * first idle event the listener sees is skipped through firstCameraMove.
     */
    private void moveCameraTo(double latitude, double longitude){
        CameraUpdate cameraupdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),
                16);
        googleMap.moveCamera(cameraupdate);
        googleMap.setOnCameraIdleListener(cameraChangeListener);
    }

    @Override
    public void onBackPressed(){
        // Clears the stored drop-off to an empty address at 0.0, 0.0 before leaving, undoing the
        // value saved in loadIntentData.
        AppPreferences.setDropOffLocation("", 0.00, 0.00);
        super.onBackPressed();
    }

    @OnClick(R.id.confirmBtn)
    public void onClick(){
        // Nothing to confirm until the map is ready, since the coordinates are read from it.
        if (googleMap == null) {
            return;
        }
        // Saves whatever the address view shows, either the intent address or the last geocoded
        // one, together with the camera centre rather than the geocoded point.
        AppPreferences.setDropOffLocation(addressTv.getText().toString(), googleMap.getCameraPosition().target.latitude, googleMap
                .getCameraPosition().target.longitude);
        // The result intent carries no extras; the choice is held only in AppPreferences.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_destination);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        // Assigned before the map is requested, so geocode requests and their callback find it
        // set.
        activity = ConfirmDestinationActivity.this;

        initToolbar();
        setToolbarTitle(getString(R.string.confirmdestinationactivity_toolbar_title));
        setupToolbarNavigation();

        setupMap(savedInstanceState);
    }

    @Override
    protected void onDestroy(){
        // The MapView is destroyed before the activity. This override and the ones below forward
        // each lifecycle event to the MapView created in setupMap.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory(){
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onPause(){
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume(){
        mapView.onResume();
        super.onResume();
    }
}
