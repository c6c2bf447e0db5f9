/*
 * Lets a driver change their password from inside ProfileActivity. onViewCreated casts the host,
 * sets the title, creates the API client and adds an eye-icon visibility toggle to each of the
 * three fields. A click on the update button, made while online and passing validateInput, shows a
 * loading dialog and calls changePassword with the existing and new passwords. responseCallback
 * then dismisses the dialog on the UI thread. It logs out on a 401, shows the error otherwise, and
 * on success shows the message and clears the fields.
 */
package com.telvolio.driver.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.telvolio.driver.api2.ApiListener;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.NetworkUtils;
import com.telvolio.driver.models.response.ChangePinResponse;
import com.telvolio.driver.ui.activities.ProfileActivity;
import com.telvolio.driver.widgets.FontButton;
import com.telvolio.driver.widgets.FontEditText;

import org.apache.commons.lang3.StringUtils;

public class ChangePasswordFragment extends Fragment {
    /**
     * Set in onViewCreated; the cast there means the fragment works only inside ProfileActivity.
     */
    private ProfileActivity activity;
    @BindView(R.id.et_profile1_existingpassword)
    FontEditText fontEditTextExistingPassword;

    @BindView(R.id.et_profile1_newpassword)
    FontEditText fontEditTextNewPassword;

    @BindView(R.id.et_profile1_confirmpassword)
    FontEditText fontEditTextConfirmPassword;

    @BindView(R.id.updatepasswordBtn_fcp)
    FontButton updatePasswordBtn;



    private DriverApi apiClient;

    /**
     * Toggles masking when a touch is released over the field's right compound drawable, switching
     * the icon between eye_active and eye_inactive to match. A null transformation shows plain
     * text.
     */
    private void attachPasswordToggle(final FontEditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            // Each field keeps its own state, so revealing one leaves the others as they are.
            private boolean passwordVisible;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right,
                // bottom).
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The hit zone is the icon's width measured from the right edge. A 300-pixel
                    // field with a 48-pixel icon toggles for releases at x 252 or more; other
                    // touches return false and reach normal editing.
                    if (event.getX() >= (editText.getWidth() - editText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        editText.setTransformationMethod(passwordVisible ? new PasswordTransformationMethod() : null);
                        if(!passwordVisible)
                        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppUtils.getDrawable(activity, R.drawable.eye_active), null);
                        else
                            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.eye_inactive, 0);
                        passwordVisible = !passwordVisible;
                        // Consuming the release stops a tap on the icon from also being handled as
                        // an ordinary tap.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Both handlers post their work to the UI thread before touching dialogs or showing messages.
     */
    private ApiListener responseCallback = new NoOpApiListener() {

        @Override
        public void onErrorWithCode(int code, final String errorMessage) {
            if(activity!=null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.INSTANCE.dismissDialog();
                        // A 401 response ends the session through logout instead of showing the
                        // message.
                        if(code==401){
                            AppUtils.logout(activity);
                        }else
                            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }



        @Override
        public void onChangePin(final ChangePinResponse response) {

            // The server message is shown whatever the outcome. The fields are cleared only on
            // success, so a failed attempt keeps the input.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.dismissDialog();
            DialogManager.INSTANCE.showToast(activity, response.getMessage());
            if (response.isSuccess()) {
                clearFields();
            }}
            });
        }
    };

    /**
     * Stops at the first failing check. Both required fields are checked for emptiness before
     * either length, so a blank new password is reported as empty even when the existing one is
     * too short. The minimum length is 6; for example, an existing value of "12345" fails with
     * error_field_pin. The confirmation must equal the new password exactly, case included.
     */
    private boolean validateInput() {

        if (StringUtils.isEmpty(fontEditTextExistingPassword.getText().toString())) {
            fontEditTextExistingPassword.setError(getString(R.string.error_field_empty));
            fontEditTextExistingPassword.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(fontEditTextNewPassword.getText().toString())) {
            fontEditTextNewPassword.setError(getString(R.string.error_field_empty));
            fontEditTextNewPassword.requestFocus();
            return false;
        }else if(fontEditTextExistingPassword.getText().toString().length()<6){
            fontEditTextExistingPassword.setError(getString(R.string.error_field_pin));
            fontEditTextExistingPassword.requestFocus();
            return false;
        }else if(fontEditTextNewPassword.getText().toString().length()<6){
            fontEditTextNewPassword.setError(getString(R.string.error_field_pin));
            fontEditTextNewPassword.requestFocus();
            return false;
        }

        else if (StringUtils.isEmpty(fontEditTextConfirmPassword.getText().toString())) {
            fontEditTextConfirmPassword.setError(getString(R.string.error_field_empty));
            fontEditTextConfirmPassword.requestFocus();
            return false;
        } else if (!fontEditTextNewPassword.getText().toString().equals(fontEditTextConfirmPassword.getText().toString())) {
            fontEditTextConfirmPassword.setError(getString(R.string.error_field_confirmpassword));
            fontEditTextConfirmPassword.requestFocus();
            return false;
        }else {
            return true;
        }
    }

    public void clearFields() {
        fontEditTextExistingPassword.setText("");
        fontEditTextNewPassword.setText("");
        fontEditTextConfirmPassword.setText("");
    }

    @OnClick(R.id.updatepasswordBtn_fcp)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updatepasswordBtn_fcp:
                // When offline, the click does nothing and shows no message.
                if (NetworkUtils.isOnline(activity)) {
                    if(validateInput()){
                        DialogManager.INSTANCE.showLoadingDialog(activity);
                        apiClient.changePassword(activity, fontEditTextExistingPassword.getText().toString(),
                                fontEditTextNewPassword.getText().toString(), responseCallback);
                    }
                }

                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast throws ClassCastException if the host is not a ProfileActivity.
        activity = (ProfileActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.title_change_password));

       apiClient = new DriverApi();
        attachPasswordToggle(fontEditTextExistingPassword);
        attachPasswordToggle(fontEditTextNewPassword);
        attachPasswordToggle( fontEditTextConfirmPassword);
        // Hides the host's back control while this screen is shown.
        activity.setBackVisible(false);
    }
}
