/*
 * Sets TripHistoryActivity's no-data container, loader and toolbar line from the layout by id, and
 * throws if a view is missing or has the wrong type. unbind sets those fields to null and clears
 * its own target. A second unbind throws IllegalStateException.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;

public class TripHistoryActivity_ViewBinding implements Unbinder {
    private TripHistoryActivity target;

    public TripHistoryActivity_ViewBinding(TripHistoryActivity target, View source) {
        this.target = target;

        target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", LinearLayout.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
        target.toolbarLine = Utils.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
    }

    @Override
    public void unbind() {
        TripHistoryActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noDataIv = null;
        target.loader = null;
        target.toolbarLine = null;
    }
}
