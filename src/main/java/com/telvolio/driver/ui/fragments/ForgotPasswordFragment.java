/*
 * Shows a forgot-password screen inside LoginActivity where the driver picks a country and enters
 * a phone number, then sends a reset request. ButterKnife binds the views in onCreateView, and
 * onViewCreated then sets up the API client, the activity reference, the country and a
 * leading-zero check. A tap on send goes through onClick to DriverApi.forgotPassword with a
 * loading dialog showing. forgotPasswordCallback closes that dialog and either pops the screen and
 * shows a confirmation dialog, or reports the error.
 */
package com.telvolio.driver.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.NetworkUtils;
import com.telvolio.driver.util.VisiblePasswordTransformation;
import com.telvolio.driver.models.response.ForgotPasswordResponse;
import com.telvolio.driver.ui.activities.LoginActivity;
import com.telvolio.driver.widgets.FontEditText;
import com.hbb20.CountryCodePicker;

public class ForgotPasswordFragment extends Fragment {
    @BindView(R.id.phoneNumberEt)
    FontEditText phoneNumberEt;
    @BindView(R.id.sendBtn)
    Button sendBtn;
    @BindView(R.id.ivCrossIcon)
    ImageView crossImageview;
    @BindView(R.id.ccpLogin)
    CountryCodePicker ccpLogin;

    private int maxPhoneLength;
    private DriverApi forgotPasswordApi;

    private LoginActivity loginActivity;
    private Unbinder unbinder;

    // Uses the stored country code when one is present, otherwise falls back to US.
    public void setCountryCode(String countryNameCode) {
        // The non-empty branch reads the code again through AppUtils using loginActivity, so
        // loginActivity must already be assigned before this is called.
        if (!org.apache.commons.lang3.StringUtils.isEmpty(countryNameCode) && !countryNameCode.equals("")) {
            ccpLogin.setCountryForNameCode(AppUtils.getCountryNameCode(loginActivity));
        } else {
            ccpLogin.setCountryForNameCode("US");
        }
    }

    @OnClick({R.id.ivCrossIcon, R.id.sendBtn, R.id.phoneNumberEt})
    public void onClick(View view) {
        // One handler serves all three bound views, and the view id picks the branch.
        switch (view.getId()) {
            case R.id.phoneNumberEt:
                if (!phoneNumberEt.hasFocus()) {
                    phoneNumberEt.requestFocus();
                }
                break;
            case R.id.sendBtn:
                // The request is sent only when the network is up and AppUtils accepts the number,
                // so the loading dialog never opens for input that was rejected.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (AppUtils.isValidPhoneNumber(getActivity(), phoneNumberEt, ccpLogin)) {
                        DialogManager.INSTANCE.showLoadingDialog(getActivity());
                        // The number sent is the picker's digits joined to the trimmed input, so
                        // code "1" and " 5550100 " become "15550100".
                        forgotPasswordApi.forgotPassword(getActivity(), forgotPasswordCallback,
                                ccpLogin.getSelectedCountryCode() + phoneNumberEt.getText().toString().trim());
                    }
                } else {
                    DialogManager.INSTANCE.showToast(getActivity(), getString(R.string.error_internet_connectivity));
                }
                break;
            case R.id.ivCrossIcon:
                // Clearing the field does not reset the country picker.
                phoneNumberEt.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound view fields and click listeners, so handlers must not touch views
        // after this point, and a second unbind throws.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client and activity reference are created here, after binding, because onClick and
        // the callback both depend on them.
        forgotPasswordApi = new DriverApi();
        // The cast makes this fragment usable only inside LoginActivity, and any other host throws
        // ClassCastException.
        loginActivity = (LoginActivity) getActivity();
        loginActivity.setToolbarTitle(getString(R.string.title_forgot_password));
        loginActivity.showBackButton(true);

        phoneNumberEt.setTransformationMethod(new VisiblePasswordTransformation());
        sendBtn.setBackground(AppUtils.getDrawable(loginActivity, R.drawable.button_green));

        // This runs after loginActivity is set, which the non-empty branch of setCountryCode
        // needs.
        setCountryCode(AppUtils.getCountryNameCode(loginActivity));
        maxPhoneLength = 11;

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String number = phoneNumberEt.getText().toString();
                // A leading zero only marks the field with an error and keeps focus on it, and it
                // does not block sending by itself.
                if (number.startsWith("0")) {
                    phoneNumberEt.setError(getString(R.string.error_number_invalid));
                    phoneNumberEt.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private NoOpApiListener forgotPasswordCallback = new NoOpApiListener() {
        @Override
        public void onForgotPassword(ForgotPasswordResponse response) {
            // A response that arrives after the view is destroyed is ignored, so it cannot touch
            // views that are no longer bound.
            if (getView() != null) {
                DialogManager.INSTANCE.dismissDialog();
                if (response.isSuccess()) {
                    // The screen is popped first: login's return closes the dialog slot, so the success dialog follows.
                    getActivity().onBackPressed();
                    // This forces the pop to finish right away instead of on a later pass of the
                    // main loop, so the confirmation dialog opens on the login screen.
                    loginActivity.getSupportFragmentManager().executePendingTransactions();
                    DialogManager.INSTANCE.showForgotPasswordDialog(loginActivity);
                } else {
                    DialogManager.INSTANCE.showErrorSnackbar(getActivity(), sendBtn, response.getMessage());
                }
            }
        }

        @Override
        public void onErrorWithCode(int code, String error) {
            // Unlike onForgotPassword, this path has no view check, and it uses the kept activity
            // reference.
            DialogManager.INSTANCE.dismissDialog();
            AppUtils.showError(loginActivity, error);
        }
    };
}
