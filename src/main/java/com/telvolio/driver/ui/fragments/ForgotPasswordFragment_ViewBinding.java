/*
 * Connects ForgotPasswordFragment's annotated fields and its onClick handler to the views of an
 * inflated layout, and undoes that on unbind. The constructor finds each required view, casts it
 * into the fragment's field, and keeps the three clickable views so their listeners can be removed
 * later. unbind may run only once after construction, because it nulls the target and a second
 * call throws.
 */
package com.telvolio.driver.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontEditText;
import com.hbb20.CountryCodePicker;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  /**
   * These three fields hold the clickable views so that unbind can detach their listeners even
   * after the fragment's fields have been cleared.
   */
  private View viewPhoneNumberEt;

  private View viewSendBtn;

  private View viewIvCrossIcon;

  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.phoneNumberEt, "field 'phoneNumberEt' and method 'onClick'");
    target.phoneNumberEt = Utils.castView(view, R.id.phoneNumberEt, "field 'phoneNumberEt'", FontEditText.class);
    viewPhoneNumberEt = view;
    // The debouncing listener drops a repeat click that comes before the previous one has been
    // reset, so a double tap on send issues a single request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendBtn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.sendBtn, "field 'sendBtn'", Button.class);
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCrossIcon, "field 'crossImageview' and method 'onClick'");
    target.crossImageview = Utils.castView(view, R.id.ivCrossIcon, "field 'crossImageview'", ImageView.class);
    viewIvCrossIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The picker only gets a field and no listener, so it has no stored view to clean up.
    target.ccpLogin = Utils.findRequiredViewAsType(source, R.id.ccpLogin, "field 'ccpLogin'", CountryCodePicker.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // The null target is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberEt = null;
    target.sendBtn = null;
    target.crossImageview = null;
    target.ccpLogin = null;

    viewPhoneNumberEt.setOnClickListener(null);
    viewPhoneNumberEt = null;
    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
    viewIvCrossIcon.setOnClickListener(null);
    viewIvCrossIcon = null;
  }
}
