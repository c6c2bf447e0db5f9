/*
 * Binds ChangePasswordFragment's three password fields and update button to its layout and sends
 * button clicks to the fragment's onClick through a debouncing listener. unbind clears those
 * fields and detaches the listener, and it throws if called a second time.
 */
package com.telvolio.driver.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontButton;
import com.telvolio.driver.widgets.FontEditText;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Held so that unbind can detach the click listener it set.
   */
  private View updatePasswordView;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.fontEditTextExistingPassword = Utils.findRequiredViewAsType(source, R.id.et_profile1_existingpassword, "field 'fontEditTextExistingPassword'", FontEditText.class);
    target.fontEditTextNewPassword = Utils.findRequiredViewAsType(source, R.id.et_profile1_newpassword, "field 'fontEditTextNewPassword'", FontEditText.class);
    target.fontEditTextConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_profile1_confirmpassword, "field 'fontEditTextConfirmPassword'", FontEditText.class);
    // The button view is found once and used both for the updatePasswordBtn field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.updatepasswordBtn_fcp, "field 'updatePasswordBtn' and method 'onClick'");
    target.updatePasswordBtn = Utils.castView(view, R.id.updatepasswordBtn_fcp, "field 'updatePasswordBtn'", FontButton.class);
    updatePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // Throws on a repeat call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fontEditTextExistingPassword = null;
    target.fontEditTextNewPassword = null;
    target.fontEditTextConfirmPassword = null;
    target.updatePasswordBtn = null;

    // Removes the listener, which holds the fragment, before the view reference is dropped.
    updatePasswordView.setOnClickListener(null);
    updatePasswordView = null;
  }
}
