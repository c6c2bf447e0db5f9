/*
 * Butter Knife view binding for the bank account screen. It fills two text fields and the call
 * button, and routes button clicks to the activity's onClick through a debouncing listener. unbind
 * clears the fields and detaches that listener, and it may run only once.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;

public class BankAccountActivity_ViewBinding implements Unbinder {
  private BankAccountActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own callbtn field has been
   * cleared.
   */
  private View callbtnView;

  public BankAccountActivity_ViewBinding(final BankAccountActivity target, View source) {
    this.target = target;

    View view;
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", FontTextView.class);
    target.bankAccountNumber = Utils.findRequiredViewAsType(source, R.id.bankAccountNumber, "field 'bankAccountNumber'", FontTextView.class);
    // Looked up as a plain View and then cast, because the same view gets both a field and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.callbtn, "field 'callbtn' and method 'onClick'");
    target.callbtn = Utils.castView(view, R.id.callbtn, "field 'callbtn'", FontTextView.class);
    callbtnView = view;
    // DebouncingOnClickListener drops further clicks until the main thread's queue has run, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BankAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankName = null;
    target.bankAccountNumber = null;
    target.callbtn = null;

    // The anonymous listener holds the activity, so removing it stops the button from keeping the
    // activity reachable.
    callbtnView.setOnClickListener(null);
    callbtnView = null;
  }
}
