/*
 * Connects ProfileFragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id, failing with an exception that names the field if it is
 * absent or of the wrong type, and attaches debouncing listeners that forward taps on the photo,
 * update-password and logout views to the fragment's onClick. Those three views are kept so unbind
 * can detach their listeners after nulling the fragment's fields.
 */
package com.telvolio.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.FontButton;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private ProfileFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewProfileImage;

  private View viewUpdatePassword;

  private View viewLogout;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.uploadImage = Utils.findRequiredViewAsType(source, R.id.uploadImage, "field 'uploadImage'", ImageView.class);
    // Views that are both a field and a click source are found once and then cast, so the same
    // view gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.imageViewProfile, "field 'profileImageView' and method 'onClick'");
    target.profileImageView = Utils.castView(view, R.id.imageViewProfile, "field 'profileImageView'", CircularImageView.class);
    viewProfileImage = view;
    // DebouncingOnClickListener drops a second tap that arrives before the main thread has
    // finished the first, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fontEditTextFirstName = Utils.findRequiredViewAsType(source, R.id.et_profile1_name, "field 'fontEditTextFirstName'", FontEditText.class);
    target.fontEditTextLastName = Utils.findRequiredViewAsType(source, R.id.et_profile1_lname, "field 'fontEditTextLastName'", FontEditText.class);
    target.fontEditTextPhoneno = Utils.findRequiredViewAsType(source, R.id.et_profile1_phoneno, "field 'fontEditTextPhoneno'", FontEditText.class);
    target.fontEditTextEmail = Utils.findRequiredViewAsType(source, R.id.et_profile1_email, "field 'fontEditTextEmail'", FontEditText.class);
    target.fontEditTextProfilePassword = Utils.findRequiredViewAsType(source, R.id.et_profile1_password, "field 'fontEditTextProfilePassword'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_updatepassword_fp, "field 'tvUpdatePassword' and method 'onClick'");
    target.tvUpdatePassword = Utils.castView(view, R.id.tv_updatepassword_fp, "field 'tvUpdatePassword'", FontTextView.class);
    viewUpdatePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fontEditTextAddress = Utils.findRequiredViewAsType(source, R.id.et_profile1_address, "field 'fontEditTextAddress'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.logoutBtn_fp, "field 'logoutBtn' and method 'onClick'");
    target.logoutBtn = Utils.castView(view, R.id.logoutBtn_fp, "field 'logoutBtn'", FontButton.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes any later unbind throw instead of clearing the fields a
    // second time.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadImage = null;
    target.profileImageView = null;
    target.fontEditTextFirstName = null;
    target.fontEditTextLastName = null;
    target.fontEditTextPhoneno = null;
    target.fontEditTextEmail = null;
    target.fontEditTextProfilePassword = null;
    target.tvUpdatePassword = null;
    target.fontEditTextAddress = null;
    target.logoutBtn = null;

    // Removing the listeners stops these views from holding a reference to the fragment.
    viewProfileImage.setOnClickListener(null);
    viewProfileImage = null;
    viewUpdatePassword.setOnClickListener(null);
    viewUpdatePassword = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
