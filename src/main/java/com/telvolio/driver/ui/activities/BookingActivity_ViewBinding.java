/*
 * Wires a BookingActivity to its layout: the constructor looks up each view under a source view by
 * resource id, stores it in a field of the activity, and gives seven of them debounced click
 * listeners that all forward to the activity's single onClick method. The binding keeps its own
 * references to those seven clickable views so that unbind can later detach their listeners. The
 * constructor must run first, and unbind may be called only once; after that the activity's view
 * fields are null.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.DashedLine;
import com.telvolio.driver.widgets.FontTextView;

import me.grantland.widget.AutofitTextView;

public class BookingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private BookingActivity target;

    /**
     * Each view* field holds a clickable view only so unbind can remove its listener, since the
     * activity's own field is nulled first.
     */
    private View viewCallbtn;

    private View viewCancelBtn;

    private View viewEndAddressTv;

    private View viewJobBtn;

    private View viewRouteBtn;

    private View viewCurrentLocIv;

    private View viewDirectionBtn;

    /**
     * Each required lookup throws when the id is missing or the view has the wrong type, and its
     * description string names the field and method in the error message.
     */
    public BookingActivity_ViewBinding(final BookingActivity target, View source) {
        this.target = target;

        target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", AutofitTextView.class);
        View view = Utils.findRequiredView(source, R.id.callbtn, "field 'callbtn' and method 'onClick'");
        target.callbtn = Utils.castView(view, R.id.callbtn, "field 'callbtn'", ImageView.class);
        this.viewCallbtn = view;
        // The debouncing listener drops a further click that arrives before the earlier one has
        // been handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All seven listeners call the same onClick, so the activity must tell the buttons
                // apart from the view it receives.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onClick'");
        target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", ImageView.class);
        this.viewCancelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ic_pin = Utils.findRequiredViewAsType(source, R.id.ic_pin, "field 'ic_pin'", ImageView.class);
        target.dotted_line = Utils.findRequiredViewAsType(source, R.id.dotted_line, "field 'dotted_line'", DashedLine.class);
        // Bound as a plain View with no cast, so any widget type at this id is accepted.
        target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
        target.callerNameTv = Utils.findRequiredViewAsType(source, R.id.callerNameTv, "field 'callerNameTv'", AutofitTextView.class);
        // The layout id is TimeTv with a capital T while the field is timeTv, so renaming either
        // side must keep this pairing in step.
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.TimeTv, "field 'timeTv'", FontTextView.class);
        target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distanceTv, "field 'distanceTv'", FontTextView.class);
        target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tvDistanceUnit, "field 'tvDistanceUnit'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.endAddressTv, "field 'endAddressTv' and method 'onClick'");
        target.endAddressTv = Utils.castView(view, R.id.endAddressTv, "field 'endAddressTv'", AutofitTextView.class);
        this.viewEndAddressTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.jobBtn, "field 'jobBtn' and method 'onClick'");
        target.jobBtn = Utils.castView(view, R.id.jobBtn, "field 'jobBtn'", FontTextView.class);
        this.viewJobBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.routeBtn, "field 'routeBtn' and method 'onClick'");
        target.routeBtn = Utils.castView(view, R.id.routeBtn, "field 'routeBtn'", FontTextView.class);
        this.viewRouteBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.currentLocIv, "field 'currentLocIv' and method 'onClick'");
        target.currentLocIv = Utils.castView(view, R.id.currentLocIv, "field 'currentLocIv'", ImageView.class);
        this.viewCurrentLocIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.directionBtn, "field 'directionBtn' and method 'onClick'");
        target.directionBtn = Utils.castView(view, R.id.directionBtn, "field 'directionBtn'", ImageView.class);
        this.viewDirectionBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Last lookup; this view gets no click listener and so has no view* field of its own.
        target.ivPassenger = Utils.findRequiredViewAsType(source, R.id.ivPassenger, "field 'ivPassenger'", CircularImageView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the activity's fields can still be cleared after this.target is set
        // to null.
        BookingActivity target = this.target;
        // Guards against a second unbind: the first call nulls the target, so a repeat call throws
        // instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields means it no longer refers to views after unbind and
        // cannot use them by mistake.
        target.startAddressTv = null;
        target.callbtn = null;
        target.cancelBtn = null;
        target.ic_pin = null;
        target.dotted_line = null;
        target.viewDivider = null;
        target.callerNameTv = null;
        target.timeTv = null;
        target.distanceTv = null;
        target.tvDistanceUnit = null;
        target.endAddressTv = null;
        target.jobBtn = null;
        target.routeBtn = null;
        target.currentLocIv = null;
        target.directionBtn = null;
        target.ivPassenger = null;

        // None of these seven fields can be null here, because the constructor either set all of
        // them or threw. Removing each listener also releases the activity, which every anonymous
        // listener holds through target.
        viewCallbtn.setOnClickListener(null);
        viewCallbtn = null;
        viewCancelBtn.setOnClickListener(null);
        viewCancelBtn = null;
        viewEndAddressTv.setOnClickListener(null);
        viewEndAddressTv = null;
        viewJobBtn.setOnClickListener(null);
        viewJobBtn = null;
        viewRouteBtn.setOnClickListener(null);
        viewRouteBtn = null;
        viewCurrentLocIv.setOnClickListener(null);
        viewCurrentLocIv = null;
        viewDirectionBtn.setOnClickListener(null);
        viewDirectionBtn = null;
    }
}
