/*
 * Fills a CustomSpinnerAdapter's ivMobileNumber and tvCountryCode fields by id from a source view.
 * It throws if either id is missing or has the wrong view type, and unbind nulls both fields.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;

public class CustomSpinnerAdapter_ViewBinding implements Unbinder {
  private CustomSpinnerAdapter target;

  public CustomSpinnerAdapter_ViewBinding(CustomSpinnerAdapter target, View source) {
    this.target = target;

    target.ivMobileNumber = Utils.findRequiredViewAsType(source, R.id.ivMobileNumber, "field 'ivMobileNumber'", ImageView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomSpinnerAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw at the null check, so unbinding
    // happens once.
    this.target = null;

    target.ivMobileNumber = null;
    target.tvCountryCode = null;
  }
}
