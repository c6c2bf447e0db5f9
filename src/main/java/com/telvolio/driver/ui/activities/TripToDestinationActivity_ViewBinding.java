/*
 * Connects TripToDestinationActivity to its layout. The constructor looks up the list and counter
 * views by id into the activity's fields and routes taps on the add-destination frame to its
 * onClick through a debouncing listener; unbind reverses all of it.
 */
package com.telvolio.driver.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;

import me.grantland.widget.AutofitTextView;

public class TripToDestinationActivity_ViewBinding implements Unbinder {
  private TripToDestinationActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View addNewDestView;

  public TripToDestinationActivity_ViewBinding(final TripToDestinationActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type makes ButterKnife throw, naming the field given in the quoted
    // text.
    target.rvTripToDest = Utils.findRequiredViewAsType(source, R.id.rvTripToDest, "field 'rvTripToDest'", RecyclerView.class);
    target.tvRemainingDest = Utils.findRequiredViewAsType(source, R.id.tvRemainingDest, "field 'tvRemainingDest'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.flAddNewDest, "method 'onClick'");
    addNewDestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TripToDestinationActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTripToDest = null;
    target.tvRemainingDest = null;

    addNewDestView.setOnClickListener(null);
    addNewDestView = null;
  }
}
