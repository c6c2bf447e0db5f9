/*
 * Hosts a nearby-drivers flow in the common fragment layout. It starts on the area-selection
 * fragment, with a matching toolbar title and a theme-coloured toolbar line.
 */
package com.telvolio.driver.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alianza.partner.R;
import com.telvolio.driver.ui.fragments.NearBySelectAreaFragment;
import com.telvolio.driver.ui.fragments.NearbyDriversFragment;
import com.telvolio.driver.util.AppUtils;

public class NearByActivity extends BaseActivity {

	/**
	 * Set first in onCreate; onBackPressed reads it.
	 */
	private NearByActivity activity;

	@Override
	public void onBackPressed() {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		// Leaving the drivers list reveals the area selection again, so its title is restored
		// before the default back handling.
		if (fragment instanceof NearbyDriversFragment) {
			setToolbarTitle(getString(R.string.select_area));
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_common_fragment);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		addFragment(new NearBySelectAreaFragment(), getString(R.string.select_area), R.id.contentFrame);

		setupToolbar(getString(R.string.select_area));

		findViewById(R.id.toolbarLine).setBackgroundColor(AppUtils.getThemeColor());

	}

}
