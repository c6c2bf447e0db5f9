/*
 * Connects HomeActivity's bound fields to their views; ButterKnife.bind in HomeActivity.onCreate
 * finds and runs this class. The constructor looks up each id in the given view tree and assigns
 * the result to the matching field. A missing view or a view of the wrong type throws
 * IllegalStateException, naming the field. unbind sets every field, and this binding's own target,
 * to null.
 */
package com.telvolio.driver.ui.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.telvolio.driver.widgets.FontTextView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // toolbarLine is a plain View, so it is looked up without a type check.
    target.toolbarLine = Utils.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", RelativeLayout.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tvCurrentVersion, "field 'tvCurrentVersion'", FontTextView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.containerView, "field 'containerView'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerMainActivity, "field 'drawerLayout'", DrawerLayout.class);
    target.tvNearbyRadius = Utils.findRequiredViewAsType(source, R.id.tvNearbyRadius, "field 'tvNearbyRadius'", AutoFitFontTextView.class);
    target.tvNearbyDriversCount = Utils.findRequiredViewAsType(source, R.id.tvNearbyDriversCount, "field 'tvNearbyDriversCount'", AutoFitFontTextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLine = null;
    target.llBottom = null;
    target.tvCurrentVersion = null;
    target.containerView = null;
    target.recyclerView = null;
    target.drawerLayout = null;
    target.tvNearbyRadius = null;
    target.tvNearbyDriversCount = null;
  }
}
