/*
 * Shows the list of payment methods in the common fragment layout, with a Done toolbar button that
 * simply performs back navigation.
 */
package com.telvolio.driver.ui.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.ui.fragments.PaymentMethodsListFragment;

public class PaymentActivity extends BaseActivity {

	private void onDoneClicked(View v) {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Binding happens after setContentView so the views exist to be found.
		ButterKnife.bind(this);
		setupToolbar(getString(R.string.add_card_payment_method));
		setRightButton(getString(R.string.common_done), true, this::onDoneClicked);

		addFragment(new PaymentMethodsListFragment(), getString(R.string.add_card_payment_method), R.id.contentFrame);
	}

}
