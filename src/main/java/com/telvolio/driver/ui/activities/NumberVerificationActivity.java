/*
 * Runs phone number verification, starting with the number entry fragment. A Next toolbar text
 * calls the step of whichever fragment is in the content frame, either submitting the number or
 * checking the code. Going back from the code step restores the number step's title and back
 * button.
 */
package com.telvolio.driver.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alianza.partner.R;
import com.telvolio.driver.ui.fragments.CodeVerificationFragment;
import com.telvolio.driver.ui.fragments.NumberVerificationFragment;
import com.telvolio.driver.util.AppUtils;

public class NumberVerificationActivity extends FragmentHostActivity {

	private NumberVerificationActivity activity;
	/**
	 * Looks up the fragment at click time, so the same listener serves both steps; any other
	 * fragment makes it do nothing.
	 */
	public View.OnClickListener nextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);

			if (fragment instanceof CodeVerificationFragment) {
				((CodeVerificationFragment) fragment).verifyCode();
			} else if (fragment instanceof NumberVerificationFragment) {
				((NumberVerificationFragment) fragment).submitPhoneNumber();
			}
		}
	};

	/**
	 * Needs tvRight in the current layout, so it must run after setContentView.
	 */
	public void setRightText(String text) {
		TextView textView = findViewById(R.id.tvRight);
		textView.setText(text);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(nextClickListener);
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if(fragment instanceof CodeVerificationFragment){
			setToolbarTitle(getString(R.string.number_ver_title));
			setBackButtonVisible(true);
			setBackButtonEnabled(true);
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before anything reads it, since the listener and onBackPressed both go through
		// it.
		activity = this;
		setContentView(R.layout.activity_common_fragment);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		showFragment(new NumberVerificationFragment(), getString(R.string.toolbar_title_mobile_otp),R.id.contentFrame);

		setupToolbar(getString(R.string.number_ver_title));
		setRightText(getString(R.string.java_txt_next));

		findViewById(R.id.toolbarLine).setBackgroundColor(AppUtils.getThemeColor());

	}

}
