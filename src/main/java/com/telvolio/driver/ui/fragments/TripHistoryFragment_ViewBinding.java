/*
 * Fills TripHistoryFragment's loader and no-data fields from the given view by id, throwing if
 * either view is missing or of the wrong type, and clears both fields on unbind.
 */
package com.telvolio.driver.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;

public class TripHistoryFragment_ViewBinding implements Unbinder {
  private TripHistoryFragment target;

  public TripHistoryFragment_ViewBinding(TripHistoryFragment target, View source) {
    this.target = target;

    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", LinearLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TripHistoryFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataIv = null;
    target.loader = null;
  }
}
