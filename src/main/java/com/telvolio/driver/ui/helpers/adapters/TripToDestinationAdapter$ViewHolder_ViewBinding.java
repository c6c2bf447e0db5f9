/*
 * Looks up a row's place-name text view and stores it in a TripToDestinationAdapter.ViewHolder.
 * unbind clears it again, and calling unbind twice throws IllegalStateException.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;

public class TripToDestinationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TripToDestinationAdapter.ViewHolder target;

  public TripToDestinationAdapter$ViewHolder_ViewBinding(TripToDestinationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no placeNameTv or that view is not a TextView.
    target.placeNameTv = Utils.findRequiredViewAsType(source, R.id.placeNameTv, "field 'placeNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TripToDestinationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeNameTv = null;
  }
}
