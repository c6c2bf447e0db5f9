/*
 * Connects the login layout to a LoginFragment. The constructor finds nine views in the given
 * root, assigns them to the fragment's fields, and sends clicks on five of them to the fragment's
 * single onClick method through debounced listeners. unbind, which may run only once, nulls all
 * nine fields and removes the five listeners, leaving the fragment with no view references.
 */
package com.telvolio.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;
import com.hbb20.CountryCodePicker;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; a null value means the bindings are already cleared and a
     * second unbind throws.
     */
    private LoginFragment target;

    /**
     * The five clickable views are kept here so unbind can remove their listeners; the other views
     * are only assigned to the fragment.
     */
    private View viewLoginBtn;

    private View viewRegisterBtn;

    private View viewRequestDemoBtn;

    private View viewForgotPassTv;

    private View viewIvShowPassword;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // Throws when pinCodeTv is missing or is not a FontEditText, naming the field in the
        // message, so a layout mismatch shows up as soon as the fragment view is created.
        target.pinCodeTv = Utils.findRequiredViewAsType(source, R.id.pinCodeTv, "field 'pinCodeTv'", FontEditText.class);
        view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", FontTextView.class);
        viewLoginBtn = view;
        // Every listener calls the same target.onClick, which tells the buttons apart with a
        // switch on view id. A new clickable id needs both a listener here and a matching case
        // there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onClick'");
        target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", FontTextView.class);
        viewRegisterBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.requestDemoBtn, "field 'requestDemoBtn' and method 'onClick'");
        target.requestDemoBtn = Utils.castView(view, R.id.requestDemoBtn, "field 'requestDemoBtn'", FontTextView.class);
        viewRequestDemoBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.forgotPassTv, "field 'forgotPassTv' and method 'onClick'");
        target.forgotPassTv = Utils.castView(view, R.id.forgotPassTv, "field 'forgotPassTv'", FontTextView.class);
        viewForgotPassTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'phoneNumberEt'", FontEditText.class);
        target.ccpLogin = Utils.findRequiredViewAsType(source, R.id.ccpLogin, "field 'ccpLogin'", CountryCodePicker.class);
        // ivShowPassword is bound like the buttons, so LoginFragment's mask toggle receives its
        // taps through the same debounced path.
        view = Utils.findRequiredView(source, R.id.ivShowPassword, "field 'ivShowPassword' and method 'onClick'");
        target.ivShowPassword = Utils.castView(view, R.id.ivShowPassword, "field 'ivShowPassword'", ImageView.class);
        viewIvShowPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // toolbarLine is taken as a plain View with no cast, so any view class with that id is
        // accepted.
        target.toolbarLine = Utils.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, LoginFragment's callbacks must not touch the fields; they check
        // getView() for null before doing so.
        target.pinCodeTv = null;
        target.loginBtn = null;
        target.registerBtn = null;
        target.requestDemoBtn = null;
        target.forgotPassTv = null;
        target.phoneNumberEt = null;
        target.ccpLogin = null;
        target.ivShowPassword = null;
        target.toolbarLine = null;

        // Each listener is removed before the reference to its view is dropped, so the detached
        // views no longer hold the listeners and, through them, the fragment.
        viewLoginBtn.setOnClickListener(null);
        viewLoginBtn = null;
        viewRegisterBtn.setOnClickListener(null);
        viewRegisterBtn = null;
        viewRequestDemoBtn.setOnClickListener(null);
        viewRequestDemoBtn = null;
        viewForgotPassTv.setOnClickListener(null);
        viewForgotPassTv = null;
        viewIvShowPassword.setOnClickListener(null);
        viewIvShowPassword = null;
    }
}
