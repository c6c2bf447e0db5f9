/*
 * Wires CreateProfileFragment's annotated fields to views in its inflated layout, and routes
 * clicks on the profile image and the terms tick image to the fragment's onClick. Each required
 * view is found by id and cast to the field's type; a missing view, or one of another type, fails
 * with the quoted description. The two clickable views are also kept here so unbind can detach
 * their listeners. unbind nulls every bound field and works once; a second call throws.
 */
package com.telvolio.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.FontEditText;

import me.grantland.widget.AutofitTextView;

public class CreateProfileFragment_ViewBinding implements Unbinder {
    private CreateProfileFragment target;
    private View profileImageView;
    private View termConditionView;

    public CreateProfileFragment_ViewBinding(CreateProfileFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imageViewProfile, "field 'mProfileImg' and method 'onClick'");
        target.mProfileImg = Utils.castView(view, R.id.imageViewProfile, "field 'mProfileImg'", CircularImageView.class);
        profileImageView = view;
        // Uses ButterKnife's debouncing listener, which forwards to the fragment's onClick; that
        // method switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_name, "field 'mNameEt'", FontEditText.class);
        target.mLNameEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_lname, "field 'mLNameEt'", FontEditText.class);
        target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_email, "field 'mEmailEt'", FontEditText.class);
        target.mAddressEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_address, "field 'mAddressEt'", FontEditText.class);
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_profile1_password, "field 'mPasswordEt'", FontEditText.class);
        target.privacyPolicyTv = Utils.findRequiredViewAsType(source, R.id.privacyPolicyTv, "field 'privacyPolicyTv'", AutofitTextView.class);
        view = Utils.findRequiredView(source, R.id.termConditionImageview, "field 'termConditionIv' and method 'onClick'");
        target.termConditionIv = Utils.castView(view, R.id.termConditionImageview, "field 'termConditionIv'", ImageView.class);
        termConditionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.uploadImage = Utils.findRequiredViewAsType(source, R.id.uploadImage, "field 'uploadImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        CreateProfileFragment target = this.target;
        // Clearing target first means a repeated unbind throws instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProfileImg = null;
        target.mNameEt = null;
        target.mLNameEt = null;
        target.mEmailEt = null;
        target.mAddressEt = null;
        target.mPasswordEt = null;
        target.privacyPolicyTv = null;
        target.termConditionIv = null;
        target.uploadImage = null;

        // Removing the listeners stops the views from holding anonymous listeners that still
        // capture the fragment.
        profileImageView.setOnClickListener(null);
        profileImageView = null;
        termConditionView.setOnClickListener(null);
        termConditionView = null;
    }
}
