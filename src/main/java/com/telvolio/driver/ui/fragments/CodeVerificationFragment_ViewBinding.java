/*
 * Wires CodeVerificationFragment's view fields and its resend click handler from an inflated
 * layout, and undoes that wiring on unbind. The constructor looks up each view by id and assigns
 * it straight into the fragment's package-visible fields. unbind nulls those fields and detaches
 * the listener, and it may run only once.
 */
package com.telvolio.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontButton;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;

public class CodeVerificationFragment_ViewBinding implements Unbinder {
  private CodeVerificationFragment target;

  private View viewResendCodeBtn;

  /**
   * Every lookup is required, so a layout missing one of these ids fails here instead of leaving a
   * null field.
   */
  public CodeVerificationFragment_ViewBinding(final CodeVerificationFragment target, View source) {
    this.target = target;

    View view;
    target.verificationCodeEt = Utils.findRequiredViewAsType(source, R.id.verificationCodeEt_1, "field 'verificationCodeEt'", FontEditText.class);
    target.counterTv = Utils.findRequiredViewAsType(source, R.id.counterTv, "field 'counterTv'", FontTextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.resendCodeBtn, "field 'resendCodeBtn' and method 'onClick'");
    target.resendCodeBtn = Utils.castView(view, R.id.resendCodeBtn, "field 'resendCodeBtn'", FontButton.class);
    // Kept so unbind can detach the listener after the fragment's own field has been nulled.
    viewResendCodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CodeVerificationFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verificationCodeEt = null;
    target.counterTv = null;
    target.ivIcon = null;
    target.resendCodeBtn = null;

    viewResendCodeBtn.setOnClickListener(null);
    viewResendCodeBtn = null;
  }
}
