/*
 * Connects BankDetailsFragment's annotated fields to views in its layout and sends clicks on the
 * date-of-birth view to the fragment's onClick. The constructor looks up each view by id and fails
 * if one is missing or has the wrong type. unbind reverses the binding by nulling the fields and
 * detaching the click listener.
 */
package com.telvolio.driver.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;

public class BankDetailsFragment_ViewBinding implements Unbinder {
  private BankDetailsFragment target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View dateOfBirthView;

  @UiThread
  public BankDetailsFragment_ViewBinding(final BankDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.mBankNameEt = Utils.findRequiredViewAsType(source, R.id.et_profile4_bank_name, "field 'mBankNameEt'", FontEditText.class);
    target.mSortCodeEt = Utils.findRequiredViewAsType(source, R.id.et_profile4_sort_code, "field 'mSortCodeEt'", FontEditText.class);
    target.mAccountNoEt = Utils.findRequiredViewAsType(source, R.id.et_profile4_account_no, "field 'mAccountNoEt'", FontEditText.class);
    target.mRoutingNoEt = Utils.findRequiredViewAsType(source, R.id.et_profile4_routing_no, "field 'mRoutingNoEt'", FontEditText.class);
    // Found once as a plain View because it serves as both the mDateofBirth field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.et_profile4_dateofbirth, "field 'mDateofBirth' and method 'onClick'");
    target.mDateofBirth = Utils.castView(view, R.id.et_profile4_dateofbirth, "field 'mDateofBirth'", FontTextView.class);
    dateOfBirthView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a quick
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvRoutingNoLabel = Utils.findRequiredViewAsType(source, R.id.tvRoutingNoLabel, "field 'tvRoutingNoLabel'", FontTextView.class);
    target.tvAccountNameLabel = Utils.findRequiredViewAsType(source, R.id.tvAccountNameLabel, "field 'tvAccountNameLabel'", FontTextView.class);
  }

  @Override
  public void unbind() {
    BankDetailsFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.mBankNameEt = null;
    target.mSortCodeEt = null;
    target.mAccountNoEt = null;
    target.mRoutingNoEt = null;
    target.mDateofBirth = null;
    target.tvRoutingNoLabel = null;
    target.tvAccountNameLabel = null;

    // Detaching the listener drops its reference to the fragment before the view reference is
    // cleared.
    dateOfBirthView.setOnClickListener(null);
    dateOfBirthView = null;
  }
}
