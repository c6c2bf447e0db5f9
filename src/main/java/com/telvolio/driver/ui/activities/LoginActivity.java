/*
 * Shows the login screen by placing a LoginFragment in the container and starting the location
 * service when the activity is created. On each resume, while the language preference is not
 * marked as updated, it builds a fresh language list from three parallel resource arrays and
 * offers it in a dialog. Back presses restore the login toolbar when leaving the forgot-password
 * screen, then pop the fragment back stack before falling back to the default behaviour.
 */
package com.telvolio.driver.ui.activities;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.LanguageDataModel;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.ui.fragments.ForgotPasswordFragment;
import com.telvolio.driver.ui.fragments.LoginFragment;
import com.telvolio.driver.util.DialogManager;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {

	private LoginActivity activity;
	/**
	 * Recreated empty in onResume before each fill, so entries never pile up across resumes.
	 */
	private ArrayList<LanguageDataModel> languages;
	private Resources resources;

	public void setupLanguages() {
		populateLanguages(languages);
		DialogManager.INSTANCE.showLanguageUpdateDialog(activity, languages);
	}

	/**
	 * Walks the names array and reads the code and icon at the same index, so the codes and icons
	 * arrays must have at least as many entries as the names array; only index 0 starts selected.
	 */
	public void populateLanguages(ArrayList<LanguageDataModel> languages) {
		String[] languageNames = resources.getStringArray(R.array.languageNames);
		String[] languageCodes = resources.getStringArray(R.array.languageCodes);
		TypedArray languageIcons = resources.obtainTypedArray(R.array.languageIcons);
		for (int i = 0; i < languageNames.length; i++) {
			LanguageDataModel model = new LanguageDataModel();
			if (i == 0) {
				model.setSelected(true);
			} else
				model.setSelected(false);
			model.setLanguageIcon(android.support.v4.content.ContextCompat.getDrawable(activity, languageIcons.getResourceId(i, 0)));
			model.setLanguageTitle(languageNames[i]);
			model.setLanguageCode(languageCodes[i]);
			languages.add(model);
		}
		languageIcons.recycle();
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
		if (fragment instanceof ForgotPasswordFragment) {
			setToolbarTitle(getString(R.string.title_login));
			setBackButtonVisible(false);
		}
		// With two entries, such as login plus forgot password, the top one is popped; with one or
		// none the default back handling runs.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		activity = this;
		resources = getResources();
		setBackButtonVisible(false);
		addFragment(new LoginFragment(), getString(R.string.title_login),
				R.id.containerView);
		Navigator.getInstance(activity.getApplicationContext()).startLocationService();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!AppPreferences.isLanguageUpdated()){
			languages = new ArrayList<>();
			setupLanguages();
		}
	}

}
