/*
 * Binds the views of ConfirmDestinationActivity. The constructor looks up addressTv and confirmBtn
 * in the source view, failing if either is missing or of the wrong type, and routes confirm clicks
 * through a debouncing listener to the activity's onClick. unbind reverses this once.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;

public class ConfirmDestinationActivity_ViewBinding implements Unbinder {

    private ConfirmDestinationActivity target;

    private View confirmBtnView;

    public ConfirmDestinationActivity_ViewBinding(ConfirmDestinationActivity target, View source) {
        this.target = target;

        target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'",
                FontTextView.class);
        View view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClick'");
        target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", FontTextView.class);
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmDestinationActivity target = this.target;
        // A second unbind throws, because the first one set target to null. The click listener is
        // removed so the view no longer calls into the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addressTv = null;
        target.confirmBtn = null;

        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
