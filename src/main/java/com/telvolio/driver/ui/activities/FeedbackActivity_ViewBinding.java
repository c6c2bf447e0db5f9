/*
 * Connects FeedbackActivity to the views of its inflated layout: each required view is looked up
 * by id in the source view and stored in the activity's fields. Edits to the received amount field
 * are passed to the activity's afterTextChanged, and taps on the feedback button go to its
 * onClick. The constructor has to run after the layout exists. unbind reverses everything: it
 * nulls the fields and detaches both listeners, and it may run only once.
 */
package com.telvolio.driver.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;

import me.grantland.widget.AutofitTextView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here means the bindings were already cleared.
   */
  private FeedbackActivity target;

  /**
   * Kept separately so unbind can still detach the watcher after the activity's own
   * receivedAmountEt field has been set to null.
   */
  private View receivedAmountEtView;

  /**
   * The same watcher instance that was added has to be passed to removeTextChangedListener, so it
   * is stored here.
   */
  private TextWatcher receivedAmountEtTextWatcher;

  /**
   * Kept so unbind can clear the click listener after the activity's feedbackBtn field has been
   * nulled.
   */
  private View feedbackBtnView;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted field description if the id is not found under
    // source, so the layout must contain every id bound here.
    target.toolbarLine = Utils.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
    target.tvTripId = Utils.findRequiredViewAsType(source, R.id.tvTripId, "field 'tvTripId'", FontTextView.class);
    target.startAddressTv = Utils.findRequiredViewAsType(source, R.id.startAddressTv, "field 'startAddressTv'", AutofitTextView.class);
    target.invoiceMsgTv = Utils.findRequiredViewAsType(source, R.id.invoiceMsgTv, "field 'invoiceMsgTv'", FontTextView.class);
    target.tvTotalFareAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalFareAmount, "field 'tvTotalFareAmount'", FontTextView.class);
    target.endAddressTv = Utils.findRequiredViewAsType(source, R.id.endAddressTv, "field 'endAddressTv'", AutofitTextView.class);
    target.passImage = Utils.findRequiredViewAsType(source, R.id.passImage, "field 'passImage'", CircularImageView.class);
    target.callerNameTv = Utils.findRequiredViewAsType(source, R.id.callerNameTv, "field 'callerNameTv'", FontTextView.class);
    target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.totalAmountTv, "field 'totalAmountTv'", FontTextView.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currencyTv, "field 'currencyTv'", FontTextView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tvServiceType, "field 'tvServiceType'", FontTextView.class);
    target.tvPaymetnFaileMsg = Utils.findRequiredViewAsType(source, R.id.tvPaymetnFaileMsg, "field 'tvPaymetnFaileMsg'", FontTextView.class);
    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.mainScrollView, "field 'mainScrollView'", ScrollView.class);
    target.cashIv = Utils.findRequiredViewAsType(source, R.id.cashIv, "field 'cashIv'", ImageView.class);
    target.cashTv = Utils.findRequiredViewAsType(source, R.id.cashTv, "field 'cashTv'", FontTextView.class);
    // One lookup serves both the field and the text listener, so the cast and the watcher share
    // the same view.
    view = Utils.findRequiredView(source, R.id.receivedAmountEt, "field 'receivedAmountEt' and method 'afterTextChanged'");
    target.receivedAmountEt = Utils.castView(view, R.id.receivedAmountEt, "field 'receivedAmountEt'", FontEditText.class);
    receivedAmountEtView = view;
    // Only afterTextChanged is forwarded. The activity therefore hears about each change once,
    // after the text has been updated, including changes made by setText in code.
    receivedAmountEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count,
          int after) {
      }
    };
    ((TextView) view).addTextChangedListener(receivedAmountEtTextWatcher);
    // As with the amount field, the same view becomes the field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.feedbackBtn, "field 'feedbackBtn' and method 'onClick'");
    target.feedbackBtn = Utils.castView(view, R.id.feedbackBtn, "field 'feedbackBtn'", FontTextView.class);
    feedbackBtnView = view;
    // The debouncing listener filters rapid repeat taps before doClick runs, so a double tap does
    // not call onClick twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.llEnterAmount = Utils.findRequiredViewAsType(source, R.id.llEnterAmount, "field 'llEnterAmount'", LinearLayout.class);
    target.driverRb = Utils.findRequiredViewAsType(source, R.id.driverRb, "field 'driverRb'", RatingBar.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind fails here instead of dereferencing the null field views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLine = null;
    target.tvTripId = null;
    target.startAddressTv = null;
    target.invoiceMsgTv = null;
    target.tvTotalFareAmount = null;
    target.endAddressTv = null;
    target.passImage = null;
    target.callerNameTv = null;
    target.totalAmountTv = null;
    target.currencyTv = null;
    target.tvServiceType = null;
    target.tvPaymetnFaileMsg = null;
    target.mainScrollView = null;
    target.cashIv = null;
    target.cashTv = null;
    target.receivedAmountEt = null;
    target.feedbackBtn = null;
    target.llEnterAmount = null;
    target.driverRb = null;

    ((TextView) receivedAmountEtView).removeTextChangedListener(receivedAmountEtTextWatcher);
    receivedAmountEtTextWatcher = null;
    receivedAmountEtView = null;

    // Clearing the listener drops the anonymous class's reference to the activity captured in the
    // constructor.
    feedbackBtnView.setOnClickListener(null);
    feedbackBtnView = null;
  }
}
