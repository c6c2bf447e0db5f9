/*
 * Runs a sign-up flow in fragments swapped in the content frame. It starts with profile creation
 * and, as the back handling suggests, moves on to vehicle details, documents and bank details. A
 * single listener on the toolbar's right text hides the keyboard and calls the step of whichever
 * fragment is on screen. Sign-up settings are fetched once behind a loading dialog and shared with
 * the fragments, together with the registration data they fill in. Camera access is asked for at
 * start and pursued after denial, with code 1010 linking the request, the settings dialog and
 * onActivityResult.
 */
package com.telvolio.driver.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.data.RegisterPilotData;
import com.telvolio.driver.models.data.SignUpSettings;
import com.telvolio.driver.navigation.MessageCallback;
import com.telvolio.driver.ui.fragments.BankDetailsFragment;
import com.telvolio.driver.ui.fragments.CreateProfileFragment;
import com.telvolio.driver.ui.fragments.UploadDocumentsFragment;
import com.telvolio.driver.ui.fragments.VehicleDetailsFragment;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;

public class RegisterActivity extends FragmentHostActivity {
    private RegisterActivity activity;
    /**
     * Created in onCreate and again on demand in the getter, so fragments that share it always get
     * an object.
     */
    private RegisterPilotData registerData;
    /**
     * Null until the settings reply arrives, and left null after an error, so readers must handle
     * null.
     */
    private SignUpSettings signUpSettings;
    public TextView rightTextView;
        /**
         * Attached to tvRight by setupRightButton. It reads the fragment at click time, so moving
         * to another step needs no rewiring.
         */
        public View.OnClickListener nextClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
                // Hides the keyboard for every fragment, even one with no matching step.
                AppUtils.hideKeyboard(activity);

                if (fragment instanceof CreateProfileFragment)
                {
                        ((CreateProfileFragment) fragment).attemptRegistration();
                } else if (fragment instanceof BankDetailsFragment) {
                        ((BankDetailsFragment) fragment).submit();
                } else if (fragment instanceof UploadDocumentsFragment) {
                        ((UploadDocumentsFragment) fragment).submitDocuments();
                } else if (fragment instanceof VehicleDetailsFragment) {
                        ((VehicleDetailsFragment) fragment).submit();
                }
            }
        };

    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
                // True when the user denied earlier but can still be asked: an explanation is
                // shown and its dismissal asks again. Otherwise no system prompt will appear, so a
                // settings dialog is opened with code 1010, the code onActivityResult checks.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ) {
                    DialogManager.INSTANCE.showAlertWithDismissCallback(activity, new MessageCallback() {
                            @Override
                            public void onMessage(String message) {
                                checkCameraPermission();
                            }
                        }, null, getString(R.string.camera_permission), getString(R.string.permissions_docs));
                } else {
                    DialogManager.INSTANCE.showPermissionSettingsDialog(activity, 1010, getString(R.string.permissions_required),
                        getString(R.string.java_camera_permission_msg));
                }
        }
    }

    private void loadSignUpSettings() {
            DialogManager.INSTANCE.showLoadingDialog(activity);
            // Both the error and the settings callbacks close the loading dialog; only success
            // stores the settings.
            new DriverApi().requestSignUpSettings(activity, new NoOpApiListener()
                        {
                            @Override
                            public void onErrorWithCode(int errCode, String errMsg)
                            {
                                    DialogManager.INSTANCE.dismissDialog();

                            }

                            @Override
                            public void onSignUpSettings(SignUpSettings settings) {
                                    signUpSettings = settings;
                                    DialogManager.INSTANCE.dismissDialog();
                            }
        });
    }

    private boolean checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
                // The answer comes back in onRequestPermissionsResult, so false here means pending
                // rather than denied.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1010);
                return false;
        }

            // Runtime permissions start at API 23, so older devices report the camera as granted.
            return true;
    }

        public SignUpSettings getSignUpSettings()
            {
                    return signUpSettings;
            }

            public RegisterPilotData getRegisterData() {
                    if(registerData == null) registerData = new RegisterPilotData();
                    return registerData;
            }

        /**
         * Only wires the click; the text shown is not set here, though onBackPressed changes it
         * through setRightButtonText.
         */
        public void setupRightButton()
            {
                    rightTextView = findViewById(R.id.tvRight);
                            rightTextView.setOnClickListener(this.nextClickListener);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
                super.onActivityResult(requestCode, resultCode, data);
                // Returning from the settings dialog rechecks, and requests the permission again
                // if it is still missing.
                if (requestCode == 1010) {
                checkCameraPermission();
            }
    }

    @Override
    public void onBackPressed()
        {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);

                        // Each case restores the title for the screen below the one being left.
                        // Leaving vehicle details returns to profile creation, with the right text
                        // reading Done.
                        if (fragment instanceof VehicleDetailsFragment)
                        {
                                setToolbarTitle(getString(R.string.title_create_profile));
                                activity.setRightButtonText(getString(R.string.java_txt_done));
                        }
                        else if (fragment instanceof UploadDocumentsFragment)
                        {
                                setToolbarTitle(getString(R.string.title_vehicle_details));

                }
                else if (fragment instanceof BankDetailsFragment)
                            {
                    setToolbarTitle(getString(R.string.title_documents));

                }
                super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Starts each registration with an empty data object.
        registerData = new RegisterPilotData();
        // setupRightButton and the later findViewById calls need this layout, so it is set first.
        setContentView(R.layout.activity_common_fragment);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        showFragment(new CreateProfileFragment(), getString(R.string.toolbar_title_mobile_otp), R.id.contentFrame);
        setupToolbar(getString(R.string.title_create_profile));
        setupRightButton();
        setBackButtonVisible(true);
        setBackButtonEnabled(true);

        loadSignUpSettings();
        checkCameraPermission();
        findViewById(R.id.toolbarLine).setBackgroundColor(AppUtils.getThemeColor());

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // Ignores results that arrive before onCreate has set the field.
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                switch (requestCode)
                {
                case 1010:

                    // No entry means the request was cancelled, and nothing happens. A denial goes
                    // through requestCameraPermission again, and a grant ends with a recheck that
                    // returns true.
                    if (grantResults.length > 0)
                                    {
                                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        requestCameraPermission();
                    } else
                            {
                            checkCameraPermission();
                        }
                    }
                    break;
            }
        }
        });
    }
}
