/*
 * Connects the area-selection fragment to its inflated layout. The constructor looks up the radius
 * picker and three text views by id and stores them in the fragment's fields. It also sends clicks
 * on the done button to the fragment's onClick. unbind later nulls those fields, detaches the
 * listener and can run only once.
 */
package com.telvolio.driver.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;
import com.shawnlin.numberpicker.NumberPicker;

public class NearBySelectAreaFragment_ViewBinding implements Unbinder {
  private NearBySelectAreaFragment target;

  /**
   * Kept so unbind can remove the click listener from the done button after the fragment's own
   * field has been cleared.
   */
  private View viewDoneBtn;

  @UiThread
  public NearBySelectAreaFragment_ViewBinding(final NearBySelectAreaFragment target, View source) {
    this.target = target;

    View view;
    target.npRadius = Utils.findRequiredViewAsType(source, R.id.npRadius, "field 'npRadius'", NumberPicker.class);
    target.tvNearDriverArea = Utils.findRequiredViewAsType(source, R.id.tvNearDriverArea, "field 'tvNearDriverArea'", FontTextView.class);
    // One lookup serves both the field and the click handler, and findRequiredView throws if the
    // layout lacks this id.
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", FontTextView.class);
    viewDoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSearchingArea = Utils.findRequiredViewAsType(source, R.id.tvSearchingArea, "field 'tvSearchingArea'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearBySelectAreaFragment target = this.target;
    // A second call finds target already null and throws, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.npRadius = null;
    target.tvNearDriverArea = null;
    target.doneBtn = null;
    target.tvSearchingArea = null;

    viewDoneBtn.setOnClickListener(null);
    viewDoneBtn = null;
  }
}
