/*
 * Lets the driver pick an address on a map and hands it back to the calling screen as a result. A
 * map view is created, and once it is ready the camera is centred on a stored or selected
 * location. Each time the camera settles, a reverse lookup through DistanceMatrixClient fills the
 * two address lines. Choosing an autocomplete prediction fetches that place's coordinates, writes
 * its address and animates the camera there, and skipNextCameraUpdate suppresses the lookup that
 * this move would otherwise trigger. The toolbar action returns the two lines joined with ", "
 * together with the map centre.
 */
package com.telvolio.driver.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.telvolio.driver.distance.DistanceMatrixClient;
import com.telvolio.driver.distance.DistanceMatrixListener;
import com.telvolio.driver.distance.DistanceMatrixListenerAdapter;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.models.data.PlacesResult;
import com.telvolio.driver.models.response.GoogleDistanceMatrixApi;
import com.telvolio.driver.ui.helpers.adapters.PlaceAutocompleteAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.CountryCodes;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.telvolio.driver.widgets.CustomMapView;
import com.telvolio.driver.widgets.FontTextView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

import org.apache.commons.lang3.StringUtils;

public class GetAddressActivity extends BaseActivity {

    /**
     * Receives every lifecycle call forwarded from this activity, which MapView needs in order to
     * work.
     */
    private CustomMapView mapView;
    /**
     * Null until mapReadyCallback runs, so code that uses it checks for null or runs only after
     * the map is ready.
     */
    private GoogleMap googleMap;
    private PlaceAutocompleteAdapter placesAdapter;
    /**
     * Set by onPlaceSelected and cleared by the next camera idle event, so exactly one reverse
     * lookup is skipped.
     */
    private boolean skipNextCameraUpdate;
    private LatLng selectedLatLng;
    private String selectedAddress;
    /**
     * Compared in onMapReady against the pick-up and drop-off strings to choose where the camera
     * starts.
     */
    private String addressType = "";
    private GetAddressActivity activity;
    /**
     * Read from the "toolbar_title" and "searchBox_title" intent extras; either is null if the
     * caller did not send it.
     */
    private String toolbarTitle, searchBoxTitle;

    @BindView(R.id.autocomplete_places)
    AutoCompleteTextView mAutocompleteView;

    @BindView(R.id.tvFromName)
    AutoFitFontTextView addressTv;

    @BindView(R.id.tvFromAddress)
    FontTextView tvFromAddress;

    @BindView(R.id.loader)
    ProgressBar loader;

    @BindView(R.id.bg)
    View bgView;

    @BindView(R.id.rlFrom)
    RelativeLayout rlFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_confirm_drop_off_address);
        // Binding has to happen right after setContentView, because setupAutocomplete and the
        // listeners below use the bound views.
        ButterKnife.bind(this);
        // Set before initMapView, which hands mapReadyCallback over to the map; that callback and
        // the other listeners check this field for null.
        activity = this;

        bgView.setBackground(AppUtils.getDrawable(this, R.drawable.rectangle_1));

        initMapView(savedInstanceState);

        toolbarTitle = getIntent().getStringExtra("toolbar_title");
        searchBoxTitle = getIntent().getStringExtra("searchBox_title");
        setToolbarTitle(toolbarTitle);

        setToolbarAction(getString(R.string.java_txt_done), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnDropOffAddress();
            }
        });

        setupAutocomplete();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Guards against a click position past the adapter's current results.
            if (position < placesAdapter.getCount()) {
                final AutocompletePrediction item = placesAdapter.getItem(position);
                final String placeId = item.getPlaceId();
                // The prediction's full text is kept so it can win over the fetched place's own
                // address in onSuccess.
                selectedAddress = AppUtils.formatAddress(item.getFullText(null).toString());
                AppUtils.printLog("Auto", "Autocomplete item selected: " + selectedAddress);

                GeoDataClient geoDataClient = Places.getGeoDataClient(activity);
                final Task<PlaceBufferResponse> placeResult = geoDataClient.getPlaceById(placeId);

                placeResult.addOnSuccessListener(new OnSuccessListener<PlaceBufferResponse>() {
                    @Override
                    public void onSuccess(PlaceBufferResponse places) {
                        // No place means nothing to show; the camera and text stay as they were.
                        if (places.get(0) == null) {
                            return;
                        }

                        Place place = places.get(0);
                        String address;

                        // Example for the fallback: name "Central Station" and address "1 Main St,
                        // Town" give "Central Station, 1 Main St, Town", while an address that
                        // already contains the name is used alone.
                        if (StringUtils.isNotEmpty(selectedAddress)) {
                            address = selectedAddress;
                        } else {
                            address = AppUtils.formatAddress(!place.getAddress().toString().contains(place.getName().toString()) ?
                                    place.getName() + ", " + place.getAddress().toString() :
                                    place.getAddress().toString());
                        }

                        final PlacesResult googlePlace = new PlacesResult(address, "", place.getLatLng().latitude, place.getLatLng().longitude);
                        onPlaceSelected(googlePlace);
                        // The buffer is released only after the place's values have been copied
                        // into the PlacesResult.
                        places.release();
                    }
                });

                AppUtils.printLog("Rideway", "Called getPlaceById to get Place details for " + placeId);
            }
        }
    };

    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(final GoogleMap googleMap) {
            if (activity == null) {
                return;
            }

            GetAddressActivity.this.googleMap = googleMap;
            AppUtils.configureMap(GetAddressActivity.this.googleMap);
            mapView.setMap(GetAddressActivity.this.googleMap);
            // A 4-pixel bottom padding slightly shifts the point the camera centres on.
            GetAddressActivity.this.googleMap.setPadding(0, 0, 0, 4);

            final Double latitude, longitude;

            // The pick-up and drop-off types always start at the stored location. Other types
            // start at selectedLatLng when it is set and otherwise fall back to the stored
            // location.
            if (addressType.equalsIgnoreCase(getString(R.string.pick_up_point))
                || addressType.equalsIgnoreCase(getString(R.string.drop_off_point))) {
                latitude = AppPreferences.getLatitude();
                longitude = AppPreferences.getLongitude();
            } else {
                if (null != selectedLatLng) {
                    latitude = selectedLatLng.latitude;
                    longitude = selectedLatLng.longitude;
                } else {
                    latitude = AppPreferences.getLatitude();
                    longitude = AppPreferences.getLongitude();
                }
            }

            Log.e("mlattitude", String.valueOf(latitude));
            Log.e("logitude", String.valueOf(longitude));
            moveCamera(latitude, longitude);
        }
    };

    /**
     * Zoom level 16 is used here and in onPlaceSelected.
     */
    private void moveCamera(double latitude, double longitude) {
        final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16);
        googleMap.moveCamera(update);
        // The idle listener is set only after the first move, so the reverse lookup begins with
        // the starting position and then follows every pan.
        googleMap.setOnCameraIdleListener(cameraIdleListener);
    }

    private GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            // A camera move started by picking a place skips one reverse lookup
            if (!skipNextCameraUpdate) {
                showLoader();
                // The camera target is the centre of the map, so the address describes the point
                // under the centre and not where the user tapped.
                reverseGeocode(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude);
            } else {
                skipNextCameraUpdate = false;
            }
        }
    };

    /**
     * The field starts non-focusable so the keyboard does not open on launch. The first touch
     * makes it focusable, and gaining focus forces the keyboard to stay visible, while losing
     * focus hides it.
     */
    private void setupAutocomplete() {
        mAutocompleteView.setHint(searchBoxTitle);
        this.mAutocompleteView.setText("");
        mAutocompleteView.setOnItemClickListener(itemClickListener);

        this.mAutocompleteView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != activity) {
                    if (hasFocus)
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    else
                        AppUtils.hideKeyboard(activity, mAutocompleteView);
                }
            }
        });

        mAutocompleteView.setFocusable(false);
        AppUtils.hideKeyboard(activity, mAutocompleteView);

        this.mAutocompleteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mAutocompleteView.setFocusable(true);
                mAutocompleteView.setFocusableInTouchMode(true);
                // Returning false lets the touch continue to the view, so the same tap can focus
                // the field and open the dropdown.
                return false;
            }
        });

        setupPlacesAdapter();
    }

    private void showLoader() {
        loader.setIndeterminate(true);
        activity.setTouchEnabled(false);
    }

    /**
     * The predictions are limited to the country found from the driver's phone number and biased
     * towards a bounds object built from the single stored location.
     */
    private void setupPlacesAdapter() {
        this.mAutocompleteView.setText("");
        mAutocompleteView.setOnItemClickListener(itemClickListener);
        String phone = AppPreferences.getDriverData().getPhoneNo();
        // The calling code is the longest of the first three, two or one digits that is a known
        // code, so "447700..." gives "44" and "7912..." gives "7".
        String callingCode = phone.substring(0, Math.min(3, phone.length()));
        // If the phone is empty, or shorter than three digits, the loop starts from what is there;
        // when no prefix is known it stops at one digit and that lookup result is used as the
        // country, even if empty.
        while (callingCode.length() > 1 && CountryCodes.getCountryIso(callingCode).isEmpty()) {
            callingCode = callingCode.substring(0, callingCode.length() - 1);
        }
        String countryIso = CountryCodes.getCountryIso(callingCode);
        AutocompleteFilter filter = new AutocompleteFilter.Builder()
                .setCountry(countryIso)
                .setTypeFilter(0)
                .build();

        final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude()));
        this.placesAdapter = new PlaceAutocompleteAdapter(this.activity, boundsBuilder.build(), filter);
        mAutocompleteView.setAdapter(this.placesAdapter);
        // The dropdown is as wide as the screen.
        mAutocompleteView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
    }

    private void initMapView(Bundle savedInstanceState) {
        mapView = findViewById(R.id.confirmMapFragment);

        Bundle mapViewSaveState = null;
        if (null != savedInstanceState) {
            // The map's saved state lives in its own bundle under "mapViewSaveState", written in
            // onSaveInstanceState.
            mapViewSaveState = savedInstanceState.getBundle("mapViewSaveState");
        }

        mapView.onCreate(mapViewSaveState);

        try {
            // A failure here is only printed; getMapAsync still runs below.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mapView.getMapAsync(mapReadyCallback);
    }

    private void onPlaceSelected(final PlacesResult place) {
        // Nothing happens before the map is ready or without a place.
        if (null != activity && null != place && null != googleMap) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideKeyboard(activity, mAutocompleteView);

                    // Set before the camera is animated, so the idle event that follows this move
                    // does not replace the chosen place's text with a reverse lookup.
                    skipNextCameraUpdate = true;
                    mAutocompleteView.setText("");
                    mAutocompleteView.clearFocus();
                    mAutocompleteView.setFocusable(false);

                    // Text after the last comma goes to the second line
                    String addr = place.name;
                    // Example: "12 High Street, Springfield, 4000" gives the first line "12 High
                    // Street Springfield" and the second line "4000". A name with no comma gives
                    // an empty first line and puts the whole name on the second.
                    int firstLineEnd = addr.lastIndexOf(',') + 1;
                    addr = addr.substring(0, firstLineEnd).replace(",", "");

                    int secondLineStart = place.name.lastIndexOf(',') + 1;
                    String postalCode = place.name.substring(secondLineStart).trim();

                    addressTv.setText(addr);
                    tvFromAddress.setText(postalCode);

                    // Panning is blocked for the one-second animation so the user cannot move the
                    // camera away from the chosen place while it runs.
                    googleMap.getUiSettings().setScrollGesturesEnabled(false);

                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place.latitude, place.longitude), 16), 1000, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            googleMap.getUiSettings().setScrollGesturesEnabled(true);
                            hideLoader();
                        }

                        @Override
                        public void onCancel() {
                            // A cancelled animation enables all gestures again, not just
                            // scrolling.
                            googleMap.getUiSettings().setAllGesturesEnabled(true);
                        }
                    });
                }
            });
        }
    }

    private void hideLoader() {
        loader.setIndeterminate(false);
        activity.setTouchEnabled(true);
    }

    @OnClick(R.id.autocomplete_places)
    public void onClick(View view) {
        if (view.getId() == R.id.autocomplete_places) {
            mAutocompleteView.requestFocus();
        }
    }

    private void returnDropOffAddress() {
        // Nothing to return until the map is ready, since the coordinates are read from it.
        if (googleMap == null) {
            return;
        }
        // The first line, the second line and the camera centre are read at the moment Done is
        // pressed, so the result reflects the latest pan or selection.
        final PlacesResult place = new PlacesResult("DropOffAddress", addressTv.getText().toString() + ", " + tvFromAddress.getText().toString(), googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude);
        final Intent intent = new Intent();
        // The caller reads the result under "CONFIRM_DROPOFF_ADDRESS_RESULT" when it receives
        // RESULT_OK.
        intent.putExtra("CONFIRM_DROPOFF_ADDRESS_RESULT", place);
        setResult(RESULT_OK, intent);
        activity.finish();
    }

    private DistanceMatrixListener distanceMatrixCallback = new DistanceMatrixListenerAdapter() {

        @Override
        public void onDistanceMatrix(final GoogleDistanceMatrixApi response) {
            // Without an overall status of "OK" only the loader is closed. Only the first element
            // of the first row is read.
            if (null != activity && null != response && response.getStatus().equals("OK")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoader();

                        // Distance in metres is rounded up to whole kilometres and duration in
                        // seconds to whole minutes; for example 1500 m gives 2 and 61 s gives 2.
                        if (response.getRows()[0].getElements()[0].getStatus().equals("OK")) {
                            double distanceInKilometers = Math.ceil(Double.parseDouble(response.getRows()[0].getElements()[0].getDistance().getValue()) / 1000);
                            double durationInMinutes = Math.ceil(Double.parseDouble(response.getRows()[0].getElements()[0].getDuration().getValue()) / 60);

                        } else {
                            AppUtils.printLog("Elements Status", response.getRows()[0].getElements()[0].getStatus());
                        }
                    }
                });
            } else if (null != activity) {
                hideLoader();
            }
        }

        @Override
        public void onMessage(final String message) {
            // The reverse lookup's address comes back as this message; the views are updated on
            // the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String address = message;
                    hideLoader();

                    // An empty message only hides the loader and keeps the previous address text.
                    if (StringUtils.isNotEmpty(address)) {
                        // Semicolon separators become ", " before splitting, so "A;B;C" is shown
                        // as "A B" on the first line and "C" on the second.
                        if (address.contains(";")) {
                            address = address.replace(";", ", ");
                        }

                        int firstLineEnd = address.lastIndexOf(',') + 1;
                        String addr = address.substring(0, firstLineEnd).replace(",", "");

                        int secondLineStart = address.lastIndexOf(',') + 1;
                        String postalCode = address.substring(secondLineStart).trim();

                        addressTv.setText(addr);
                        tvFromAddress.setText(postalCode);
                    }
                }
            });
        }

        @Override
        public void onError(String message) {
            AppUtils.printLog("Address error", "" + message);
            hideLoader();
            // The message is shown to the user as a toast and written to the log.
            DialogManager.INSTANCE.showToast(activity, "" + message);
        }

    };

    /**
     * The coordinates are sent as decimal strings; the reply comes back through
     * distanceMatrixCallback.
     */
    private void reverseGeocode(final double latitude, final double longitude) {
        DistanceMatrixClient client = new DistanceMatrixClient();
        client.requestDirections(distanceMatrixCallback, "" + latitude, "" + longitude, activity);
    }

    @Override
    protected void onResume() {
        // The map is resumed before the base class, and in the pause and destroy methods it is
        // stopped first as well.
        this.mapView.onResume();
        super.onResume();
    }

    @Override
    public void onLowMemory() {
        this.mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        this.mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        this.mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map's state goes into its own bundle, and initMapView reads it back from the same
        // key.
        Bundle mapViewSaveState = new Bundle(outState);
        mapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        super.onSaveInstanceState(outState);
    }
}
