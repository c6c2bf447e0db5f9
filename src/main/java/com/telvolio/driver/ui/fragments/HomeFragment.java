/*
 * The home screen inside HomeActivity. It shows the stored driver's card, a map centred on the
 * last known position, the connection status, the availability button and SOS. onViewCreated wires
 * the clicks, starts the MapView and calls refreshData, which draws the card and the availability
 * from AppPreferences. HomeActivity calls refreshData again when fresh data arrives, and passes
 * socket events to handleEvent. The availability button asks DriverApi for the opposite of the
 * stored status. availabilityListener then runs AppUtils.handlePilotStatus and starts or stops the
 * socket and the location service. The lifecycle callbacks are forwarded to the MapView, as the
 * Maps API requires.
 */
package com.telvolio.driver.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alianza.partner.R;
import com.telvolio.driver.DriverApp;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.data.PilotData;
import com.telvolio.driver.models.response.FreeDriverResponse;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.ui.activities.HomeActivity;
import com.telvolio.driver.ui.activities.TripToDestinationActivity;
import com.telvolio.driver.ui.activities.LicenseActivity;
import com.telvolio.driver.ui.activities.MotorbikeActivity;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.FontTextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import org.apache.commons.lang3.StringUtils;

/**
 * Home screen content inside HomeActivity's containerView: the stored driver's card (photo, name,
 * rating, plate, brand and model), the map around the driver, the connection status, the
 * available/unavailable switch with the overlay shown while unavailable, and SOS.
 */
public class HomeFragment extends Fragment {

    @BindView(R.id.rlInactiveImage)
    LinearLayout rlInactiveImage;
    @BindView(R.id.driverRb)
    RatingBar driverRb;
    @BindView(R.id.mapPinIv)
    ImageView mapPinIv;
    @BindView(R.id.ivHome)
    CircularImageView ivHome;
    @BindView(R.id.tvConnectionStatus)
    FontTextView tvConnectionStatus;
    @BindView(R.id.tvFenceError)
    AutoFitFontTextView tvFenceError;
    @BindView(R.id.statusCheck)
    FontTextView statusCheck;
    @BindView(R.id.tvName)
    FontTextView tvName;
    @BindView(R.id.tvPlateNo)
    FontTextView tvPlateNo;
    @BindView(R.id.tvCarModel)
    FontTextView tvCarModel;
    @BindView(R.id.tvCarBrand)
    FontTextView tvCarBrand;
    @BindView(R.id.tvSos)
    FontTextView tvSos;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    private Unbinder unbinder;
    /**
     * Cast in onCreateView, so this fragment can only be hosted by HomeActivity; any other host
     * throws ClassCastException.
     */
    private HomeActivity activity;
    private MapView mapView;
    /**
     * Null until the map is ready, which is why centerOnCurrentLocation checks it.
     */
    private GoogleMap googleMap;

    private final OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap map) {
            // The map can become ready after the fragment has lost its view or host. It is ignored
            // in that case.
            if (activity == null || getView() == null) return;
            googleMap = map;
            AppUtils.configureMap(googleMap);
            centerOnCurrentLocation();
        }
    };

    /**
     * The server's answer to going available or unavailable; dues that block going available come
     * back as a refusal, which handlePilotStatus shows.
     */
    private final NoOpApiListener availabilityListener = new NoOpApiListener() {
        @Override
        public void onFreeDriver(FreeDriverResponse response) {
            // handlePilotStatus runs first. The branches below then read the stored availability,
            // not the status that was requested.
            AppUtils.handlePilotStatus(response, activity);
            // A success leaving the driver available connects the socket and makes sure location
            // updates run. A success leaving them unavailable stops the location service. A
            // refusal does neither.
            if (response.isSuccess() && AppPreferences.isAvailableStatus()) {
                DriverApp.getInstance().connectSocket();
                Navigator.getInstance(activity).ensureLocationService();
            } else if (response.isSuccess()) {
                Navigator.getInstance(activity).stopLocationService();
            }
            if (getView() != null) {
                // The button was disabled when the request was sent, to block repeat taps. It is
                // re-enabled here and redrawn from the stored status, so a refused request shows
                // the old state again.
                statusCheck.setEnabled(true);
                showAvailability(AppPreferences.isAvailableStatus());
            }
        }

        @Override
        public void onErrorWithCode(int code, String message) {
            if (getView() != null) statusCheck.setEnabled(true);
            // A 401 ends the session instead of showing a toast.
            if (code == 401) {
                AppUtils.logoutUser(activity);
            } else {
                AppUtils.showToast(activity, message);
            }
        }
    };

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        activity = (HomeActivity) getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setupRatingBar(activity, driverRb);
        statusCheck.setBackgroundColor(AppUtils.getPrimaryColor());
        // The driver card's plate opens the licence card, its model the vehicle card; the map's
        // tvTripToDest opens trip to destination.
        View.OnClickListener cardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment.this.onClick(v);
            }
        };
        tvPlateNo.setOnClickListener(cardListener);
        tvCarModel.setOnClickListener(cardListener);
        // tvTripToDest is looked up from the layout rather than bound as a field, so it must exist
        // in fragment_home.
        view.findViewById(R.id.tvTripToDest).setOnClickListener(cardListener);

        mapView = view.findViewById(R.id.homeMapView);
        // The MapView has to receive onCreate with the saved state before it is used. The
        // lifecycle methods at the end of the class forward the rest.
        mapView.onCreate(savedInstanceState);
        try {
            // A failure to initialise is only logged, and the map is still requested.
            MapsInitializer.initialize(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(mapReadyCallback);

        // Runs last, after the views are bound and the rating bar is styled.
        refreshData();
    }

    /**
     * Shows the stored driver and availability again; HomeActivity calls it once fresh settings
     * and profile have arrived.
     */
    public void refreshData() {
        // HomeActivity may call this while the fragment has no view, for example after
        // onDestroyView.
        if (getView() == null) {
            return;
        }
        PilotData driver = AppPreferences.getDriverData();
        // Without stored driver data the card keeps its current content, but the availability is
        // still drawn.
        if (driver != null) {
            tvName.setText(driver.getFullName());
            tvPlateNo.setText(driver.getPlateNo());
            tvCarBrand.setText(driver.getBrand());
            tvCarModel.setText(driver.getModel());
            try {
                // A rating of "4.5" shows 4.5 stars. A null, empty or non-numeric rating shows 0.
                driverRb.setRating(StringUtils.isNotEmpty(driver.getRating()) ? Float.parseFloat(driver.getRating()) : 0f);
            } catch (NumberFormatException e) {
                driverRb.setRating(0f);
            }
            // The image is loaded only when a URL is stored. The drawable passed along is the
            // placeholder.
            if (StringUtils.isNotEmpty(driver.getPilotImage())) {
                AppUtils.loadImage(activity, ivHome, R.drawable.ellipse_3_copy, driver.getPilotImage());
            }
            // Any vehicle type containing "bike" in any case, such as "Motorbike", gets the bike
            // icon. Everything else, including null, gets the car icon.
            ivIcon.setImageResource(StringUtils.containsIgnoreCase(driver.getVehicleType(), "bike")
                    ? R.drawable.ic_vehicle_bike : R.drawable.ic_vehicle_car);
        }
        showAvailability(AppPreferences.isAvailableStatus());
    }

    private void showAvailability(boolean available) {
        // When available, the button offers to go unavailable and the overlay is hidden. When
        // unavailable, the button offers to go available and the overlay covers the screen.
        statusCheck.setText(getString(available ? R.string.home_go_unavailable : R.string.home_go_available));
        rlInactiveImage.setVisibility(available ? View.GONE : View.VISIBLE);
        showConnectionStatus(available);
    }

    private void showConnectionStatus(boolean online) {
        tvConnectionStatus.setText(getString(online ? R.string.home_status_online : R.string.home_status_offline));
        // Online shows in light green, offline in the error colour.
        tvConnectionStatus.setTextColor(getResources().getColor(online ? R.color.light_green : R.color.color_error));
    }

    /**
     * Events HomeActivity passes on from the EventBus.
     */
    public void handleEvent(String event) {
        if (getView() == null || event == null) {
            return;
        }
        // A socket connection shows online only if the driver is also available. A disconnection
        // always shows offline.
        if ("ON_SOCKET_CONNECTED".equals(event)) {
            showConnectionStatus(AppPreferences.isAvailableStatus());
        } else if ("ON_SOCKET_DISCONNECTED".equals(event)) {
            showConnectionStatus(false);
        }
    }

    private void centerOnCurrentLocation() {
        // A stored latitude or longitude of 0 counts as having no position, and the camera then
        // stays where it is. Otherwise it animates to zoom level 15.
        if (googleMap != null && AppPreferences.getLatitude() != 0 && AppPreferences.getLongitude() != 0) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude()), 15));
        }
    }

    @OnClick({R.id.rlInactiveImage, R.id.mapPinIv, R.id.statusCheck, R.id.tvSos})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mapPinIv:
                centerOnCurrentLocation();
                break;
            case R.id.tvSos:
                // SOS swaps this screen for the emergency contacts through HomeActivity.
                activity.replaceFragment(new EmergencyContactsFragment());
                break;
            case R.id.tvTripToDest:
                startActivity(new Intent(activity, TripToDestinationActivity.class));
                break;
            case R.id.rlInactiveImage:
            case R.id.statusCheck:
                // Sends the opposite of the stored status: a driver stored as available asks for
                // false. The button stays disabled until availabilityListener answers.
                statusCheck.setEnabled(false);
                new DriverApi().setAvailability(activity, availabilityListener, !AppPreferences.isAvailableStatus());
                break;
            case R.id.tvPlateNo:
                startActivity(new Intent(activity, LicenseActivity.class));
                break;
            case R.id.tvCarModel:
                startActivity(new Intent(activity, MotorbikeActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView only draws and updates while it receives onResume.
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        // Paused before the fragment's own onPause, the reverse of onResume.
        if (mapView != null) mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before the views are unbound.
        if (mapView != null) mapView.onDestroy();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets the MapView free its caches when the system is low on memory.
        if (mapView != null) mapView.onLowMemory();
    }
}
