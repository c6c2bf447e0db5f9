/*
 * Dials an emergency service from the numbers the company gives its drivers. onViewCreated asks
 * DriverApi for the contact numbers, and the callback stores the whole response in contacts. Each
 * icon's tap reads its number from that stored response and dials it. If nothing has arrived yet,
 * or the number is blank, the driver gets a "contact not available" toast instead.
 */
package com.telvolio.driver.ui.fragments;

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
import com.telvolio.driver.util.AppUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * SOS: the emergency numbers the company gives its drivers. Each icon dials its service.
 */
public class EmergencyContactsFragment extends Fragment {

    @BindView(R.id.hospitalCall)
    ImageView hospitalCall;
    @BindView(R.id.policeStationCall)
    ImageView policeStationCall;
    @BindView(R.id.ambulanceCall)
    ImageView ambulanceCall;
    @BindView(R.id.fireBrigadeCall)
    ImageView fireBrigadeCall;

    /**
     * Kept from onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Null until the company's numbers arrive.
     */
    private ContactNumbersResponse contacts;

    private NoOpApiListener contactsCallback = new NoOpApiListener() {
        @Override
        public void onContactNumbers(ContactNumbersResponse response) {
            // Only stores the response and touches no views, so it needs no view check. If a later
            // answer arrives, it replaces the earlier one.
            contacts = response;
        }

        @Override
        public void onErrorWithCode(int code, String message) {
            // Errors are shown only while the view exists. contacts stays null, so every later tap
            // gets the not-available toast.
            if (getView() == null) return;
            AppUtils.showToast(getActivity(), message);
        }
    };

    private void dial(String number) {
        // A missing or whitespace-only number, for example from a partial response, gets a toast
        // instead of opening the dialer.
        if (StringUtils.isBlank(number)) {
            AppUtils.showToast(getActivity(), getString(R.string.contact_not_available));
            return;
        }
        AppUtils.dial(getActivity(), number);
    }

    @OnClick({R.id.hospitalCall, R.id.policeStationCall, R.id.ambulanceCall, R.id.fireBrigadeCall})
    public void onClick(View view) {
        // This covers a tap before the answer arrives and every tap after a failed request.
        if (contacts == null) {
            AppUtils.showToast(getActivity(), getString(R.string.contact_not_available));
            return;
        }
        // Each icon id maps to exactly one number in the response.
        switch (view.getId()) {
            case R.id.hospitalCall:
                dial(contacts.getHospital());
                break;
            case R.id.policeStationCall:
                dial(contacts.getPoliceStation());
                break;
            case R.id.ambulanceCall:
                dial(contacts.getAmbulance());
                break;
            case R.id.fireBrigadeCall:
                dial(contacts.getFireBrigade());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emergency_contacts, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The numbers are fetched again each time the view is created, so a rebuilt view gets a
        // fresh copy.
        new DriverApi().getContactNumbers(getActivity(), contactsCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
