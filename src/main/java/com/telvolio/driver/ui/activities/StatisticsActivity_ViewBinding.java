/*
 * Connects StatisticsActivity's annotated fields to views in the given layout, looked up by id.
 * Utils.findRequired* throws if an id is missing or has the wrong type. Both date rows get a
 * debouncing click listener that calls target.onClick, which filters rapid repeated taps. unbind
 * clears the fields and listeners and may be called only once.
 */
package com.telvolio.driver.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;

public class StatisticsActivity_ViewBinding implements Unbinder {
    private StatisticsActivity target;

    /**
     * Kept so unbind can detach the click listeners it set.
     */
    private View llFromView;
    private View llToView;

    public StatisticsActivity_ViewBinding(final StatisticsActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarLine = Utils.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.statisticsRecyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
        target.fromTv = Utils.findRequiredViewAsType(source, R.id.fromTv, "field 'fromTv'", FontTextView.class);
        target.tvFromDate = Utils.findRequiredViewAsType(source, R.id.tvFromDate, "field 'tvFromDate'", FontTextView.class);
        target.tvToDate = Utils.findRequiredViewAsType(source, R.id.tvToDate, "field 'tvToDate'", FontTextView.class);

        view = Utils.findRequiredView(source, R.id.llFrom, "method 'onClick'");
        llFromView = view;
        // Passes the clicked view through, so onClick can tell llFrom and llTo apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.llTo, "method 'onClick'");
        llToView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        StatisticsActivity target = this.target;
        // The target is cleared after the first unbind, so a second call fails here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLine = null;
        target.mRecyclerView = null;
        target.loader = null;
        target.fromTv = null;
        target.tvFromDate = null;
        target.tvToDate = null;

        // Removing the listeners stops them from keeping a reference to the activity after
        // unbinding.
        llFromView.setOnClickListener(null);
        llFromView = null;
        llToView.setOnClickListener(null);
        llToView = null;
    }
}
