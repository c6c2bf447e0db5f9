/*
 * Connects GetAddressActivity to its layout: the two address text views, the loader, the
 * background view, the search field and its container are each looked up by id and stored in the
 * activity's fields. A tap on the search field calls the activity's onClick with the tapped view.
 * unbind clears the fields and the listener, and it may run only once.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.telvolio.driver.widgets.FontTextView;

public class GetAddressActivity_ViewBinding implements Unbinder {
  private GetAddressActivity target;

  /**
   * Kept so unbind can clear the click listener after the activity's mAutocompleteView field has
   * been nulled.
   */
  private View autocompletePlacesView;

  public GetAddressActivity_ViewBinding(final GetAddressActivity target, View source) {
    this.target = target;

    View view;
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tvFromName, "field 'addressTv'", AutoFitFontTextView.class);
    target.tvFromAddress = Utils.findRequiredViewAsType(source, R.id.tvFromAddress, "field 'tvFromAddress'", FontTextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    // findRequiredView throws with the quoted field description if the id is missing under source.
    target.bgView = Utils.findRequiredView(source, R.id.bg, "field 'bgView'");
    view = Utils.findRequiredView(source, R.id.autocomplete_places, "field 'mAutocompleteView' and method 'onClick'");
    target.mAutocompleteView = Utils.castView(view, R.id.autocomplete_places, "field 'mAutocompleteView'", AutoCompleteTextView.class);
    autocompletePlacesView = view;
    // The debouncing listener filters rapid repeat taps. The activity's onClick checks the view id
    // before requesting focus.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlFrom = Utils.findRequiredViewAsType(source, R.id.rlFrom, "field 'rlFrom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GetAddressActivity target = this.target;
    // A second unbind fails here instead of using the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressTv = null;
    target.tvFromAddress = null;
    target.loader = null;
    target.bgView = null;
    target.mAutocompleteView = null;
    target.rlFrom = null;

    autocompletePlacesView.setOnClickListener(null);
    autocompletePlacesView = null;
  }
}
