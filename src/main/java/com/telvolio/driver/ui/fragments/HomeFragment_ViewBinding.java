/*
 * Connects the home screen's layout to a HomeFragment. The constructor looks up thirteen views in
 * the given root view, stores each in a field of the fragment, and sends clicks on four of them
 * (rlInactiveImage, mapPinIv, statusCheck, tvSos) to the fragment's single onClick method. unbind
 * reverses this by clearing those fields and removing the four click listeners. It must be called
 * at most once, after the constructor; a second call throws.
 */
package com.telvolio.driver.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.FontTextView;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind, so a null value means the bindings are
     * already cleared and a repeated unbind fails at once.
     */
    private HomeFragment target;

    /**
     * Only clickable views are kept in their own fields, because unbind must reach them again to
     * remove their listeners; views without listeners need no such reference.
     */
    private View viewRlInactiveImage;

    private View viewStatusCheck;

    private View viewMapPinIv;

    private View viewTvSos;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the inflated layout, and the
        // description text is used in that error message, so a renamed or deleted layout id fails
        // here rather than later as a null field.
        view = Utils.findRequiredView(source, R.id.rlInactiveImage, "field 'rlInactiveImage' and method 'onClick'");
        target.rlInactiveImage = Utils.castView(view, R.id.rlInactiveImage, "field 'rlInactiveImage'", LinearLayout.class);
        viewRlInactiveImage = view;
        // The debounced listener drops rapid repeated clicks and forwards the rest to
        // target.onClick. Because all four clickable views share that method, HomeFragment.onClick
        // has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType finds and casts in one step, so a view in the layout with a
        // different class fails here with the field name in the message.
        target.driverRb = Utils.findRequiredViewAsType(source, R.id.driverRb, "field 'driverRb'", RatingBar.class);
        view = Utils.findRequiredView(source, R.id.mapPinIv, "field 'mapPinIv' and method 'onClick'");
        target.mapPinIv = Utils.castView(view, R.id.mapPinIv, "field 'mapPinIv'", ImageView.class);
        viewMapPinIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivHome = Utils.findRequiredViewAsType(source, R.id.ivHome, "field 'ivHome'", CircularImageView.class);
        target.tvConnectionStatus = Utils.findRequiredViewAsType(source, R.id.tvConnectionStatus, "field 'tvConnectionStatus'", FontTextView.class);
        target.tvFenceError = Utils.findRequiredViewAsType(source, R.id.tvFenceError, "field 'tvFenceError'", AutoFitFontTextView.class);
        view = Utils.findRequiredView(source, R.id.statusCheck, "field 'statusCheck' and method 'onClick'");
        target.statusCheck = Utils.castView(view, R.id.statusCheck, "field 'statusCheck'", FontTextView.class);
        viewStatusCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", FontTextView.class);
        target.tvPlateNo = Utils.findRequiredViewAsType(source, R.id.tvPlateNo, "field 'tvPlateNo'", FontTextView.class);
        target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tvCarModel, "field 'tvCarModel'", FontTextView.class);
        target.tvCarBrand = Utils.findRequiredViewAsType(source, R.id.tvCarBrand, "field 'tvCarBrand'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.tvSos, "field 'tvSos' and method 'onClick'");
        target.tvSos = Utils.castView(view, R.id.tvSos, "field 'tvSos'", FontTextView.class);
        viewTvSos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Reading target into a local before clearing the field lets the rest of the method null
        // the fragment's fields even though this.target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any code in HomeFragment that touches these fields sees null, so the
        // fragment must not use them once its view has been destroyed.
        target.rlInactiveImage = null;
        target.driverRb = null;
        target.mapPinIv = null;
        target.ivHome = null;
        target.tvConnectionStatus = null;
        target.tvFenceError = null;
        target.statusCheck = null;
        target.tvName = null;
        target.tvPlateNo = null;
        target.tvCarModel = null;
        target.tvCarBrand = null;
        target.tvSos = null;
        target.ivIcon = null;

        // Removing the listeners stops the detached views from keeping references to the anonymous
        // listeners, and through them to the fragment.
        viewRlInactiveImage.setOnClickListener(null);
        viewRlInactiveImage = null;
        viewMapPinIv.setOnClickListener(null);
        viewMapPinIv = null;
        viewStatusCheck.setOnClickListener(null);
        viewStatusCheck = null;
        viewTvSos.setOnClickListener(null);
        viewTvSos = null;
    }
}
