/*
 * Connects a HistoryAdapter.ItemHolder to the ten views of a trip history row: nine FontTextViews
 * and the ivRight ImageView. The constructor looks up each view by id in source and stores it in
 * the holder. If an id is missing or the view has another type, it throws an exception naming the
 * field. unbind nulls the same ten fields so the holder stops referencing the row's views. A
 * second call throws because target is already null.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;

public class HistoryAdapter$ItemHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ItemHolder target;

  public HistoryAdapter$ItemHolder_ViewBinding(HistoryAdapter.ItemHolder target, View source) {
    this.target = target;

    target.tripNoTv = Utils.findRequiredViewAsType(source, R.id.tripNoTv, "field 'tripNoTv'", FontTextView.class);
    target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.totalAmountTv, "field 'totalAmountTv'", FontTextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", FontTextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", FontTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", FontTextView.class);
    target.tvPaymentType = Utils.findRequiredViewAsType(source, R.id.tvPaymentType, "field 'tvPaymentType'", FontTextView.class);
    target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", FontTextView.class);
    target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.endAddressTv, "field 'endAddressTv'", FontTextView.class);
    // This is the only lookup typed as ImageView, matching the arrow image that onBindViewHolder
    // swaps or hides.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvAmountLabel = Utils.findRequiredViewAsType(source, R.id.tvAmountLabel, "field 'tvAmountLabel'", FontTextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail the null check.
    this.target = null;

    target.tripNoTv = null;
    target.totalAmountTv = null;
    target.status = null;
    target.dateTv = null;
    target.tvName = null;
    target.tvPaymentType = null;
    target.startAddressTv = null;
    target.endAddressTv = null;
    target.ivRight = null;
    target.tvAmountLabel = null;
  }
}
