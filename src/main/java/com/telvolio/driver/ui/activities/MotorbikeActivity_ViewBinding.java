/*
 * Connects six text views of a MotorbikeActivity layout to its fields by view id, and releases
 * them again. The constructor fills every field at once, and unbind nulls them so the binding no
 * longer holds the activity.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;

public class MotorbikeActivity_ViewBinding implements Unbinder {
    private MotorbikeActivity target;

    /**
     * Each lookup throws an exception naming the field if the id is missing from source or the
     * view is not a FontTextView.
     */
    public MotorbikeActivity_ViewBinding(MotorbikeActivity target, View source) {
        this.target = target;
        target.vehicleBrand = Utils.findRequiredViewAsType(source, R.id.vehicleBrand, "field 'vehicleBrand'", FontTextView.class);
        target.horsePower = Utils.findRequiredViewAsType(source, R.id.horsePower, "field 'horsePower'", FontTextView.class);
        target.modelYear = Utils.findRequiredViewAsType(source, R.id.modelYear, "field 'modelYear'", FontTextView.class);
        target.chasisNumber = Utils.findRequiredViewAsType(source, R.id.chasisNumber, "field 'chasisNumber'", FontTextView.class);
        target.engineNumber = Utils.findRequiredViewAsType(source, R.id.engineNumber, "field 'engineNumber'", FontTextView.class);
        target.exciseVerified = Utils.findRequiredViewAsType(source, R.id.exciseVerified, "field 'exciseVerified'", FontTextView.class);
    }

    @Override
    public void unbind() {
        MotorbikeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind hit the exception above.
        this.target = null;

        target.vehicleBrand = null;
        target.horsePower = null;
        target.modelYear = null;
        target.chasisNumber = null;
        target.engineNumber = null;
        target.exciseVerified = null;
    }
}
