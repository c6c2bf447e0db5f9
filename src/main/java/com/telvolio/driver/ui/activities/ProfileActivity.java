/*
 * Lets the user view and edit a profile through fragments swapped in the content frame: the
 * profile itself, password change, vehicle details, documents and bank details. The toolbar's
 * right text acts as Edit, which unlocks the profile form and turns itself into Next, or as Next,
 * which calls the submit step of the fragment on screen. Sign-up settings load once from the
 * server behind a loading dialog and are exposed to the fragments, along with the registration
 * data. Camera access is requested at start and pursued again after denial, with code 1010 tying
 * the permission request, the settings dialog and onActivityResult together.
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
import com.telvolio.driver.ui.fragments.ChangePasswordFragment;
import com.telvolio.driver.ui.fragments.ProfileFragment;
import com.telvolio.driver.ui.fragments.UploadDocumentsFragment;
import com.telvolio.driver.ui.fragments.VehicleDetailsFragment;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;

public class ProfileActivity extends BaseActivity {

	private ProfileActivity activity;
	/**
	 * Made in onCreate; the getter also creates it if it is ever null, so callers never get null.
	 */
	private RegisterPilotData registerData;
	/**
	 * Stays null until the settings request succeeds, and stays null if it fails.
	 */
	private SignUpSettings signUpSettings;
	/**
	 * Only assigned by showNextButton.
	 */
	public TextView rightTextView;

	public View.OnClickListener editClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
			// Runs for every fragment, but only the profile fragment switches into edit mode and
			// swaps the button to Next.
			AppUtils.hideKeyboard(activity);
			if (fragment instanceof ProfileFragment) {
				((ProfileFragment) fragment).enableEditing();
				showNextButton();
			}
		}
	};

	public View.OnClickListener nextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Which submit runs depends on the fragment showing at click time; none runs for any
			// other fragment.
			Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);


			if (fragment instanceof ProfileFragment) {
				((ProfileFragment) fragment).saveProfile();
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
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// True after an earlier denial the user can still revisit, so an explanation is shown
			// and its dismissal asks again. Otherwise the system will not prompt, so a settings
			// dialog is opened with code 1010, the code onActivityResult watches for.
			if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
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
		// Both the error and the settings callbacks close this dialog.
		DialogManager.INSTANCE.showLoadingDialog(activity);
		new DriverApi().requestSignUpSettings(activity, new NoOpApiListener() {
			@Override
			public void onErrorWithCode(int errCode, String errMsg) {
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
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
			// Returns false once the request is issued; the answer arrives later in
			// onRequestPermissionsResult.
			requestPermissions(new String[]{Manifest.permission.CAMERA}, 1010);
			return false;
		}
		// Permission is automatically granted on sdk<23 upon installation
		return true;
	}

	public SignUpSettings getSignUpSettings() {
		return signUpSettings;
	}

	public RegisterPilotData getRegisterData() {
		if (registerData == null)
			registerData = new RegisterPilotData();
		return registerData;
	}

	public void showEditButton() {
		TextView textView = findViewById(R.id.tvRight);
		textView.setText(R.string.java_txt_edit);
		textView.setTextSize(14);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(editClickListener);
	}

	/**
	 * Works like the Edit button but shows no text, so tapping it still runs the edit listener.
	 */
	public void showEmptyRightButton() {
		TextView textView = findViewById(R.id.tvRight);
		textView.setText("");
		textView.setTextSize(14);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(editClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1010) {
			checkCameraPermission();
		}
	}

	@Override
	public void onBackPressed() {
		// Each case sets up the toolbar for the screen beneath the one being left. This implies
		// the order profile, vehicle details, documents, bank details, with password change opened
		// over the profile.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (fragment instanceof ChangePasswordFragment){
			setToolbarTitle(getString(R.string.title_edit_profile));
			showEditButton();
		}
		else if (fragment instanceof VehicleDetailsFragment){
			setToolbarTitle(getString(R.string.title_edit_profile));
			showNextButton();
		}
		else if (fragment instanceof UploadDocumentsFragment) {
			setToolbarTitle(getString(R.string.title_vehicle_details));
			showNextButton();
		}
		else if (fragment instanceof BankDetailsFragment){
			setToolbarTitle(getString(R.string.title_documents));
			showNextButton();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		registerData = new RegisterPilotData();
		// Comes before the fragment and view lookups because the container, tvRight and
		// toolbarLine all live in this layout.
		setContentView(R.layout.activity_common_fragment);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		addFragment(new ProfileFragment(), getString(R.string.title_edit_profile), R.id.contentFrame);
		setupToolbar(getString(R.string.title_edit_profile));
		showEditButton();
		checkCameraPermission();
		loadSignUpSettings();
		findViewById(R.id.toolbarLine).setBackgroundColor(AppUtils.getThemeColor());
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Skips results that arrive before onCreate has set the field.
		if (activity == null)
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (requestCode) {
					case 1010:
						// An empty result means the request was cancelled, and nothing further
						// happens. A denial starts another round through requestCameraPermission,
						// and a grant only rechecks.
						if (grantResults.length > 0) {
							if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
								requestCameraPermission();
							} else {
								checkCameraPermission();
							}

						}
						break;
				}

			}


		});
	}

	public void showNextButton() {
		rightTextView = findViewById(R.id.tvRight);
		rightTextView.setText(getString(R.string.java_txt_next));
		rightTextView.setTextSize(14);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(nextClickListener);
	}

}
