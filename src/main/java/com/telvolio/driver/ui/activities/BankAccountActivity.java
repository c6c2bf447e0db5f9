/*
 * Shows one company bank account from the four intent extras that AccountsListActivity sets. Any
 * empty extra falls back to a default string: the screen's default title, or "n/a" for the bank
 * name and number. The link button is hidden when the link is empty, so onClick only opens a
 * non-empty link.
 */
package com.telvolio.driver.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;

/**
 * One company bank account: bank name and account number, and a button that opens the account's
 * link (its payment page). The account comes in the intent extras from AccountsListActivity.
 */
public class BankAccountActivity extends BaseActivity {

    public static final String EXTRA_BANK_NAME = "BANK_NAME";
    public static final String EXTRA_ACCOUNT_TITLE = "ACCOUNT_TITLE";
    public static final String EXTRA_ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
    public static final String EXTRA_LINK = "ACCOUNT_LINK";

    @BindView(R.id.bankName)
    FontTextView bankName;
    @BindView(R.id.bankAccountNumber)
    FontTextView bankAccountNumber;
    @BindView(R.id.callbtn)
    FontTextView callbtn;

    /**
     * Kept from the intent for onClick.
     */
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_ACCOUNT_TITLE);
        // An empty or missing account title falls back to the screen's default title.
        setToolbarTitle(StringUtils.isNotEmpty(title) ? title : getString(R.string.bankaccountactivity_toolbar_title));
        String name = intent.getStringExtra(EXTRA_BANK_NAME);
        String number = intent.getStringExtra(EXTRA_ACCOUNT_NUMBER);
        bankName.setText(StringUtils.isNotEmpty(name) ? name : getString(R.string.java_txt_n_a));
        bankAccountNumber.setText(StringUtils.isNotEmpty(number) ? number : getString(R.string.java_txt_n_a));
        link = intent.getStringExtra(EXTRA_LINK);
        // With no link, the button is gone and cannot be clicked.
        callbtn.setVisibility(StringUtils.isNotEmpty(link) ? View.VISIBLE : View.GONE);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.callbtn) {
            try {
                // Opens the link with whatever app handles the view intent. If no app does, the
                // toast below is shown.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast(this, getString(R.string.bankaccountactivity_no_browser));
            }
        }
    }
}
