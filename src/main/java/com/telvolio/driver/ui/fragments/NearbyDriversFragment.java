/*
 * Shows nearby drivers on a map around the stored location. onCreateView binds the views and takes
 * the hosting NearByActivity, and onViewCreated sets the radius label, forwards the MapView
 * lifecycle and asks for the map asynchronously. Once the map is ready, the camera centres on the
 * saved coordinates and a nearby-drivers request goes out with the stored radius. Its callback
 * runs on the UI thread, updates the count label, replaces the driver list and places one marker
 * per driver. The map pin re-centres the camera, and the radius bar returns to the previous
 * screen.
 */
package com.telvolio.driver.ui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alianza.partner.R;
import com.telvolio.driver.api2.ApiListener;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.models.response.Drivers;
import com.telvolio.driver.models.response.NearByDriversResponse;
import com.telvolio.driver.ui.activities.NearByActivity;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.PermissionHelper;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class NearbyDriversFragment extends Fragment {
  private Unbinder unbinder;
  private NearByActivity activity;

  @BindView(R.id.mapView)
  MapView mapView;
  @BindView(R.id.mapPinIv)
  ImageView mapPinIv;
  @BindView(R.id.tvNearbyRadius)
  AutoFitFontTextView tvNearbyRadius;
  @BindView(R.id.tvNearbyDriversCount)
  AutoFitFontTextView tvNearbyDriversCount;
  @BindView(R.id.rlRadius)
  RelativeLayout rlRadius;

  /**
   * Null until onMapReady runs, and centerOnCurrentLocation and drawDriverMarkers skip their work
   * while it is null.
   */
  private GoogleMap googleMap;
  /**
   * Holds only the drivers from the latest response, because each callback empties or replaces it
   * before adding the new ones.
   */
  private ArrayList<Drivers> drivers = new ArrayList<>();

  private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
    @Override
    public void onMapReady(final GoogleMap originalMap) {

      // The map can arrive after the view is gone, so nothing is configured without a host and a
      // live view.
      if (activity == null || getView() == null) return;

      googleMap = originalMap;
      AppUtils.configureMap(googleMap);
      googleMap.clear();
      // Without location permission the request is made and the my-location layer stays off, but
      // the camera move and the driver request below still run.
      if (activity != null && !PermissionHelper.hasLocationPermission(activity)) {
        PermissionHelper.requestLocationPermission(NearbyDriversFragment.this);
      } else {
        // setMyLocationEnabled needs fine location permission. If that permission is missing here,
        // the callback ends early with no camera move and no driver request.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
          return;
        }
        googleMap.setMyLocationEnabled(true);
      }

      // A zero latitude or longitude counts as no saved fix, so the camera stays where the map put
      // it. Otherwise it moves there at zoom 12.
      if (AppPreferences.getLatitude() != 0 && AppPreferences.getLongitude() != 0) {
        LatLng latLng = new LatLng(AppPreferences.getLatitude(),
            AppPreferences.getLongitude());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
      }

      // The coordinates and radius are sent as strings built by concatenation, so a radius of 5
      // becomes "5". The fixed "10" is passed as the fourth argument.
      new DriverApi().getNearbyDrivers(driversCallback, activity,
          AppPreferences.getLatitude() + "", AppPreferences.getLongitude() + "",
          "10", AppPreferences.getDriverRadius() + "");

    }
  };

  ApiListener driversCallback = new NoOpApiListener() {
    @Override
    public void onNearByDrivers(final NearByDriversResponse response) {
      super.onNearByDrivers(response);
      // View updates are posted with runOnUiThread, which runs them at once if the callback is
      // already on the UI thread.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Nothing is shown once the driver has left the map and its views are unbound.
          if (getView() == null) return;
          AppUtils.log("Drivers Count: ", response.getCount());
          // An empty count string leaves the label unchanged. Otherwise it reads the count, a
          // space and the localized suffix, for example "3 " plus the suffix.
          if (StringUtils.isNotEmpty(response.getCount()))
            tvNearbyDriversCount.setText(response.getCount() + " " +
                activity.getResources().getString(R.string.java_txt_driversnear));
          if (drivers != null && drivers.size() > 0) {
            drivers.clear();
            drivers = new ArrayList<>();
          }

          // The list is emptied before the new drivers are appended, so the list and the count
          // saved next come from this response alone.
          drivers.addAll(response.getDrivers());
          drawDriverMarkers();
        }
      });
    }

    @Override
    public void onErrorWithCode(int code, String message) {
      super.onErrorWithCode(code, message);

    }
  };

  /**
   * Uses the stored coordinates even when they are zero, unlike the initial camera move in
   * onMapReady.
   */
  private void centerOnCurrentLocation() {
    if (googleMap != null) {
      AppUtils.configureMap(googleMap);
      googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppPreferences.getLatitude(),
          AppPreferences.getLongitude()), 12));
    }
  }

  /**
   * Saves the driver count in preferences and adds one marker per driver at its parsed current
   * position. Nothing happens before the map is ready or when the list is empty.
   */
  private void drawDriverMarkers() {
    if (googleMap != null) {
      if (drivers != null && drivers.size() > 0) {
        AppPreferences.setNearDriver(drivers.size());
        AppUtils.log("Total Partners: ", "" + drivers.size());
        for (Drivers driver : drivers) {
          AppUtils.log("Partner Name : ", "" + driver.getDriver().getFull_name());
          BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.diagram_user_image);

          // The coordinates arrive as strings. Double.parseDouble throws NumberFormatException on
          // non-numeric text and NullPointerException on null.
          LatLng markerPosition = new LatLng(Double.parseDouble(
              driver.getDriver().getCurrent_lat()),
              Double.parseDouble(driver.getDriver().getCurrent_lng()));
          MarkerOptions markerOptions = new MarkerOptions();
          markerOptions.position(markerPosition);
          markerOptions.icon(markerIcon);
          googleMap.addMarker(markerOptions);
        }
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_nearby_drivers, container, false);
    unbinder = ButterKnife.bind(this, view);
    // The cast happens here, so hosting this fragment in any other activity fails with a
    // ClassCastException.
    activity = (NearByActivity) getActivity();

    return view;
  }

  /**
   * Both bound views share this handler and are told apart by view id.
   */
  @OnClick({R.id.mapPinIv, R.id.rlRadius})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.mapPinIv:
        centerOnCurrentLocation();
        break;
      case R.id.rlRadius:
        // The radius bar leads back to the previous screen through the activity's back handling.
        activity.onBackPressed();
        break;
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    activity.setToolbarTitle(getString(R.string.title_near_by_drivers));

    StringBuilder builder = new StringBuilder();
    // The label is the localized radius prefix, a space, the stored radius and the settings
    // distance unit, with no space before the unit. For example, radius 5 with unit "km" gives
    // prefix + " 5km".
    builder.append(getString(R.string.homeactivity_txt_radius)).append(" ")
        .append(AppPreferences.getDriverRadius())
        .append(AppPreferences.getSettingsData().getSettings()
            .getApp_distance_unit());
    tvNearbyRadius.setText(builder);

    // MapView needs its lifecycle forwarded by hand. onCreate and onResume run here because the
    // view was just created, and onPause, onLowMemory and onDestroyView forward the rest.
    mapView.onCreate(savedInstanceState);
    mapView.onResume();
    // A failure to initialise is only printed, and the map is still requested.
    try {
      MapsInitializer.initialize(activity.getApplicationContext());
    } catch (Exception e) {
      e.printStackTrace();
    }
    mapView.getMapAsync(mapReadyCallback);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The map is destroyed while mapView is still bound, because unbinding first would leave the
    // field null here.
    mapView.onDestroy();
    unbinder.unbind();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The null check covers a pause that arrives after the view has been unbound.
    if (mapView != null) {
      mapView.onPause();
    }
  }

  @Override
  public void onLowMemory() {
    mapView.onLowMemory();
    super.onLowMemory();
  }
}
