/*
 * Collects and checks a phone number, then asks the server to verify it. The country picker keeps
 * countryCode current, setupViews wires the focus, keyboard and text listeners, and the done key
 * runs submitPhoneNumber. After validation a confirmation dialog shows the full number, and
 * confirming it shows a loading dialog and calls verifyNumber. On success the screen swaps to the
 * code-entry fragment. A 409 reply sends the user to login and closes the activity, and other
 * errors show the server's message.
 */
package com.telvolio.driver.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alianza.partner.R;
import com.telvolio.driver.api2.ApiListener;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.models.data.PilotData;
import com.telvolio.driver.models.response.VerifyNumberResponse;
import com.telvolio.driver.ui.activities.NumberVerificationActivity;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.NetworkUtils;
import com.telvolio.driver.util.VisiblePasswordTransformation;
import com.telvolio.driver.widgets.FontEditText;
import com.hbb20.CountryCodePicker;

import org.apache.commons.lang3.StringUtils;

public class NumberVerificationFragment extends Fragment {
  private Unbinder unbinder;
  private NumberVerificationActivity activity;
  PilotData pilotData;
  private DriverApi driverApi;
  private CodeVerificationFragment codeVerificationFragment;
  /**
   * Holds digits only, without a plus sign. It is overwritten from the picker in onCreateView, so
   * "1" holds only until then.
   */
  private String countryCode = "1";

  @BindView(R.id.ccp)
  CountryCodePicker ccp;
  @BindView(R.id.customSpinner)
  Spinner customSpinner;
  @BindView(R.id.mainScrollView)
  ScrollView mainScrollView;
  @BindView(R.id.phoneNumberEt)
  FontEditText phoneNumberEt;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.phone_number_verification_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);
    activity = (NumberVerificationActivity) getActivity();
    pilotData = AppPreferences.getDriverData();
    // Read once here and refreshed by the listener whenever the picker reports a selection.
    countryCode = ccp.getSelectedCountryCode();
    ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
      @Override
      public void onCountrySelected() {
        countryCode = ccp.getSelectedCountryCode();
      }
    });
    return view;
  }

  private void setupViews() {
    // Picks the picker's starting country from the device's country ISO, or falls back to US when
    // that ISO is empty.
    selectCountry(AppUtils.getCountryIso(activity));
    phoneNumberEt.setTransformationMethod(new VisiblePasswordTransformation());
    phoneNumberEt.requestFocus();
    driverApi = new DriverApi();
    // Touching the field makes it focusable again after a successful verification turned focus
    // off. Returning false lets the touch reach the field as usual.
    phoneNumberEt.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        phoneNumberEt.setFocusable(true);
        phoneNumberEt.setFocusableInTouchMode(true);
        return false;
      }
    });
    phoneNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action submits, and other editor actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          submitPhoneNumber();
          return true;
        }
        return false;
      }
    });

    phoneNumberEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
    // A leading zero is flagged while typing, so "0712" shows the invalid-number error as soon as
    // the 0 is entered. The text itself is kept.
    if (StringUtils.isNotEmpty(phoneNumberEt.getText().toString())) {
      if (phoneNumberEt.getText().toString().startsWith("0")) {
        phoneNumberEt.setError(getString(R.string.error_number_invalid));
        phoneNumberEt.requestFocus();
      }
    }
  }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    AppUtils.setupScrollView(mainScrollView);
  }

  /**
   * Length is checked first, so a short number starting with 0 gets the length error. For example,
   * "0712345" (7 chars) fails on length, while "07123456" fails on the leading zero.
   */
  private boolean validatePhoneNumber() {
    if (phoneNumberEt.getText().toString().length() < 8) {
      phoneNumberEt.setError(getString(R.string.error_number_length));
      phoneNumberEt.requestFocus();
      return false;
    } else if (phoneNumberEt.getText().toString().startsWith("0")) {
      phoneNumberEt.setError(getString(R.string.error_number_invalid));
      phoneNumberEt.requestFocus();
      return false;
    } else {
      return true;
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews();
  }

  @OnClick(R.id.ivCrossIcon)
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ivCrossIcon:
        phoneNumberEt.setText("");
        break;
    }
  }

  public void submitPhoneNumber() {
    // Validation runs only after the network check passes, so when offline no error is shown and
    // nothing is sent.
    if (NetworkUtils.isNetworkConnected(activity) && validatePhoneNumber()) {
      AppUtils.hideKeyboard(activity, phoneNumberEt);
      // The stored forms have no plus: code "44" and "12345678" are saved as "4412345678", while
      // the dialog shows "+4412345678".
      AppPreferences.setPhone(countryCode + phoneNumberEt.getText().toString());
      AppPreferences.setCountryCode(countryCode);
      DialogManager.INSTANCE.showPhoneVerificationDialog(activity,
          "+" + countryCode + phoneNumberEt.getText().toString(), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          pilotData.setRating("0");
          DialogManager.INSTANCE.dismissDialog();
          DialogManager.INSTANCE.showLoadingDialog(activity);
          // The number is read again when the user confirms and is trimmed here, unlike the copy
          // saved in preferences.
          driverApi.verifyNumber(activity, verifyCallback, countryCode + phoneNumberEt.getText().toString().trim());
        }
      });
    }
  }

  private ApiListener verifyCallback = new NoOpApiListener() {

    @Override
    public void onVerifyNumber(final VerifyNumberResponse response) {
      // Replies that arrive after the view is gone are dropped, since the fields they touch are
      // null by then.
      if (activity == null || getView() == null) return;

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          codeVerificationFragment = new CodeVerificationFragment();
          // Focus is removed from the number before the code-entry fragment replaces this one, and
          // the touch listener restores it.
          phoneNumberEt.setFocusable(false);
          phoneNumberEt.setFocusableInTouchMode(false);
          phoneNumberEt.clearFocus();
         DialogManager.INSTANCE.dismissDialog();
          AppUtils.showToast(activity, getString(R.string.verification_code_sent));
          activity.replaceFragment(codeVerificationFragment,
              getString(R.string.toolbar_title_phone_verification), R.id.contentFrame);
        }
      });
    }

    @Override
    public void onErrorWithCode(final int code, final String message) {
      if (activity == null || getView() == null) return;

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // 409: the number is already registered
          if (code == 409) {
            DialogManager.INSTANCE.dismissDialog();
            AppUtils.showToast(activity, getString(R.string.phonenumber_toast_txt_exists));
            // The activity finishes after opening login, so pressing back does not return to this
            // screen.
            Navigator.getInstance(activity).openLogin();
            activity.finish();
          } else {
            DialogManager.INSTANCE.dismissDialog();
            AppUtils.showToast(activity, message);
          }
        }
      });
    }
  };

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  public void selectCountry(String countryNameCode) {
    if (!StringUtils.isEmpty(countryNameCode) && countryNameCode != "")
      ccp.setCountryForNameCode(AppUtils.getCountryIso(activity));
    else
      ccp.setCountryForNameCode("US");
  }
}
