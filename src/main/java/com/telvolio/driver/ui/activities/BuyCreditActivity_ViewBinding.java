/*
 * Connects BuyCreditActivity's annotated fields to their layout views by id; each lookup is
 * required, and the typed ones cast the view to its widget class. unbind clears those fields and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.telvolio.driver.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontButton;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;

public class BuyCreditActivity_ViewBinding implements Unbinder {
  private BuyCreditActivity target;

  public BuyCreditActivity_ViewBinding(BuyCreditActivity target, View source) {
    this.target = target;

    target.amountMessageTv = Utils.findRequiredViewAsType(source, R.id.amountmsgTV, "field 'amountMessageTv'", FontTextView.class);
    target.creditValueEDT = Utils.findRequiredViewAsType(source, R.id.creditValueTv, "field 'creditValueEDT'", FontEditText.class);
    target.buyCreditBtn = Utils.findRequiredViewAsType(source, R.id.buycreditBtn, "field 'buyCreditBtn'", FontButton.class);
    // toolbarLine is looked up without a cast because the field is a plain View.
    target.toolbarLine = Utils.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
  }

  @Override
  public void unbind() {
    BuyCreditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail on the null check above.
    this.target = null;

    target.amountMessageTv = null;
    target.creditValueEDT = null;
    target.buyCreditBtn = null;
    target.toolbarLine = null;
  }
}
