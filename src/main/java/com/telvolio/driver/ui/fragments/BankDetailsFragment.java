/*
 * Collects a driver's bank name, account number, routing number and date of birth, checks them,
 * and sends them as part of a new registration or as a profile update, depending on which activity
 * hosts the fragment. onCreateView stores the host and binds the views. onViewCreated then
 * relabels fields from stored settings, sets up the toolbar, prefills the fields in the profile
 * case and creates the API client. submit is called from outside: it runs validateInput, copies
 * the fields into the host's register data object and starts the matching request behind a loading
 * dialog. One of the two listeners then dismisses that dialog and reports the result.
 */
package com.telvolio.driver.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.VisiblePasswordTransformation;
import com.telvolio.driver.models.response.RegisterResponse;
import com.telvolio.driver.models.response.UpdateProfileResponse;
import com.telvolio.driver.ui.activities.ProfileActivity;
import com.telvolio.driver.ui.activities.RegisterActivity;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;

public class BankDetailsFragment extends Fragment {
    /**
     * Host stored in onCreateView; the callbacks and dialogs use this reference rather than
     * calling getActivity again.
     */
    private Activity activity;

    /**
     * Assigned at the end of onViewCreated, so submit can only send a request after the view has
     * been created.
     */
    private DriverApi apiClient;
    /**
     * Keeps its layout text unless stored settings supply a non-empty account name in
     * onViewCreated.
     */
    @BindView(R.id.tvAccountNameLabel)
    FontTextView tvAccountNameLabel;

    /**
     * Keeps its layout text unless stored settings supply a non-empty route name in onViewCreated.
     */
    @BindView(R.id.tvRoutingNoLabel)
    FontTextView tvRoutingNoLabel;

    public BankDetailsFragment() {
    }

    @BindView(R.id.et_profile4_bank_name)
    FontEditText mBankNameEt;

    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    @BindView(R.id.et_profile4_sort_code)
    FontEditText mSortCodeEt;

    @BindView(R.id.et_profile4_account_no)
    FontEditText mAccountNoEt;

    @BindView(R.id.et_profile4_routing_no)
    FontEditText mRoutingNoEt;

    /**
     * Filled only by the date picker, in yyyy-MM-dd form, or by the profile prefill; validateInput
     * only requires it to be non-empty.
     */
    @BindView(R.id.et_profile4_dateofbirth)
    FontTextView mDateofBirth;

    /**
     * Handles the profile update. A successful response dismisses the loading dialog and shows the
     * success dialog; a refused one dismisses it and shows the server's message.
     */
    private NoOpApiListener profileCallback = new NoOpApiListener() {


        @Override
        public void onErrorWithCode(int code, final String errorMessage) {
            super.onErrorWithCode(code, errorMessage);
            // Dismisses the loading dialog that submit showed before the error text is displayed.
            DialogManager.INSTANCE.dismissDialog();
            AppUtils.showMessage(activity, errorMessage);
        }

        @Override
        public void onUpdateProfile(final UpdateProfileResponse response) {

            if (response.isSuccess()) {
                // Writes back the driver data already held in preferences. The ProfileActivity
                // cast that follows holds because submit passes this listener only from its
                // ProfileActivity branch.
                AppPreferences.saveDriverData(AppPreferences.getDriverData());
                ((ProfileActivity) getActivity()).showEmptyRightButton();
                DialogManager.INSTANCE.dismissDialog();
                // Pressing the success dialog's button logs the driver out through
                // AppUtils.logout; the server message is shown as well.
                DialogManager.INSTANCE.showSignupSuccessDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.logout(activity);
                    }
                });
                AppUtils.showMessage(activity, response.getMessage());
            } else {
                DialogManager.INSTANCE.dismissDialog();
                AppUtils.showMessage(activity, response.getMessage());
            }
        }
    };

    /**
     * Handles the request sent from the RegisterActivity branch of submit. onRegister shows the
     * success dialog without checking the response; its button opens the login screen and finishes
     * the host activity. An error re-enables the host's right button and shows the message.
     */
    private NoOpApiListener registerCallback = new NoOpApiListener() {
        @Override
        public void onRegister(final RegisterResponse response) {
            DialogManager.INSTANCE.dismissDialog();
            DialogManager.INSTANCE.showSignupSuccessDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.getInstance(activity).openLogin();
                    activity.finish();

                }
            });
        }

        @Override
        public void onErrorWithCode(int code, final String errorMessage) {
            DialogManager.INSTANCE.dismissDialog();

            // submit disabled this button before sending a registration, so it must be turned back
            // on here or the user could not resubmit after an error.
            if (getActivity() instanceof RegisterActivity)
                ((RegisterActivity)getActivity()).rightTextView.setEnabled(true);
            else if(getActivity() instanceof ProfileActivity )
                ((ProfileActivity)getActivity()).rightTextView.setEnabled(true);
            AppUtils.showMessage(activity, errorMessage);
        }
    };


    /**
     * Checks the fields from top to bottom and stops at the first failure, giving that field the
     * error and the focus, so only one error shows at a time. Length bounds are inclusive: bank
     * name 3 to 25, account 6 to 15, routing 4 to 10 characters. Each empty check comes before its
     * length check, so a blank bank name gets error_field_empty while a 2-character one gets
     * error_bankname_length.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(mBankNameEt.getText().toString())) {
            mBankNameEt.setError(getString(R.string.error_field_empty));
            mBankNameEt.requestFocus();
            return false;
        } else if (mBankNameEt.getText().toString().length() < 3 || mBankNameEt.getText().toString().length() > 25) {
            mBankNameEt.setError(getString(R.string.error_bankname_length));
            mBankNameEt.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(mAccountNoEt.getText().toString())) {
            mAccountNoEt.setError(getString(R.string.error_field_empty));
            mAccountNoEt.requestFocus();
            return false;
        } else if (mAccountNoEt.getText().toString().length() < 6 || mAccountNoEt.getText().toString().length() > 15) {
            mAccountNoEt.setError(getString(R.string.error_account_length));
            mAccountNoEt.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(mRoutingNoEt.getText().toString())) {
            mRoutingNoEt.setError(getString(R.string.error_field_empty));
            mRoutingNoEt.requestFocus();
            return false;
        }
        else if (mRoutingNoEt.getText().toString().length() < 4 || mRoutingNoEt.getText().toString().length() > 10) {
            mRoutingNoEt.setError(getString(R.string.error_rfc_length));
            mRoutingNoEt.requestFocus();
            return false;
        }
        else if (StringUtils.isEmpty(mDateofBirth.getText().toString())) {
            mDateofBirth.setError(getString(R.string.error_field_empty));
            mDateofBirth.requestFocus();
            return false;
        }
        else {
            return true;
        }

    }

    /**
     * Last picked date with a one-based month, written in onDateSet; all three start at 0 as int
     * fields, whatever the initializer.
     */
    private int dayOfMonth, month, year = 0;

    /**
     * Opens a picker starting at the date AppUtils reports. The month passed is
     * AppUtils.getMonth() minus one because DatePickerDialog months are zero-based.
     */
    private void showDatePicker() {
        DialogManager.INSTANCE.showDatePickerWithLimit(
                activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year,
                                          int monthOfYear,
                                          int dayOfMonth) {

                        // Builds yyyy-MM-dd with zero padding and shifts the month up by one. For
                        // example, year 1990, monthOfYear 0 and day 5 give "1990-01-05", while
                        // monthOfYear 11 and day 25 give "1990-12-25".
                        mDateofBirth.setText(year + "-" + ((monthOfYear + 1) <= 9 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1)) + "-" + (dayOfMonth <= 9 ? "0" + dayOfMonth : "" + dayOfMonth));
                        BankDetailsFragment.this.dayOfMonth = dayOfMonth;
                        BankDetailsFragment.this.month = monthOfYear + 1;
                        BankDetailsFragment.this.year = year;

                    }
                },
                AppUtils.getYear(),
                AppUtils.getMonth() - 1,
                AppUtils.getDay(), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the picker dismisses whatever dialog DialogManager is
                        // tracking.
                        DialogManager.INSTANCE.dismissDialog();
                    }
                }, false);


    }

    /**
     * The binding class attaches this to the date field, so a tap on the date text opens the
     * picker; the switch handles only that id.
     */
    @OnClick(R.id.et_profile4_dateofbirth)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_profile4_dateofbirth:

                showDatePicker();
                break;

        }


    }

    /**
     * Does nothing if validation fails. Otherwise the fields and the stored coordinates go into
     * the host's register data, and registerDriver or updateDriverProfile is called depending on
     * the host. A host of any other type sends nothing. onViewCreated must have run first, because
     * it assigns apiClient.
     */
    public void submit() {

        if (validateInput()) {


            // Disabling the right button first stops a second registration while this one is
            // pending. The coordinates are turned into text by concatenating them with an empty
            // string.
            if (getActivity() instanceof RegisterActivity) {
                ((RegisterActivity)getActivity()).rightTextView.setEnabled(false);
                ((RegisterActivity)getActivity()).getRegisterData().setBName(mBankNameEt.getText().toString());
                ((RegisterActivity)getActivity()).getRegisterData().setANo(mAccountNoEt.getText().toString());
                ((RegisterActivity)getActivity()).getRegisterData().setRoutingNo(mRoutingNoEt.getText().toString());
                ((RegisterActivity)getActivity()).getRegisterData().setDateOfBirth(mDateofBirth.getText().toString());
                ((RegisterActivity)getActivity()).getRegisterData().setLng(""+AppPreferences.getLongitude());
                ((RegisterActivity)getActivity()).getRegisterData().setLat(""+AppPreferences.getLatitude());
                // registerCallback dismisses this dialog on success and on error.
                DialogManager.INSTANCE.showLoadingDialog(activity);
                apiClient.registerDriver(activity, registerCallback, ((RegisterActivity)getActivity()).getRegisterData());

            }
            else if (getActivity() instanceof ProfileActivity ) {
                ((ProfileActivity)getActivity()).getRegisterData().setBName(mBankNameEt.getText().toString());
                ((ProfileActivity)getActivity()).getRegisterData().setANo(mAccountNoEt.getText().toString());
                ((ProfileActivity)getActivity()).getRegisterData().setRoutingNo(mRoutingNoEt.getText().toString());
                ((ProfileActivity)getActivity()).getRegisterData().setLng(""+AppPreferences.getLongitude());
                ((ProfileActivity)getActivity()).getRegisterData().setLat(""+AppPreferences.getLatitude());
                ((ProfileActivity)getActivity()).getRegisterData().setDateOfBirth(mDateofBirth.getText().toString());
                // profileCallback dismisses this dialog on success, on refusal and on error.
                DialogManager.INSTANCE.showLoadingDialog(activity);
                apiClient.updateDriverProfile(activity, profileCallback, ((ProfileActivity)getActivity()).getRegisterData());

            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before binding so the listeners and dialogs have the host even when called later.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_bank_details, container, false);
        // Fills the @BindView fields and attaches the date click listener through
        // BankDetailsFragment_ViewBinding.
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismisses a loading or picker dialog so it does not outlive the fragment's view.
        DialogManager.INSTANCE.dismissDialog();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivIcon.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.bank_icon));
        // Uppercases letters as the bank name is typed, and also in the text prefilled later
        // through setText.
        mBankNameEt.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        // A single transformation instance is shared by the account and routing fields.
        VisiblePasswordTransformation visiblePasswordTransformation = new VisiblePasswordTransformation();
        mAccountNoEt.setTransformationMethod(visiblePasswordTransformation);
        mRoutingNoEt.setTransformationMethod(visiblePasswordTransformation);
        // The label text from the layout is replaced only when StringUtils.isNotEmpty accepts the
        // configured name.
        if(StringUtils.isNotEmpty(AppPreferences.getSettingsData().getSettings().getAccountName())){
            tvAccountNameLabel.setText(AppPreferences.getSettingsData().getSettings().getAccountName());
        }
        if(StringUtils.isNotEmpty(AppPreferences.getSettingsData().getSettings().getRouteName())){
            tvRoutingNoLabel.setText(AppPreferences.getSettingsData().getSettings().getRouteName());
        }

        // The register flow shows Next and leaves the fields empty. The profile flow shows Done
        // and prefills the fields from the stored driver data.
        if (getActivity() instanceof RegisterActivity) {
            ((RegisterActivity)getActivity()).setRightButtonText(getString(R.string.java_txt_next));
            ((RegisterActivity)getActivity()).setToolbarTitle(getString(R.string.title_bank_details));

        }
        else if (getActivity() instanceof ProfileActivity) {
            ((ProfileActivity)getActivity()).setRightButtonText(getString(R.string.java_txt_done));
            ((ProfileActivity)getActivity()).setToolbarTitle(getString(R.string.title_bank_details));

            // The prefilled bank name passes through the AllCaps filter set above.
            mBankNameEt.setText(AppPreferences.getDriverData().getBName());
            mAccountNoEt.setText(AppPreferences.getDriverData().getANo());

            mRoutingNoEt.setText(AppPreferences.getDriverData().getRoutingNo());
            mDateofBirth.setText(AppPreferences.getDriverData().getDateOfBirth());

        }

        // Assigned last; submit relies on this client existing.
        apiClient = new DriverApi();

    }
}
