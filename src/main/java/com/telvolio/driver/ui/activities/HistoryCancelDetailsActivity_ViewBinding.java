/*
 * Wires the views of a cancelled-trip history screen into the fields of its activity and sends
 * clicks on the problem button to the activity's onClick. The constructor looks up each view by
 * resource id inside the given source view and casts it to the field's type. It also keeps the
 * problem button in a field of its own so that unbind can detach its listener. unbind clears every
 * field and may run only once, because the cleared target reference makes a second call throw.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.DashedLine;
import com.telvolio.driver.widgets.FontTextView;

public class HistoryCancelDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it becomes null in unbind, and that null marks the
   * bindings as cleared.
   */
  private HistoryCancelDetailsActivity target;

  /**
   * Kept apart from target.btnProblem because unbind nulls the target's field before it removes
   * the click listener.
   */
  private View btnProblemView;

  public HistoryCancelDetailsActivity_ViewBinding(final HistoryCancelDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", FontTextView.class);
    target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.endAddressTv, "field 'endAddressTv'", FontTextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", FontTextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", FontTextView.class);
    target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.totalAmountTv, "field 'totalAmountTv'", FontTextView.class);
    // Lookup and cast are split so the same raw view can be stored, cast for the field and given
    // the listener; the description names both the field and onClick for error messages.
    view = Utils.findRequiredView(source, R.id.btnProblem, "field 'btnProblem' and method 'onClick'");
    target.btnProblem = Utils.castView(view, R.id.btnProblem, "field 'btnProblem'", FontTextView.class);
    btnProblemView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.serviceTypeTv = Utils.findRequiredViewAsType(source, R.id.serviceTypeTv, "field 'serviceTypeTv'", FontTextView.class);
    target.tvCancelBy = Utils.findRequiredViewAsType(source, R.id.tvCancelBy, "field 'tvCancelBy'", FontTextView.class);
    target.tvCancelFee = Utils.findRequiredViewAsType(source, R.id.tvCancelFee, "field 'tvCancelFee'", FontTextView.class);
    target.dotted_line = Utils.findRequiredViewAsType(source, R.id.dotted_line, "field 'dotted_line'", DashedLine.class);
    target.ic_pin = Utils.findRequiredViewAsType(source, R.id.ic_pin, "field 'ic_pin'", ImageView.class);
    // centerLine and lastLine are taken as plain View, so no cast is made and no type error can
    // arise.
    target.centerLine = Utils.findRequiredView(source, R.id.centerLine, "field 'centerLine'");
    target.lastLine = Utils.findRequiredView(source, R.id.lastLine, "field 'lastLine'");
    target.tvCancelFeeLabel = Utils.findRequiredViewAsType(source, R.id.tvCancelFeeLabel, "field 'tvCancelFeeLabel'", FontTextView.class);
    target.tvTotalLabel = Utils.findRequiredViewAsType(source, R.id.tvTotalLabel, "field 'tvTotalLabel'", FontTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any work, so a repeated
    // unbind fails at once instead of nulling fields twice.
    HistoryCancelDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startAddressTv = null;
    target.endAddressTv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.totalAmountTv = null;
    target.btnProblem = null;
    target.serviceTypeTv = null;
    target.tvCancelBy = null;
    target.tvCancelFee = null;
    target.dotted_line = null;
    target.ic_pin = null;
    target.centerLine = null;
    target.lastLine = null;
    target.tvCancelFeeLabel = null;
    target.tvTotalLabel = null;

    // Removing the listener drops the anonymous class's hold on the activity before the stored
    // view reference is released.
    btnProblemView.setOnClickListener(null);
    btnProblemView = null;
  }
}
