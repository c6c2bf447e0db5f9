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
import com.telvolio.driver.models.data.PlacesResult;
import com.telvolio.driver.models.response.NormalCallData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.DashedLine;
import com.telvolio.driver.widgets.FontTextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import org.apache.commons.lang3.StringUtils;

import me.grantland.widget.AutofitTextView;

/**
 * The trip in progress: passenger, pickup and drop-off of the stored call data, ETA and distance,
 * and the map around the driver. The drop-off can be changed through the address picker and the
 * confirm-destination map.
 */
public class BookingActivity extends BaseActivity {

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

    private BookingActivity activity;
    private MapView mapView;
    private GoogleMap googleMap;

    private final OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap map) {
            googleMap = map;
            AppUtils.setupGoogleMap(googleMap);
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
        setBackButtonVisible(false);
        jobBtn.setBackgroundColor(AppUtils.getThemeColor());

        showTrip();
        setupMap(savedInstanceState);
    }

    private void showTrip() {
        NormalCallData data = AppPreferences.getCallDataObject();
        if (data == null) {
            return;
        }
        callerNameTv.setText(data.getPassName());
        startAddressTv.setText(data.getStartAddress());
        endAddressTv.setText(StringUtils.isNotEmpty(data.getEndAddress())
                ? data.getEndAddress() : getString(R.string.destination_not_selected_msg));
        if (StringUtils.isNotEmpty(data.getPassImage())) {
            AppUtils.loadPassImage(activity, ivPassenger, R.drawable.ellipse_3_copy, data.getPassImage());
        }
        timeTv.setText(AppPreferences.getEta());
        distanceTv.setText(AppPreferences.getDistance());
        if (AppPreferences.getSettingsData() != null && AppPreferences.getSettingsData().getSettings() != null) {
            tvDistanceUnit.setText(AppPreferences.getSettingsData().getSettings().getApp_distance_unit());
        }
        showJobButton(AppPreferences.getTripStatus());
    }

    /**
     * The job button names the next step of the trip: arrived, begin, then end.
     */
    private void showJobButton(String tripStatus) {
        if ("arrived".equalsIgnoreCase(tripStatus)) {
            jobBtn.setText(getString(R.string.booking_begin_trip));
        } else if ("begin".equalsIgnoreCase(tripStatus) || "started".equalsIgnoreCase(tripStatus)) {
            jobBtn.setText(getString(R.string.booking_end_trip));
        } else {
            jobBtn.setText(getString(R.string.booking_arrived));
        }
    }

    private void setupMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.bookingMapView);
        mapView.onCreate(savedInstanceState);
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(mapReadyCallback);
    }

    private void centerOnCurrentLocation() {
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
        String target = "begin".equalsIgnoreCase(AppPreferences.getTripStatus()) || "started".equalsIgnoreCase(AppPreferences.getTripStatus())
                ? data.getEndAddress() : data.getStartAddress();
        if (StringUtils.isEmpty(target)) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(target))));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(target))));
            } catch (ActivityNotFoundException e2) {
                AppUtils.showMessage(activity, getString(R.string.booking_no_navigation));
            }
        }
    }

    @OnClick({R.id.callbtn, R.id.cancelBtn, R.id.endAddressTv, R.id.jobBtn, R.id.routeBtn, R.id.currentLocIv, R.id.directionBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.endAddressTv:
                Navigator.getInstance(activity).openAddressPicker(activity, getString(R.string.drop_off_point),
                        getString(R.string.triptodestinationactivity_search_hint_txt));
                break;
            case R.id.currentLocIv:
                centerOnCurrentLocation();
                break;
            case R.id.directionBtn:
                openDirections();
                break;
            case R.id.callbtn:
            case R.id.cancelBtn:
            case R.id.jobBtn:
            case R.id.routeBtn:
                // The trip steps, the masked call and the route are sent to the server by the
                // trip issue's DriverApi calls.
                AppUtils.log("BookingActivity", "trip action " + getResources().getResourceEntryName(v.getId()));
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
        }
    }

    @Override
    public void onBackPressed() {
        // The trip screen stays until the trip ends or is cancelled.
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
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
        mapView.onSaveInstanceState(outState);
    }
}
