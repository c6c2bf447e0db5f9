/*
 * Drives the SMS code-entry screen, where a 60-second countdown starts as soon as the view is
 * created and the resend button appears when it ends. A code reaches the server in two ways: the
 * user submits it through verifyCode, or a receiver picks it up from an incoming SMS that holds a
 * five-digit word. That receiver is registered in onResume and removed in onPause. Both paths and
 * the resend request share one DriverApi and one listener; each request first shows a progress
 * dialog, and the answer dismisses it. A verified code marks the phone as verified, opens
 * registration and finishes the host activity, while errors become toasts.
 */
package com.telvolio.driver.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.apache.commons.lang3.StringUtils;

import com.alianza.partner.R;
import com.telvolio.driver.api2.ApiListener;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.util.ApiKeys;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.NetworkUtils;
import com.telvolio.driver.models.response.VerifyCodeResponse;
import com.telvolio.driver.models.response.VerifyNumberResponse;
import com.telvolio.driver.ui.activities.NumberVerificationActivity;
import com.telvolio.driver.widgets.FontButton;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;

public class CodeVerificationFragment extends Fragment {

    /**
     * Host activity, cast in onCreateView; callbacks use it for toasts, dialogs and posting to the
     * UI thread, so the host must be a NumberVerificationActivity.
     */
    private NumberVerificationActivity activity;
    /**
     * Created in onViewCreated, so the receiver and click paths expect the view to exist before
     * they fire.
     */
    private DriverApi verificationService;

    /**
     * tickCount counts 100 ms ticks within the current second; secondsLeft is the value shown in
     * counterTv. Both are reset by every startCountdown.
     */
    private int tickCount = 0, secondsLeft = 60;
    /**
     * Held so a running countdown can be cancelled before a new one starts or when the view is
     * destroyed.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.verificationCodeEt_1)
    FontEditText verificationCodeEt;
    @BindView(R.id.counterTv)
    FontTextView counterTv;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.resendCodeBtn)
    FontButton resendCodeBtn;

    private Unbinder unbinder;

    /**
     * Active between onResume and onPause; reads only the first message part of each received SMS
     * and, if it contains a five-digit word, fills the field and submits the code without any user
     * action.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {

                SmsMessage smsMessage = null;
                try {
                    // KitKat and later parse the intent through the Telephony helper; older
                    // versions build the message from the raw PDU array in the extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                        smsMessage = msgs[0];
                    } else {
                        Bundle bundle = intent.getExtras();           //---get the SMS message passed in---
                        if (bundle != null) {        //---retrieve the SMS message received---
                            Object[] pdus = (Object[]) bundle.get("pdus");
                            if (pdus != null) {
                                smsMessage = SmsMessage.createFromPdu((byte[]) pdus[0]);
                            }
                        }
                    }

                    if (smsMessage != null) {
                        // Stored in a shared static field; an empty result means no code was found
                        // in the body, and nothing is sent.
                        ApiKeys.smsVerificationCode = extractCode(smsMessage.getMessageBody());
                        if (!ApiKeys.smsVerificationCode.isEmpty()) {
                            verificationCodeEt.setText(ApiKeys.smsVerificationCode);

                            DialogManager.INSTANCE.showProgress(activity);
                            // Uses the same listener as manual entry, so success and error
                            // handling are identical for both paths.
                            verificationService.verifyCode(activity, verificationCallback, ApiKeys.smsVerificationCode);
                        }
                    }

                } catch (Exception e) {
                    // Any parse or view failure is printed, and the SMS is otherwise ignored.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Every callback moves to the UI thread before touching views or the progress dialog; a resend
     * or error answered after the view is gone is dropped.
     */
    private ApiListener verificationCallback = new NoOpApiListener() {
        @Override
        public void onVerifyNumber(VerifyNumberResponse response) {
            // A resend answered after the view is gone (unbound fields) is dropped.
            if (activity == null || getView() == null)
                return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.dismissProgress();

                    // Hiding the button and restarting the countdown puts the screen back in its
                    // first-display state, with the field cleared.
                    resendCodeBtn.setVisibility(View.GONE);
                    startCountdown();
                    AppUtils.showToast(activity, getString(R.string.verification_code_sent));
                }
            });
        }

        @Override
        public void onErrorWithCode(int failureCode, String message) {
            if (activity == null || getView() == null)
                return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.dismissProgress();
                    showVerificationError(message);
                }
            });
        }

        // Success ends this screen: navigation to registration starts, the verified flag is saved
        // and the host activity finishes.
        @Override
        public void onVerifyCode(VerifyCodeResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.dismissProgress();
                    AppUtils.showToast(activity, response.getMessage());
                    Navigator.getInstance(activity).openRegister();
                    AppPreferences.setPhoneNumberVerified(true);
                    activity.finish();
                }
            });
        }
    };

    /**
     * Re-requests a code for the phone number saved in AppPreferences; the answer arrives in
     * onVerifyNumber or onErrorWithCode.
     */
    private void resendCode() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            DialogManager.INSTANCE.showProgress(activity);
            verificationService.verifyNumber(activity, verificationCallback, AppPreferences.getPhone());
        } else {
            AppUtils.showToast(activity, getString(R.string.internet_error));
        }
    }

    /**
     * Bound through the generated view binding, which wraps it in a debouncing listener.
     */
    @OnClick({R.id.resendCodeBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resendCodeBtn:
                resendCode();
                break;
        }
    }

    /**
     * Accepts exactly five characters; any other length, including empty, sets an error on the
     * field and focuses it. Digits are not checked here.
     */
    private boolean isCodeValid() {
        if (StringUtils.isEmpty(verificationCodeEt.getText().toString())
                || verificationCodeEt.getText().toString().length() != 5) {
            verificationCodeEt.setError(getString(R.string.error_field_ver_code));
            verificationCodeEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Sets the header title, clears the field and cancels any previous timer before starting a new
     * one, so two timers never update counterTv at once.
     */
    private void startCountdown() {
        activity.setHeaderTitle(getString(R.string.code_var_title));
        clearCodeField();
        cancelCountdown();

        tickCount = 0;
        secondsLeft = 60;
        // 60000 ms in total at 100 ms intervals, about 600 ticks; the display changes once per ten
        // ticks.
        countDownTimer = new CountDownTimer(60000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks every 100 ms; every 10 ticks one second has passed
                tickCount++;
                if (tickCount == 10) {
                    tickCount = 0;

                    secondsLeft--;
                    counterTv.setVisibility(View.VISIBLE);
                    // After the first ten ticks secondsLeft drops from 60 to 59 and shows 0:59; at
                    // 9 it is padded to 0:09.
                    if (secondsLeft < 10) {
                        counterTv.setText("0:0" + secondsLeft);
                    } else {
                        counterTv.setText("0:" + secondsLeft);
                    }
                }
            }

            @Override
            public void onFinish() {
                secondsLeft = 0;
                counterTv.setText("0:00");
                resendCodeBtn.setVisibility(View.VISIBLE);
                counterTv.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    /**
     * The null check lets this run after unbind, when the binding has cleared the field.
     */
    private void clearCodeField() {
        if (verificationCodeEt != null) {
            verificationCodeEt.getText().clear();
        }
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // Returns the first 5-digit word of the message, or an empty string
    private String extractCode(String text) {
        // Words are split on single spaces only, so a code attached to punctuation, such as
        // 12345., or separated by a newline does not match; a length of 5 plus \d+ means exactly
        // five digits.
        for (String part : text.split(" ")) {
            if (part.length() == 5 && part.matches("\\d+")) {
                return part;
            }
        }
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Binding here gives the fields their values before onViewCreated and onResume use them;
        // unbinder is kept for onDestroyView.
        View view = layoutInflater.inflate(R.layout.code_verification_fragment, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);

        activity = (NumberVerificationActivity) getActivity();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissing first keeps a progress dialog from outliving the view; after unbind the
        // fields are null, so clearCodeField relies on its null check.
        DialogManager.INSTANCE.dismissProgress();
        super.onDestroyView();
        unbinder.unbind();
        cancelCountdown();
        clearCodeField();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume.
        getActivity().unregisterReceiver(smsReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registered only while the fragment is resumed, so SMS codes are handled only while this
        // screen is in front.
        IntentFilter intentFilter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        getActivity().registerReceiver(smsReceiver, intentFilter);

        // Focuses the code field and asks for the soft keyboard each time the screen resumes.
        verificationCodeEt.requestFocus();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(verificationCodeEt, InputMethodManager.SHOW_IMPLICIT);

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created once the view exists and reused for every request from this fragment.
        verificationService = new DriverApi();

        activity.setToolbarTitle(getString(R.string.code_var_title));
        // Submit stays disabled until the text watcher sees exactly five characters.
        activity.setSubmitEnabled(false);

        ivIcon.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.smartphone));

        resendCodeBtn.setVisibility(View.GONE);
        resendCodeBtn.setBackground(AppUtils.getDrawable(activity, R.drawable.button_green));

        clearCodeField();

        verificationCodeEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets the touch continue to normal EditText handling after focus
                // has been forced.
                verificationCodeEt.setFocusableInTouchMode(true);
                verificationCodeEt.setFocusable(true);
                verificationCodeEt.requestFocus();

                return false;
            }
        });

        verificationCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action only hides the keyboard; returning true consumes the action,
                // so it does not submit the code.
                AppUtils.hideKeyboard(activity, verificationCodeEt);
                return true;
            }
        });

        verificationCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the host's submit control only at length 5, the same length isCodeValid
                // requires.
                if (verificationCodeEt.getText().length() == 5) {
                    activity.setSubmitEnabled(true);
                } else {
                    activity.setSubmitEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Runs on every view creation, so a recreated view restarts the full 60 seconds with the
        // resend button hidden.
        startCountdown();
    }

    /**
     * Show verification error message
     *
     * @param error error message returned by the server
     */
    public void showVerificationError(String error) {
        // Matches the server text "Invalid Code" exactly, case-sensitive, and replaces it with a
        // localized message; any other message is shown as is.
        switch (error) {
            case "Invalid Code":
                AppUtils.showToast(activity, getString(R.string.codeverification_error_toast_msg));
                break;

            default:
                AppUtils.showToast(activity, error);
                break;
        }
    }

    /**
     * Validates the entered code and sends it for verification
     */
    public void verifyCode() {
        // The network is checked before validation, so offline input shows only the connection
        // toast; the trimmed text is what gets sent.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (isCodeValid()) {
                DialogManager.INSTANCE.showProgress(activity);
                verificationService.verifyCode(activity, verificationCallback, verificationCodeEt.getText().toString().trim());
            }
        } else {
            AppUtils.showToast(activity, getString(R.string.internet_error));
        }
    }
}
