/*
 * Connects CallingActivity's fields to its layout views and routes clicks on the root calling view
 * and the accept button to the activity's onClick. Every lookup is required, and the listener
 * views are kept so unbind can detach them. unbind nulls the fields, removes both listeners and
 * drops the target, and a second call throws IllegalStateException.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.DonutProgress;
import com.telvolio.driver.widgets.FontTextView;

public class CallingActivity_ViewBinding implements Unbinder {
  private CallingActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View activityCallingView;

  private View acceptBtnView;

  public CallingActivity_ViewBinding(final CallingActivity target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener.
    View view;
    target.toolbarLine = Utils.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
    target.counterTv = Utils.findRequiredViewAsType(source, R.id.counterTv, "field 'counterTv'", FontTextView.class);
    target.callbg = Utils.findRequiredViewAsType(source, R.id.callbg, "field 'callbg'", ImageView.class);
    target.timebg = Utils.findRequiredViewAsType(source, R.id.timebg, "field 'timebg'", ImageView.class);
    target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", FontTextView.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
    view = Utils.findRequiredView(source, R.id.activity_calling, "method 'onClick'");
    activityCallingView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, then passes the clicked
    // view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Both listeners call the same onClick, which receives the clicked view so it can tell the two
    // apart.
    view = Utils.findRequiredView(source, R.id.acceptBtn, "method 'onClick'");
    acceptBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CallingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLine = null;
    target.counterTv = null;
    target.callbg = null;
    target.timebg = null;
    target.startAddressTv = null;
    target.donutProgress = null;

    // Removing the listeners stops clicks from reaching an activity whose bindings are already
    // cleared.
    activityCallingView.setOnClickListener(null);
    activityCallingView = null;
    acceptBtnView.setOnClickListener(null);
    acceptBtnView = null;
  }
}
