/*
 * Binds EmergencyContactsFragment's four call image views from its layout and sends a tap on any
 * of them to the fragment's single onClick. Each view is also kept in a field of its own so unbind
 * can remove its click listener after clearing the fragment's references. unbind works once and
 * throws if called again.
 */
package com.telvolio.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;

public class EmergencyContactsFragment_ViewBinding implements Unbinder {
    private EmergencyContactsFragment target;
    private View hospitalCallView;
    private View policeStationCallView;
    private View ambulanceCallView;
    private View fireBrigadeCallView;

    public EmergencyContactsFragment_ViewBinding(EmergencyContactsFragment target, View source) {
        this.target = target;

        View view;
        // Each of the four views goes through the same steps: find, cast to ImageView, store,
        // attach a listener. A missing id or a view of the wrong type fails with the quoted
        // description.
        view = Utils.findRequiredView(source, R.id.hospitalCall, "field 'hospitalCall' and method 'onClick'");
        target.hospitalCall = Utils.castView(view, R.id.hospitalCall, "field 'hospitalCall'", ImageView.class);
        hospitalCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners call the same onClick with the tapped view, so the fragment
                // has to tell the buttons apart itself.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.policeStationCall, "field 'policeStationCall' and method 'onClick'");
        target.policeStationCall = Utils.castView(view, R.id.policeStationCall, "field 'policeStationCall'", ImageView.class);
        policeStationCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ambulanceCall, "field 'ambulanceCall' and method 'onClick'");
        target.ambulanceCall = Utils.castView(view, R.id.ambulanceCall, "field 'ambulanceCall'", ImageView.class);
        ambulanceCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fireBrigadeCall, "field 'fireBrigadeCall' and method 'onClick'");
        target.fireBrigadeCall = Utils.castView(view, R.id.fireBrigadeCall, "field 'fireBrigadeCall'", ImageView.class);
        fireBrigadeCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        EmergencyContactsFragment target = this.target;
        // target also serves as the bound flag: null means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hospitalCall = null;
        target.policeStationCall = null;
        target.ambulanceCall = null;
        target.fireBrigadeCall = null;

        // Detaching the listeners releases the anonymous classes that capture the fragment.
        hospitalCallView.setOnClickListener(null);
        hospitalCallView = null;
        policeStationCallView.setOnClickListener(null);
        policeStationCallView = null;
        ambulanceCallView.setOnClickListener(null);
        ambulanceCallView = null;
        fireBrigadeCallView.setOnClickListener(null);
        fireBrigadeCallView = null;
    }
}
