/*
 * Drives one trip from the call data and trip status stored in AppPreferences. showTrip fills the
 * views from them, labels the job button for the next step and asks the distance matrix for ETA
 * and distance to the trip's next point. The job button calls nextStep, which picks arrived, begin
 * or end by status. tripListener receives every server answer: it stores the returned trip,
 * redraws, and on end or cancel leaves the screen. Calling the passenger takes two calls, a masked
 * number and then a busy mark, before the dialer opens. Changing the drop-off goes picker (101),
 * confirmation map (102), then updateDropOff. The MapView's lifecycle is forwarded by hand.
 */
package com.telvolio.driver.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.google.gson.Gson;
import com.telvolio.driver.api.DistanceMatrixRequester;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.callback.ApiCallback;
import com.telvolio.driver.models.data.LocCoordinatesInTrip;
import com.telvolio.driver.models.data.PlacesResult;
import com.telvolio.driver.models.response.ArrivedResponse;
import com.telvolio.driver.models.response.BeginRideResponse;
import com.telvolio.driver.models.response.CancelRideResponse;
import com.telvolio.driver.models.response.EndRideResponse;
import com.telvolio.driver.models.response.GetMaskedNoResponse;
import com.telvolio.driver.models.response.GoogleDistanceMatrixApi;
import com.telvolio.driver.models.response.MaskedNoBusyResponse;
import com.telvolio.driver.models.response.NormalCallData;
import com.telvolio.driver.models.response.TripResponse;
import com.telvolio.driver.models.response.UpdateDropOffResponse;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.DashedLine;
import com.telvolio.driver.widgets.FontTextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

/**
 * The trip in progress: passenger, pickup and drop-off of the stored call data, ETA and distance,
 * and the map around the driver. The job button moves the trip on the server (arrived, begin, end
 * → feedback); the drop-off can be changed through the address picker and the confirm-destination
 * map; the passenger's photo opens the chat.
 */
public class BookingActivity extends BaseActivity {

    /**
     * The address picker's result is matched on the literal 101 in onActivityResult; the
     * confirmation map's result on this code.
     */
    private static final int CONFIRM_DESTINATION_REQUEST = 102;

    @BindView(R.id.startAddressTv)
    AutofitTextView startAddressTv;
    @BindView(R.id.callbtn)
    ImageView callbtn;
    @BindView(R.id.cancelBtn)
    ImageView cancelBtn;
    @BindView(R.id.ic_pin)
    ImageView ic_pin;
    @BindView(R.id.dotted_line)
    DashedLine dotted_line;
    @BindView(R.id.viewDivider)
    View viewDivider;
    @BindView(R.id.callerNameTv)
    AutofitTextView callerNameTv;
    @BindView(R.id.TimeTv)
    FontTextView timeTv;
    @BindView(R.id.distanceTv)
    FontTextView distanceTv;
    @BindView(R.id.tvDistanceUnit)
    FontTextView tvDistanceUnit;
    @BindView(R.id.endAddressTv)
    AutofitTextView endAddressTv;
    @BindView(R.id.jobBtn)
    FontTextView jobBtn;
    @BindView(R.id.routeBtn)
    FontTextView routeBtn;
    @BindView(R.id.currentLocIv)
    ImageView currentLocIv;
    @BindView(R.id.directionBtn)
    ImageView directionBtn;
    @BindView(R.id.ivPassenger)
    CircularImageView ivPassenger;

    /**
     * Holds this screen so the listeners and lambdas can use it as context.
     */
    private BookingActivity activity;
    private MapView mapView;
    private GoogleMap googleMap;
    private final DriverApi api = new DriverApi();
    /**
     * Carries the number from onGetMaskedNo to onMaskedNoBusy, which dials it.
     */
    private String maskedNumber;

    /**
     * One listener serves every trip call. Each overridden method handles one kind of answer, and
     * onErrorWithCode handles failures of all of them.
     */
    private final NoOpApiListener tripListener = new NoOpApiListener() {
        @Override
        public void onArrived(ArrivedResponse response) {
            onTripStep(response);
        }

        @Override
        public void onBeginRide(BeginRideResponse response) {
            // Distance tracking is reset and the start time stored before the new trip is saved,
            // so the distance and path sent at the end count from this moment.
            AppPreferences.resetDistanceTracking();
            AppPreferences.setTripStartTime(System.currentTimeMillis());
            onTripStep(response);
        }

        @Override
        public void onEndRide(EndRideResponse response) {
            onTripStep(response);
            // The ended trip is stored and drawn first, then the feedback screen opens and this
            // one closes.
            Navigator.getInstance(activity).openFeedback();
            finish();
        }

        @Override
        public void onUpdateDropOff(UpdateDropOffResponse response) {
            onTripStep(response);
        }

        @Override
        public void onCancelRide(CancelRideResponse response) {
            DialogManager.INSTANCE.dismissDialog();
            // A cancelled trip clears the session data and returns to home, without touching the
            // stored trip the other steps use.
            AppUtils.clearSessionData();
            Navigator.getInstance(activity).openHome(true);
            finish();
        }

        @Override
        public void onGetMaskedNo(GetMaskedNoResponse response) {
            maskedNumber = response.getNumber();
            NormalCallData data = AppPreferences.getCallDataObject();
            // Second step of calling: reserves the masked number for the driver and this passenger
            // and trip. The loading dialog stays up until onMaskedNoBusy or an error closes it.
            api.updateMaskedNoBusy(activity, this, maskedNumber, "driver", data.getPassId(), AppPreferences.getDriverId(),
                    data.getPassPhone(), data.getTripId());
        }

        @Override
        public void onMaskedNoBusy(MaskedNoBusyResponse response) {
            DialogManager.INSTANCE.dismissDialog();
            try {
                // ACTION_DIAL only fills in the dialer, so the user still places the call and no
                // call permission is used.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + maskedNumber)));
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast(activity, getString(R.string.booking_no_dialer));
            }
        }

        @Override
        public void onErrorWithCode(int code, String message) {
            DialogManager.INSTANCE.dismissDialog();
            // A 401 logs out. Any other failure shows the server's message in a snackbar anchored
            // on the job button.
            if (code == 401) {
                AppUtils.logoutUser(activity);
            } else {
                DialogManager.INSTANCE.showErrorSnackbar(activity, jobBtn, message);
            }
        }
    };

    private final OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap map) {
            // The map becomes usable only here; showRoute and centerOnCurrentLocation do nothing
            // while googleMap is null.
            googleMap = map;
            AppUtils.configureMap(googleMap);
            centerOnCurrentLocation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        activity = this;
        setupToolbar(getString(R.string.app_name));
        // The back button is hidden, and onBackPressed is empty as well, so this screen offers no
        // way back.
        showBackButton(false);
        jobBtn.setBackgroundColor(AppUtils.getPrimaryColor());

        ivPassenger.setOnClickListener(v -> Navigator.getInstance(activity).openChat());
        // Views and ETA are filled before the map starts loading; they do not need it.
        showTrip();
        setupMap(savedInstanceState);
    }

    /**
     * The server's answer to a step is the trip as it now stands.
     */
    private void onTripStep(TripResponse response) {
        DialogManager.INSTANCE.dismissDialog();
        // If the answer has no trip, the stored trip and status stay as they were, but the screen
        // is still redrawn.
        if (response.getData() != null) {
            AppPreferences.setCallDataObject(response.getData());
            AppPreferences.setTripStatus(response.getData().getStatus());
        }
        showTrip();
    }

    private static boolean isStarted() {
        // The status comparison ignores case, so "Started" counts too.
        return "started".equalsIgnoreCase(AppPreferences.getTripStatus());
    }

    private void showTrip() {
        NormalCallData data = AppPreferences.getCallDataObject();
        // With no stored call data, the views keep their layout contents and no ETA is requested.
        if (data == null) {
            return;
        }
        callerNameTv.setText(data.getPassName());
        startAddressTv.setText(data.getStartAddress());
        endAddressTv.setText(StringUtils.isNotEmpty(data.getEndAddress())
                ? data.getEndAddress() : getString(R.string.destination_not_selected_msg));
        if (StringUtils.isNotEmpty(data.getPassImage())) {
            AppUtils.loadImage(activity, ivPassenger, R.drawable.ellipse_3_copy, data.getPassImage());
        }
        // The last stored ETA and distance show at once, and requestEta replaces them when it
        // succeeds.
        timeTv.setText(AppPreferences.getEta());
        distanceTv.setText(AppPreferences.getDistance());
        if (AppPreferences.getSettingsData() != null && AppPreferences.getSettingsData().getSettings() != null) {
            tvDistanceUnit.setText(AppPreferences.getSettingsData().getSettings().getApp_distance_unit());
        }
        showJobButton(AppPreferences.getTripStatus());
        // getLatLng is asked with whether the trip has started, and gives the "lat,lng" string
        // used as the destination.
        requestEta(data.getLatLng(isStarted()));
    }

    /**
     * Time and distance from the driver to the trip's next point (distance matrix).
     */
    private void requestEta(String target) {
        // A stored position of exactly 0,0 is treated as no position, and no request is made.
        if (target == null || (AppPreferences.getLatitude() == 0 && AppPreferences.getLongitude() == 0)) {
            return;
        }
        new DistanceMatrixRequester().getDistanceMatrix(AppPreferences.getLatitude() + "," + AppPreferences.getLongitude(), target,
                new ApiCallback() {
                    @Override
                    public void onResponse(Object response) {
                        // One origin and one destination, so the answer is the first element of
                        // the first row.
                        GoogleDistanceMatrixApi.Element element = ((GoogleDistanceMatrixApi) response).getRows()[0].getElements()[0];
                        if (!"OK".equalsIgnoreCase(element.getStatus())) {
                            return;
                        }
                        // The unit comes from the label that showTrip set from the settings. Any
                        // label starting with "mi" means miles, anything else kilometres.
                        boolean miles = tvDistanceUnit.getText().toString().toLowerCase(Locale.US).startsWith("mi");
                        // Example: a duration of 754 s gives 754 / 60 = 12.57, rounded to "13
                        // min". A distance of 5230 m shows "5.2" in kilometres, or 5230 / 1609.34
                        // = 3.25, shown as "3.2", in miles.
                        AppPreferences.setEta(Math.round(Double.parseDouble(element.getDuration().getValue()) / 60) + " min");
                        AppPreferences.setDistance(String.format(Locale.US, "%.1f",
                                Double.parseDouble(element.getDistance().getValue()) / (miles ? 1609.34 : 1000)));
                        timeTv.setText(AppPreferences.getEta());
                        distanceTv.setText(AppPreferences.getDistance());
                    }

                    @Override
                    public void onError(int status, String message) {
                        // Failures are only logged, so the previous ETA and distance stay on
                        // screen.
                        AppUtils.log("BookingActivity", "no ETA: " + message);
                    }
                }, activity);
    }

    /**
     * The trip's next step: arrived at the pickup, begin, then end with the distance covered and
     * the path the location service recorded.
     */
    private void nextStep() {
        // The dialog is closed by onTripStep, onEndRide through it, or onErrorWithCode.
        DialogManager.INSTANCE.showLoadingDialog(activity);
        String status = AppPreferences.getTripStatus();
        // "arrived" leads to begin and "started" leads to end. Any other status, including none,
        // sends arrived.
        if ("arrived".equalsIgnoreCase(status)) {
            api.beginRide(activity, tripListener);
        } else if (isStarted()) {
            // Example: 12345.6 m is sent as "12.346" km. With 0 m tracked, or an empty path, null
            // is sent in its place.
            float meters = AppPreferences.getDistanceCovered();
            ArrayList<LocCoordinatesInTrip> points = AppPreferences.getInTripLatLngArray();
            // Nothing tracked: the server measures the path from the positions it was sent.
            api.endRide(activity, tripListener, meters > 0 ? String.format(Locale.US, "%.3f", meters / 1000) : null,
                    points.isEmpty() ? null : new Gson().toJson(points));
        } else {
            api.arrived(activity, tripListener);
        }
    }

    /**
     * A straight line from the driver to the trip's next point.
     */
    private void showRoute() {
        // There is no target without stored call data.
        String target = AppPreferences.getCallDataObject() == null ? null : AppPreferences.getCallDataObject().getLatLng(isStarted());
        if (googleMap == null || target == null) {
            return;
        }
        // The target must be "lat,lng"; the two parts become the line's end point.
        String[] latLng = target.split(",");
        LatLng to = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        LatLng from = new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude());
        // Clearing first leaves one marker and one line, however often the button is tapped.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(to));
        googleMap.addPolyline(new PolylineOptions().add(from, to).color(AppUtils.getPrimaryColor()).width(8));
        // The camera fits both points with 100 px of padding.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(from).include(to).build(), 100));
    }

    /**
     * The job button names the next step of the trip: arrived, begin, then end.
     */
    private void showJobButton(String tripStatus) {
        // The labels follow the same status order as nextStep, so the button always names the call
        // a tap will make.
        if ("arrived".equalsIgnoreCase(tripStatus)) {
            jobBtn.setText(getString(R.string.booking_begin_trip));
        } else if (isStarted()) {
            jobBtn.setText(getString(R.string.booking_end_trip));
        } else {
            jobBtn.setText(getString(R.string.booking_arrived));
        }
    }

    private void setupMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.bookingMapView);
        // MapView needs each lifecycle call forwarded; the overrides below pass on resume, pause,
        // destroy, low memory and saved state.
        mapView.onCreate(savedInstanceState);
        try {
            // A failure here is only printed, and map loading continues.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(mapReadyCallback);
    }

    private void centerOnCurrentLocation() {
        // No stored position leaves the camera where it is; otherwise it zooms to level 15 on the
        // driver.
        if (googleMap != null && AppPreferences.getLatitude() != 0 && AppPreferences.getLongitude() != 0) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(AppPreferences.getLatitude(), AppPreferences.getLongitude()), 15));
        }
    }

    /**
     * Hands the trip's next address (the pickup before the rider is on board, else the
     * drop-off) to an installed navigation app.
     */
    private void openDirections() {
        NormalCallData data = AppPreferences.getCallDataObject();
        if (data == null) {
            return;
        }
        String target = isStarted() ? data.getEndAddress() : data.getStartAddress();
        if (StringUtils.isEmpty(target)) {
            return;
        }
        try {
            // The navigation intent is tried first. If no app takes it, the generic geo query lets
            // any maps app search the address.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(target))));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(target))));
            } catch (ActivityNotFoundException e2) {
                AppUtils.showToast(activity, getString(R.string.booking_no_navigation));
            }
        }
    }

    @OnClick({R.id.callbtn, R.id.cancelBtn, R.id.endAddressTv, R.id.jobBtn, R.id.routeBtn, R.id.currentLocIv, R.id.directionBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.endAddressTv:
                // The picked place comes back to onActivityResult under request code 101.
                Navigator.getInstance(activity).openAddressPicker(activity, getString(R.string.drop_off_point),
                        getString(R.string.triptodestinationactivity_search_hint_txt));
                break;
            case R.id.currentLocIv:
                centerOnCurrentLocation();
                break;
            case R.id.directionBtn:
                openDirections();
                break;
            case R.id.jobBtn:
                nextStep();
                break;
            case R.id.routeBtn:
                showRoute();
                break;
            case R.id.callbtn:
                // The dialog stays up through both calls of the masked-number sequence.
                DialogManager.INSTANCE.showLoadingDialog(activity);
                api.getMaskedNo(activity, tripListener);
                break;
            case R.id.cancelBtn:
                // Cancelling asks for confirmation first; "no" does nothing.
                DialogManager.INSTANCE.showAlertDialog(activity, yes -> {
                    DialogManager.INSTANCE.showLoadingDialog(activity);
                    api.cancelRide(activity, tripListener);
                }, no -> {
                }, getString(R.string.booking_cancel_title), getString(R.string.booking_cancel_msg));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            // A picked drop-off is confirmed on the map before it is used.
            PlacesResult place = data.getParcelableExtra("CONFIRM_DROPOFF_ADDRESS_RESULT");
            if (place != null) {
                Intent confirm = new Intent(activity, ConfirmDestinationActivity.class);
                confirm.putExtra("address", place.address);
                confirm.putExtra("lat", place.latitude);
                confirm.putExtra("lng", place.longitude);
                startActivityForResult(confirm, CONFIRM_DESTINATION_REQUEST);
            }
        } else if (requestCode == CONFIRM_DESTINATION_REQUEST && resultCode == RESULT_OK) {
            DialogManager.INSTANCE.showLoadingDialog(activity);
            // Sends the drop-off held in AppPreferences, not the place passed through the intents
            // above.
            api.updateDropOff(activity, tripListener, AppPreferences.getDropOffLocation());
        }
    }

    /**
     * Without super, neither the system back key nor a toolbar back click, which calls
     * onBackPressed, leaves the screen.
     */
    @Override
    public void onBackPressed() {
        // The trip screen stays until the trip ends or is cancelled.
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The flag is true only between onResume and onPause of this screen.
        AppPreferences.setJobActivityForeground(true);
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        AppPreferences.setJobActivityForeground(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state is saved into the same bundle that setupMap hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
