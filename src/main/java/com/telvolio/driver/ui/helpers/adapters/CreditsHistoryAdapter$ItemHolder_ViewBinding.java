/*
 * Connects a CreditsHistoryAdapter.ItemHolder to the seven text views of its row, then disconnects
 * them. The constructor looks up each view by id in the source view and stores it in the matching
 * holder field. unbind nulls those fields, and it may run only once per instance.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;

public class CreditsHistoryAdapter$ItemHolder_ViewBinding implements Unbinder {
  private CreditsHistoryAdapter.ItemHolder target;

  public CreditsHistoryAdapter$ItemHolder_ViewBinding(CreditsHistoryAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not a FontTextView, so the row layout must contain all seven ids.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", FontTextView.class);
    target.tvTripId = Utils.findRequiredViewAsType(source, R.id.tvTripId, "field 'tvTripId'", FontTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", FontTextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", FontTextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", FontTextView.class);
    target.tvTotalTripAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalTripAmount, "field 'tvTotalTripAmount'", FontTextView.class);
    target.tvSymbol1 = Utils.findRequiredViewAsType(source, R.id.tvSymbol1, "field 'tvSymbol1'", FontTextView.class);
  }

  @Override
  public void unbind() {
    CreditsHistoryAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call fails the null check and
    // throws, instead of running twice.
    this.target = null;

    target.tvStatus = null;
    target.tvTripId = null;
    target.tvDate = null;
    target.tvComment = null;
    target.tvTotalAmount = null;
    target.tvTotalTripAmount = null;
    target.tvSymbol1 = null;
  }
}
