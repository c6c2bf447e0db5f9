/*
 * Wires the nearby-drivers fragment to its layout. The constructor fills the map, pin image, two
 * labels and radius bar fields by id. Both the pin image and the radius bar get a debounced click
 * listener that calls the fragment's onClick. unbind clears all those fields and listeners, and it
 * throws if called twice.
 */
package com.telvolio.driver.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.google.android.gms.maps.MapView;

public class NearbyDriversFragment_ViewBinding implements Unbinder {
  private NearbyDriversFragment target;

  /**
   * Both clickable views are held here so unbind can detach their listeners after the fragment's
   * fields are nulled.
   */
  private View viewMapPinIv;

  private View viewRlRadius;

  @UiThread
  public NearbyDriversFragment_ViewBinding(final NearbyDriversFragment target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.mapPinIv, "field 'mapPinIv' and method 'onClick'");
    target.mapPinIv = Utils.castView(view, R.id.mapPinIv, "field 'mapPinIv'", ImageView.class);
    viewMapPinIv = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so quick repeated
    // taps do not run onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNearbyRadius = Utils.findRequiredViewAsType(source, R.id.tvNearbyRadius, "field 'tvNearbyRadius'", AutoFitFontTextView.class);
    target.tvNearbyDriversCount = Utils.findRequiredViewAsType(source, R.id.tvNearbyDriversCount, "field 'tvNearbyDriversCount'", AutoFitFontTextView.class);
    view = Utils.findRequiredView(source, R.id.rlRadius, "field 'rlRadius' and method 'onClick'");
    target.rlRadius = Utils.castView(view, R.id.rlRadius, "field 'rlRadius'", RelativeLayout.class);
    viewRlRadius = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyDriversFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeated call hits the check above.
    this.target = null;

    target.mapView = null;
    target.mapPinIv = null;
    target.tvNearbyRadius = null;
    target.tvNearbyDriversCount = null;
    target.rlRadius = null;

    // Listeners are removed from the views themselves, since the fragment's references to them are
    // already null.
    viewMapPinIv.setOnClickListener(null);
    viewMapPinIv = null;
    viewRlRadius.setOnClickListener(null);
    viewRlRadius = null;
  }
}
