/*
 * Fills each view field of HistoryDetailActivity from the given source view and nulls them again
 * on unbind. The constructor looks up every view by resource id; a missing id, or a view of
 * another type, makes the lookup throw an error that names the field. No listeners are set, so
 * unbind only clears the target reference and the fields. unbind may run once, since the cleared
 * target makes a second call throw IllegalStateException.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.FontTextView;

public class HistoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are set; it is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private HistoryDetailActivity target;

  public HistoryDetailActivity_ViewBinding(HistoryDetailActivity target, View source) {
    this.target = target;

    // toolbarLine is taken as a plain View with no cast, matching its field type.
    target.toolbarLine = Utils.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
    target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", FontTextView.class);
    target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.endAddressTv, "field 'endAddressTv'", FontTextView.class);
    // nameTv is cast to AutoFitFontTextView to match its field, while the other text fields use
    // FontTextView.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", AutoFitFontTextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", FontTextView.class);
    target.transactionFeeTv = Utils.findRequiredViewAsType(source, R.id.transactionFeeTv, "field 'transactionFeeTv'", FontTextView.class);
    target.totalDistanceTv = Utils.findRequiredViewAsType(source, R.id.totalDistanceTv, "field 'totalDistanceTv'", FontTextView.class);
    target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.totalTimeTv, "field 'totalTimeTv'", FontTextView.class);
    target.CompletedDateTv = Utils.findRequiredViewAsType(source, R.id.CompletedDateTv, "field 'CompletedDateTv'", FontTextView.class);
    target.tripFaretv = Utils.findRequiredViewAsType(source, R.id.tripFaretv, "field 'tripFaretv'", FontTextView.class);
    target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.totalAmountTv, "field 'totalAmountTv'", FontTextView.class);
    target.paymentTypeTv = Utils.findRequiredViewAsType(source, R.id.paymentTypeTv, "field 'paymentTypeTv'", FontTextView.class);
    // The passenger image field is cast to CircularImageView.
    target.imgUserHistory = Utils.findRequiredViewAsType(source, R.id.imgUserHistory, "field 'imgUserHistory'", CircularImageView.class);
    target.baseFareTv = Utils.findRequiredViewAsType(source, R.id.baseFareTv, "field 'baseFareTv'", FontTextView.class);
    target.walletTv = Utils.findRequiredViewAsType(source, R.id.walletTv, "field 'walletTv'", FontTextView.class);
    target.subtotalTv = Utils.findRequiredViewAsType(source, R.id.subtotalTv, "field 'subtotalTv'", FontTextView.class);
    target.serviceTypeTv = Utils.findRequiredViewAsType(source, R.id.serviceTypeTv, "field 'serviceTypeTv'", FontTextView.class);
    target.promoTv = Utils.findRequiredViewAsType(source, R.id.promoTv, "field 'promoTv'", FontTextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and cleared first, so every later line works on the local
    // and a second call fails at the check.
    HistoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views from the layout after unbind.
    target.toolbarLine = null;
    target.startAddressTv = null;
    target.endAddressTv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.transactionFeeTv = null;
    target.totalDistanceTv = null;
    target.totalTimeTv = null;
    target.CompletedDateTv = null;
    target.tripFaretv = null;
    target.totalAmountTv = null;
    target.paymentTypeTv = null;
    target.imgUserHistory = null;
    target.baseFareTv = null;
    target.walletTv = null;
    target.subtotalTv = null;
    target.serviceTypeTv = null;
    target.promoTv = null;
  }
}
