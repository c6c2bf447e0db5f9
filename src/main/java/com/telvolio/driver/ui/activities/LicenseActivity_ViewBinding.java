/*
 * Connects LicenseActivity's four FontTextView fields (plate number, licence number, licence city
 * and expiry date) to the views with those ids. A missing view, or one that is not a FontTextView,
 * throws IllegalStateException naming the field. unbind sets every field and the stored target to
 * null, so a second call throws.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;

public class LicenseActivity_ViewBinding implements Unbinder {
  private LicenseActivity target;

  public LicenseActivity_ViewBinding(LicenseActivity target, View source) {
    this.target = target;

    target.vehiclePlateNo = Utils.findRequiredViewAsType(source, R.id.vehiclePlateNo, "field 'vehiclePlateNo'", FontTextView.class);
    target.licenseNo = Utils.findRequiredViewAsType(source, R.id.licenseNo, "field 'licenseNo'", FontTextView.class);
    target.licenseCity = Utils.findRequiredViewAsType(source, R.id.licenseCity, "field 'licenseCity'", FontTextView.class);
    target.licenseExpDate = Utils.findRequiredViewAsType(source, R.id.licenseExpDate, "field 'licenseExpDate'", FontTextView.class);
  }

  @Override
  public void unbind() {
    LicenseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehiclePlateNo = null;
    target.licenseNo = null;
    target.licenseCity = null;
    target.licenseExpDate = null;
  }
}
