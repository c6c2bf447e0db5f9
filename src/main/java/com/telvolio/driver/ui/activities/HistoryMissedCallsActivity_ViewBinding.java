/*
 * Fills the loader and empty-state fields of HistoryMissedCallsActivity from the source view by id
 * and clears both on unbind, which may run only once.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;

public class HistoryMissedCallsActivity_ViewBinding implements Unbinder {
  private HistoryMissedCallsActivity target;

  public HistoryMissedCallsActivity_ViewBinding(HistoryMissedCallsActivity target, View source) {
    this.target = target;

    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", LinearLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    HistoryMissedCallsActivity target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataIv = null;
    target.loader = null;
  }
}
