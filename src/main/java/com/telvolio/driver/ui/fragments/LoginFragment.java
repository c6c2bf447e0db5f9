/*
 * Shows the login form, checks the phone number and PIN, and sends them to DriverApi.login
 * together with the selected country calling code. onViewCreated styles the screen at once from
 * stored settings, or first fetches settings and styles it when the answer arrives through the
 * shared loginCallback. That same callback handles the login reply. On success it saves the driver
 * and company data, opens home, connects the socket and finishes the activity; otherwise it shows
 * a dialog chosen by the reply code. The view fields are valid only between ButterKnife.bind in
 * onCreateView and unbind in onDestroyView, so the callbacks check the activity and the view
 * before touching them.
 */
package com.telvolio.driver.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alianza.partner.R;
import com.telvolio.driver.DriverApp;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.MessageCallback;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.models.response.LoginResponse;
import com.telvolio.driver.ui.activities.LoginActivity;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.NetworkUtils;
import com.telvolio.driver.util.VisiblePasswordTransformation;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.hbb20.CountryCodePicker;

import org.apache.commons.lang3.StringUtils;

/*
 * <h1>Login Screen</h1>
 * <p>
 * in this screen user will we be able to login in app
 * <p>
 */
public class LoginFragment extends Fragment {

    @BindView(R.id.loginBtn)
    FontTextView loginBtn;
    @BindView(R.id.registerBtn)
    FontTextView registerBtn;
    @BindView(R.id.requestDemoBtn)
    FontTextView requestDemoBtn;
    @BindView(R.id.forgotPassTv)
    FontTextView forgotPassTv;
    @BindView(R.id.pinCodeTv)
    FontEditText pinCodeTv;
    @BindView(R.id.ccpLogin)
    CountryCodePicker ccpLogin;
    @BindView(R.id.ivShowPassword)
    ImageView ivShowPassword;
    @BindView(R.id.toolbarLine)
    View toolbarLine;
    @BindView(R.id.phoneNumberEt)
    FontEditText phoneNumberEt;

    /**
     * Set to 16 in onViewCreated and passed to AppUtils.setMaxLength, so the phone field accepts
     * at most 16 characters, not counting the country code.
     */
    private int maxPhoneLength;

    /**
     * Created in onViewCreated, so the settings fetch and the login request both come from the
     * same instance.
     */
    private DriverApi loginApi;
    private Unbinder unbinder;
    /**
     * Remains null until onViewCreated has run. Each callback returns early while it is null, so
     * an answer that arrives too early or after detachment is ignored.
     */
    private LoginActivity activity;
    /**
     * Starts false and is flipped on each tap of ivShowPassword. The first tap masks the PIN, the
     * second shows it again.
     */
    private boolean pinMasked = false;
    /**
     * One listener serves both the settings fetch (onBooleanResult) and the login request
     * (onLogin, onErrorWithCode). It applies the accent styling, shows error dialogs and finishes
     * a successful login.
     */
    private NoOpApiListener loginCallback = new NoOpApiListener() {
        @Override
        public void onBooleanResult(boolean result) {
            // This touches views directly with no runOnUiThread. It must be called on the UI
            // thread, as onViewCreated and DriverApi's answers do; once the view is unbound the
            // styling is skipped.
            super.onBooleanResult(result);
            DialogManager.INSTANCE.dismissDialog();
            // The loading dialog is dismissed before this check, so it closes even when the view
            // is already gone.
            if (activity == null || getView() == null) return;
            forgotPassTv.setTextColor(AppUtils.getAccentColor());
            loginBtn.setBackground(AppUtils.getDrawable(activity, R.drawable.background_round_corners_edittext));
            registerBtn.setBackground(AppUtils.getDrawable(activity, R.drawable.background_round_corners_edittext));
            requestDemoBtn.setBackground(AppUtils.getDrawable(activity, R.drawable.background_round_corners_edittext));
            toolbarLine.setBackground(AppUtils.getDrawable(activity, R.drawable.background_round_corners_edittext));

        }

        @Override
        public void onErrorWithCode(int code, final String message) {
            if (activity == null || getView() == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.dismissDialog();
                    // The retry dialog's button does not repeat the login. It clears the phone
                    // field's error and focus and opens ForgotPasswordFragment in containerView,
                    // the same steps as tapping forgotPassTv.
                    DialogManager.INSTANCE.showRetryDialog(activity, getString(R.string.java_txt_error), message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.hideKeyboard(activity);
                            phoneNumberEt.clearFocus();
                            phoneNumberEt.setError(null);
                            forgotPassTv.setError(null);
                            forgotPassTv.clearFocus();
                            activity.replaceFragment(new ForgotPasswordFragment(), getString(R.string.title_forgot_password), R.id.containerView);
                            DialogManager.INSTANCE.dismissDialog();
                        }
                    });
                }
            });
        }

        @Override
        public void onLogin(final LoginResponse response) {
            if (activity == null || getView() == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.dismissDialog();

                    // The driver, company name, company id, availability and login flag are all
                    // written before openHome runs and before the activity finishes. connectSocket
                    // is called after they are saved.
                    if (response.isSuccess()) {
                        Navigator.getInstance(getActivity()).ensureLocationService();
                        AppPreferences.saveDriverData(response.getUser());
                        AppPreferences.setCompanyName(response.getUser().getCompanyData().getName());
                        AppPreferences.setCompanyId(response.getUser().getCompanyData().get_id());
                        AppPreferences.setAvailableStatus(response.getUser().isAvailable());
                        AppPreferences.setLoginStatus(true);
                        Navigator.getInstance(getActivity()).openHome(true);
                        DriverApp.getInstance().connectSocket();
                        getActivity().finish();
                    } else if (response.getCode() == 600) {
                        // When the reply's link is empty, the app-update URL from stored
                        // settings is used instead. Stored settings must then be present.
                        if (StringUtils.isEmpty(response.getLink())) {
                            response.setLink(AppPreferences.getSettingsData().getSettings().getAppUpdateUrl());
                        }
                        DialogManager.INSTANCE.showAppUpdateDialog(activity, getString(R.string.update_app_txt), response.getMessage(), response.getLink());
                    } else if (response.getCode() == 900) {
                        if (response.getMessage().toLowerCase().contains("your license has expired")) {
                            DialogManager.INSTANCE.showInactiveAccountDialogWithAction(activity, response.getSupport(), response.getMessage());
                        } else {
                            DialogManager.INSTANCE.showAlertWithDismissCallback(activity, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                }
                            }, null, "", response.getMessage());
                        }
                    } else if (response.getCode() == 401) {
                        DialogManager.INSTANCE.showNonCancelableAlert(activity, getString(R.string.java_txt_error), response.getMessage());
                    } else {
                        // Every other failure code shows the same retry dialog as onErrorWithCode,
                        // whose button leads to the forgot-password screen.
                        DialogManager.INSTANCE.showRetryDialog(activity, getString(R.string.java_txt_error), response.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.hideKeyboard(activity);
                                phoneNumberEt.clearFocus();
                                phoneNumberEt.setError(null);
                                forgotPassTv.setError(null);
                                forgotPassTv.clearFocus();
                                activity.replaceFragment(new ForgotPasswordFragment(), getString(R.string.title_forgot_password), R.id.containerView);
                                DialogManager.INSTANCE.dismissDialog();
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * Runs the checks in order and stops at the first failure, placing the error and focus on that
     * field. For example, "0123456789" passes the length check but fails the leading-zero check.
     * With a valid number, a PIN of 5 characters fails, while 6 to 15 characters pass (16 fails).
     */
    private boolean validateInput() {
        if (phoneNumberEt.getText().toString().length() < 8) {
            phoneNumberEt.setError(getString(R.string.error_number_length));
            phoneNumberEt.requestFocus();
            return false;
        }
        // The number is sent after the country code, so a leading zero would sit right after that
        // code.
        if (phoneNumberEt.getText().toString().startsWith("0")) {
            phoneNumberEt.setError(getString(R.string.error_number_invalid));
            phoneNumberEt.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(pinCodeTv.getText().toString())) {
            pinCodeTv.setError(getString(R.string.error_password_length));
            pinCodeTv.requestFocus();
            return false;
        }
        if (pinCodeTv.getText().toString().length() < 6 || pinCodeTv.getText().toString().length() > 15) {
            pinCodeTv.setError(getString(R.string.error_password_length));
            pinCodeTv.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * An empty argument selects "US". Any other value selects the country that
     * AppUtils.getCountryNameCode reports for the activity.
     */
    public void setCountryCode(String countryNameCode) {
        if (StringUtils.isEmpty(countryNameCode) || countryNameCode.equals(""))
            ccpLogin.setCountryForNameCode("US");
        else
            ccpLogin.setCountryForNameCode(AppUtils.getCountryNameCode(activity));
    }

    /**
     * One handler serves all five buttons, which are told apart by view id; the ButterKnife
     * binding wires each of them to this method.
     */
    @OnClick({R.id.loginBtn, R.id.registerBtn, R.id.requestDemoBtn, R.id.forgotPassTv, R.id.ivShowPassword})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                // The connectivity check comes first, so while offline only a toast appears and
                // the fields are not validated.
                if (NetworkUtils.isOnline(activity)) {
                    if (validateInput()) {

                        // The token request is asynchronous and login does not wait for it. The
                        // token is stored only if the success listener runs, whether before or
                        // after the request below.
                        if (StringUtils.isEmpty(AppPreferences.getFcmRegistrationId())) {
                            FirebaseInstanceId.getInstance().getInstanceId()
                                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                        @Override
                                        public void onSuccess(InstanceIdResult instanceIdResult) {
                                            AppPreferences.setFcmRegistrationId(instanceIdResult.getToken());
                                            AppUtils.logDebug("LoginButton FCM_ID: ", instanceIdResult.getToken());
                                        }
                                    });
                        }

                        AppPreferences.setStatsApiCallRequired(true);
                        DialogManager.INSTANCE.showLoadingDialog(getActivity());
                        // The identifier is the picker's calling code with the typed number
                        // appended and no separator. For example, code "1" and "5551234567" give
                        // "15551234567". The loading dialog shown just before is closed by
                        // loginCallback.
                        loginApi.login(getActivity(), loginCallback, false, ccpLogin.getSelectedCountryCode() + phoneNumberEt.getText().toString(), pinCodeTv.getText().toString());
                    }
                } else {
                    DialogManager.INSTANCE.showToast(activity, getString(R.string.error_internet_connectivity));
                }
                break;
            case R.id.registerBtn:
                Navigator.getInstance(activity).openNumberVerification();
                break;
            case R.id.requestDemoBtn:
                // Opens an email composer addressed to fixed sales and contact addresses, with the
                // app name in the subject and a body of empty labelled fields for the user to fill
                // in.
                AppUtils.sendEmail(activity, "sales@company.example", "contact@company.example", "Request For Demo " + getResources().getString(R.string.app_name), "Full Name: \nCompany Name:\nEmail:\nphone #:\nCountry:\nState:\nCity:\nnumber of Drivers:\nWhich system you are currently using:\nwhat is your budget:\nmessage:");
                break;
            case R.id.forgotPassTv:
                AppUtils.hideKeyboard(activity);
                phoneNumberEt.clearFocus();
                phoneNumberEt.setError(null);
                forgotPassTv.setError(null);
                forgotPassTv.clearFocus();
                activity.replaceFragment(new ForgotPasswordFragment(), getString(R.string.title_forgot_password), R.id.containerView);
                break;
            case R.id.ivShowPassword:
                pinMasked = !pinMasked;
                // Passing null removes any transformation, so the PIN shows as plain text while
                // pinMasked is false.
                pinCodeTv.setTransformationMethod(pinMasked ? new PasswordTransformationMethod() : null);
                ivShowPassword.setImageDrawable(pinMasked ? activity.getResources().getDrawable(R.drawable.eye_inactive) : AppUtils.getDrawable(activity, R.drawable.eye_active));
                // Puts the cursor back at the end of the PIN after the display mode changes, so
                // the user keeps typing after the last character.
                pinCodeTv.setSelection(pinCodeTv.getText().toString().length());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // The Unbinder is stored so onDestroyView can clear the bound views, which makes later
        // callbacks see a null view and return early.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginApi = new DriverApi();
        // The cast requires this fragment to be hosted by LoginActivity. Any other host throws
        // ClassCastException here.
        activity = (LoginActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.title_login));
        phoneNumberEt.setTransformationMethod(new VisiblePasswordTransformation());

        if (StringUtils.isEmpty(AppPreferences.getFcmRegistrationId())) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            AppPreferences.setFcmRegistrationId(instanceIdResult.getToken());
                            AppUtils.logDebug("LoginFragment FCM_ID: ", instanceIdResult.getToken());
                        }
                    });
        }

        // Sets the phone field's length limit; validateInput separately requires a minimum of 8
        // digits.
        maxPhoneLength = 16;
        AppUtils.setMaxLength(phoneNumberEt, maxPhoneLength);
        setCountryCode(AppUtils.getCountryNameCode(activity));

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flags a leading zero while the user types. validateInput checks it again when
                // the login button is tapped, because this error does not block submission by
                // itself.
                if (phoneNumberEt.getText().toString().startsWith("0")) {
                    phoneNumberEt.setError(getString(R.string.error_number_invalid));
                    phoneNumberEt.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // When settings are already stored, the styling is applied at once by calling the callback
        // directly with false. Otherwise a loading dialog is shown and the fetch's answer applies
        // the styling through the same method and closes the dialog.
        if (AppPreferences.getSettingsData() != null && AppPreferences.getSettingsData().getSettings() != null) {
            loginCallback.onBooleanResult(false);
        } else {
            DialogManager.INSTANCE.showLoadingDialog(activity);
            loginApi.fetchSettings(activity, loginCallback);
        }
    }
}
