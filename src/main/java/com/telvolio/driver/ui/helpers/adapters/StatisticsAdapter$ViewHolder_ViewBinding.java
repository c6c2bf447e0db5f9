/*
 * Binds a StatisticsAdapter.ViewHolder to its row by looking up the icon, title, count and prefix
 * text views and storing them in the holder. unbind clears the four fields, and a second call
 * throws. No click listeners are attached, so unbind has only fields to clear.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;

public class StatisticsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatisticsAdapter.ViewHolder target;

  public StatisticsAdapter$ViewHolder_ViewBinding(StatisticsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivItemIcon = Utils.findRequiredViewAsType(source, R.id.ivItemIcon, "field 'ivItemIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    // The layout's tvLeftToCount must be a FontTextView, or this lookup throws.
    target.tvLeftToCount = Utils.findRequiredViewAsType(source, R.id.tvLeftToCount, "field 'tvLeftToCount'", FontTextView.class);
  }

  @Override
  public void unbind() {
    StatisticsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared is what makes a repeated unbind throw.
    this.target = null;

    target.ivItemIcon = null;
    target.tvTitle = null;
    target.tvCount = null;
    target.tvLeftToCount = null;
  }
}
