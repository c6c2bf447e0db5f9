/*
 * Binds seven views of ContactUsFragment from its layout, six text views and one image view. A
 * debounced click on any of them goes to the fragment's single onClick, which receives the clicked
 * view. Each view is stored twice, once in the fragment's field and once in a private field here,
 * so unbind can still remove the listeners after the fragment's references are cleared. Binding
 * happens once, in the constructor; unbind may run only once and throws if called again.
 */
package com.telvolio.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;

public class ContactUsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it doubles as the already-unbound flag.
   */
  private ContactUsFragment target;

  /**
   * One private View per bound click target, matching the fragment fields one to one.
   */
  private View viewSupportCall;

  private View viewSupportEmail;

  private View viewSupportWatsapp;

  private View viewFinanceCall;

  private View viewFinanceEmail;

  private View viewFinanceWatsapp;

  private View viewBankAccountNumber;

  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so an id missing from the layout fails the constructor instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.supportCall, "field 'supportCall' and method 'onClick'");
    target.supportCall = Utils.castView(view, R.id.supportCall, "field 'supportCall'", FontTextView.class);
    viewSupportCall = view;
    // DebouncingOnClickListener drops a click that follows an earlier one too quickly, so a double
    // tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supportEmail, "field 'supportEmail' and method 'onClick'");
    target.supportEmail = Utils.castView(view, R.id.supportEmail, "field 'supportEmail'", FontTextView.class);
    viewSupportEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.supportWatsapp, "field 'supportWatsapp' and method 'onClick'");
    target.supportWatsapp = Utils.castView(view, R.id.supportWatsapp, "field 'supportWatsapp'", FontTextView.class);
    viewSupportWatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.financeCall, "field 'financeCall' and method 'onClick'");
    target.financeCall = Utils.castView(view, R.id.financeCall, "field 'financeCall'", FontTextView.class);
    viewFinanceCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.financeEmail, "field 'financeEmail' and method 'onClick'");
    target.financeEmail = Utils.castView(view, R.id.financeEmail, "field 'financeEmail'", FontTextView.class);
    viewFinanceEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.financeWatsapp, "field 'financeWatsapp' and method 'onClick'");
    target.financeWatsapp = Utils.castView(view, R.id.financeWatsapp, "field 'financeWatsapp'", FontTextView.class);
    viewFinanceWatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bankAccountNumber, "field 'bankAccountNumber' and method 'onClick'");
    // The only image view: it is cast to ImageView while the others are FontTextView, and castView
    // fails if the layout's view has a different type.
    target.bankAccountNumber = Utils.castView(view, R.id.bankAccountNumber, "field 'bankAccountNumber'", ImageView.class);
    viewBankAccountNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ContactUsFragment target = this.target;
    // Guards against a second unbind, which would otherwise find the view fields already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first; the listeners are then removed through the copies
    // kept in this binding.
    target.supportCall = null;
    target.supportEmail = null;
    target.supportWatsapp = null;
    target.financeCall = null;
    target.financeEmail = null;
    target.financeWatsapp = null;
    target.bankAccountNumber = null;

    // Clearing each listener stops later clicks from reaching a fragment whose views are gone.
    viewSupportCall.setOnClickListener(null);
    viewSupportCall = null;
    viewSupportEmail.setOnClickListener(null);
    viewSupportEmail = null;
    viewSupportWatsapp.setOnClickListener(null);
    viewSupportWatsapp = null;
    viewFinanceCall.setOnClickListener(null);
    viewFinanceCall = null;
    viewFinanceEmail.setOnClickListener(null);
    viewFinanceEmail = null;
    viewFinanceWatsapp.setOnClickListener(null);
    viewFinanceWatsapp = null;
    viewBankAccountNumber.setOnClickListener(null);
    viewBankAccountNumber = null;
  }
}
