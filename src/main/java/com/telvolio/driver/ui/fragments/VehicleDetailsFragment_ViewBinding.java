/*
 * Connects VehicleDetailsFragment's annotated view fields to the views of its inflated layout, and
 * later releases them. The constructor finds each view by id under the source view and casts it to
 * the field's type. unbind clears the same ten fields and may be called only once per instance,
 * because a second call throws.
 */
package com.telvolio.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontEditText;

public class VehicleDetailsFragment_ViewBinding implements Unbinder {
  private VehicleDetailsFragment target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing or the view has another type, so the
   * layout must contain all ten views.
   */
  public VehicleDetailsFragment_ViewBinding(VehicleDetailsFragment target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvVehicleType = Utils.findRequiredViewAsType(source, R.id.tvVehicleType, "field 'tvVehicleType'", Spinner.class);
    target.ivVehicleType = Utils.findRequiredViewAsType(source, R.id.ivVehicleType, "field 'ivVehicleType'", ImageView.class);
    target.tvVehicleBrand = Utils.findRequiredViewAsType(source, R.id.tvVehicleBrand, "field 'tvVehicleBrand'", Spinner.class);
    target.ivVehicleBrand = Utils.findRequiredViewAsType(source, R.id.ivVehicleBrand, "field 'ivVehicleBrand'", ImageView.class);
    target.tvVehicleModel = Utils.findRequiredViewAsType(source, R.id.tvVehicleModel, "field 'tvVehicleModel'", Spinner.class);
    target.ivVehicleModel = Utils.findRequiredViewAsType(source, R.id.ivVehicleModel, "field 'ivVehicleModel'", ImageView.class);
    target.tvVehicleYear = Utils.findRequiredViewAsType(source, R.id.tvVehicleYear, "field 'tvVehicleYear'", Spinner.class);
    target.ivVehicleYear = Utils.findRequiredViewAsType(source, R.id.ivVehicleYear, "field 'ivVehicleYear'", ImageView.class);
    target.tvRegNo = Utils.findRequiredViewAsType(source, R.id.tvRegNo, "field 'tvRegNo'", FontEditText.class);
  }

  @Override
  public void unbind() {
    VehicleDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check instead of
    // clearing again.
    this.target = null;

    target.ivIcon = null;
    target.tvVehicleType = null;
    target.ivVehicleType = null;
    target.tvVehicleBrand = null;
    target.ivVehicleBrand = null;
    target.tvVehicleModel = null;
    target.ivVehicleModel = null;
    target.tvVehicleYear = null;
    target.ivVehicleYear = null;
    target.tvRegNo = null;
  }
}
