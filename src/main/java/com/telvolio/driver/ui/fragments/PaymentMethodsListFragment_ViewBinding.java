/*
 * Looks up the fragment's RecyclerView and ProgressBar by id in the inflated view and assigns them
 * to its fields. Lookup fails if either view is missing or of another type. unbind sets both
 * fields to null and can be called only once.
 */
package com.telvolio.driver.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;

public class PaymentMethodsListFragment_ViewBinding implements Unbinder {
    private PaymentMethodsListFragment target;

    public PaymentMethodsListFragment_ViewBinding(PaymentMethodsListFragment target,
            View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcPaymentMethods, "field 'mRecyclerView'", RecyclerView.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PaymentMethodsListFragment target = this.target;
        // A second call finds target already null and throws, so bindings are released exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.loader = null;
    }
}
