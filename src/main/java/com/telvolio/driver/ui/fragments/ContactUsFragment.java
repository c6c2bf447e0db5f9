/*
 * Shows the company's support and finance contacts, and lets the driver dial a number, write an
 * email or open a WhatsApp chat from them. onViewCreated asks DriverApi for the contact numbers.
 * When they arrive, the callback writes each value into its entry, or "N/A" when the value is
 * blank. The entries' text is the only copy of the contacts: onClick reads it back through
 * contactOf and acts on it by entry. The bank-account button skips that path and opens the account
 * list.
 */
package com.telvolio.driver.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.response.ContactNumbersResponse;
import com.telvolio.driver.ui.activities.AccountsListActivity;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;

/**
 * The company's support and finance contacts. Each call entry dials its number, each email entry
 * writes to its address and each WhatsApp entry opens a chat with its number; the bank-account
 * button lists the company's bank accounts.
 */
public class ContactUsFragment extends Fragment {

    @BindView(R.id.supportCall)
    FontTextView supportCall;
    @BindView(R.id.supportEmail)
    FontTextView supportEmail;
    @BindView(R.id.supportWatsapp)
    FontTextView supportWatsapp;
    @BindView(R.id.financeCall)
    FontTextView financeCall;
    @BindView(R.id.financeEmail)
    FontTextView financeEmail;
    @BindView(R.id.financeWatsapp)
    FontTextView financeWatsapp;
    @BindView(R.id.bankAccountNumber)
    ImageView bankAccountNumber;

    /**
     * Kept from onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * The entries show the company's contacts once they arrive; until then each shows "N/A".
     */
    private NoOpApiListener contactsCallback = new NoOpApiListener() {
        @Override
        public void onContactNumbers(ContactNumbersResponse response) {
            // The answer may arrive after the view is gone. Once the views are unbound, writing to
            // them would fail.
            if (getView() == null) return;
            showContact(supportCall, response.getSupportPhone());
            showContact(supportEmail, response.getSupportEmail());
            showContact(supportWatsapp, response.getSupportWhatsapp());
            showContact(financeCall, response.getFinancePhone());
            showContact(financeEmail, response.getFinanceEmail());
            showContact(financeWatsapp, response.getFinanceWhatsapp());
        }

        @Override
        public void onErrorWithCode(int code, String message) {
            if (getView() == null) return;
            AppUtils.showToast(getActivity(), message);
        }
    };

    private void showContact(FontTextView view, String value) {
        // A null or blank value shows "N/A". A real one is trimmed before it is shown, so the text
        // read back later has no stray spaces.
        view.setText(StringUtils.isBlank(value) ? getString(R.string.java_txt_n_a) : value.trim());
    }

    /**
     * The contact shown in the entry, or null while it shows "N/A".
     */
    private String contactOf(FontTextView view) {
        // Reads the value back from the entry's own text. It relies on showContact having written
        // the same "N/A" resource for a missing value.
        String value = view.getText().toString().trim();
        return StringUtils.isEmpty(value) || value.equals(getString(R.string.java_txt_n_a)) ? null : value;
    }

    private void openWhatsapp(String number) {
        // wa.me takes the number in international form, digits only.
        AppUtils.openUrl(getActivity(), "https://wa.me/" + number.replaceAll("[^0-9]", ""));
    }

    @OnClick({R.id.supportCall, R.id.supportEmail, R.id.supportWatsapp, R.id.financeCall,
            R.id.financeEmail, R.id.financeWatsapp, R.id.bankAccountNumber})
    public void onClick(View view) {
        // Handled first because this is an ImageView: the FontTextView cast below would fail for
        // it.
        if (view.getId() == R.id.bankAccountNumber) {
            startActivity(new Intent(getActivity(), AccountsListActivity.class));
            return;
        }
        String contact = contactOf((FontTextView) view);
        // A tap before the contacts arrive, or on an entry that stayed "N/A", gets a toast instead
        // of an action.
        if (contact == null) {
            AppUtils.showToast(getActivity(), getString(R.string.contact_not_available));
            return;
        }
        // Both call entries dial, both email entries compose a message with the app name passed
        // along, and both WhatsApp entries open a chat.
        switch (view.getId()) {
            case R.id.supportCall:
            case R.id.financeCall:
                AppUtils.dial(getActivity(), contact);
                break;
            case R.id.supportEmail:
            case R.id.financeEmail:
                AppUtils.sendEmail(getActivity(), contact, null, getString(R.string.app_name), "");
                break;
            case R.id.supportWatsapp:
            case R.id.financeWatsapp:
                openWhatsapp(contact);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh request is made each time the view is created, so the entries fill again after
        // the view is rebuilt.
        new DriverApi().getContactNumbers(getActivity(), contactsCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound views, so later callbacks see a null view and stop early.
        unbinder.unbind();
    }
}
