/*
 * Binds the phone-number fragment's layout. The constructor looks up the number field, scroll
 * view, spinner and country picker by id and stores them in the fragment. Clicks on the clear icon
 * go to the fragment's onClick. unbind nulls those fields, removes the listener and throws if
 * called a second time.
 */
package com.telvolio.driver.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontEditText;
import com.hbb20.CountryCodePicker;

public class NumberVerificationFragment_ViewBinding implements Unbinder {
  private NumberVerificationFragment target;

  /**
   * The clear icon has no field on the fragment, so this reference is the only one unbind can use
   * to detach its listener.
   */
  private View viewIvCrossIcon;

  @UiThread
  public NumberVerificationFragment_ViewBinding(final NumberVerificationFragment target,
      View source) {
    this.target = target;

    View view;
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'phoneNumberEt'", FontEditText.class);
    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.mainScrollView, "field 'mainScrollView'", ScrollView.class);
    target.customSpinner = Utils.findRequiredViewAsType(source, R.id.customSpinner, "field 'customSpinner'", Spinner.class);
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    // The lookup names only the method, since the icon is needed just for the click and never
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.ivCrossIcon, "method 'onClick'");
    viewIvCrossIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberVerificationFragment target = this.target;
    // Clearing target first makes any later call fail here instead of touching views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberEt = null;
    target.mainScrollView = null;
    target.customSpinner = null;
    target.ccp = null;

    viewIvCrossIcon.setOnClickListener(null);
    viewIvCrossIcon = null;
  }
}
