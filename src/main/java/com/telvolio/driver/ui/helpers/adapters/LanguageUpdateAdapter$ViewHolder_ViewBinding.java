/*
 * Wires a LanguageUpdateAdapter.ViewHolder to its row layout. The constructor looks up the icon,
 * title and checkbox views in the given source view and stores them in the holder's fields, and
 * unbind clears those fields again, so each binding can be unbound only once.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.CircularImageView;

public class LanguageUpdateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanguageUpdateAdapter.ViewHolder target;

  public LanguageUpdateAdapter$ViewHolder_ViewBinding(LanguageUpdateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout has no view with that id or the view is not of the
    // requested type, so the row layout must contain all three ids with matching view classes.
    target.ivItemIcon = Utils.findRequiredViewAsType(source, R.id.ivItemIcon, "field 'ivItemIcon'", CircularImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivCheckbox = Utils.findRequiredViewAsType(source, R.id.ivCheckbox, "field 'ivCheckbox'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanguageUpdateAdapter.ViewHolder target = this.target;
    // The field is read into a local and then nulled, so a second unbind call finds it empty and
    // throws instead of clearing the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemIcon = null;
    target.tvTitle = null;
    target.ivCheckbox = null;
  }
}
