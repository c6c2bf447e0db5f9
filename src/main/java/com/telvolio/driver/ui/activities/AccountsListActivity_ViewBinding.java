/*
 * Butter Knife view binding for the accounts list screen. The constructor finds three required
 * views under the source view and stores them in the activity's fields. unbind later clears those
 * fields, and it may run only once.
 */
package com.telvolio.driver.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;

public class AccountsListActivity_ViewBinding implements Unbinder {
  private AccountsListActivity target;

  public AccountsListActivity_ViewBinding(AccountsListActivity target, View source) {
    this.target = target;

    // Butter Knife throws if this id is missing under source or is not this class, and names the
    // quoted field in the error.
    target.bankAccountsView = Utils.findRequiredViewAsType(source, R.id.bankAccountsView, "field 'bankAccountsView'", RecyclerView.class);
    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", LinearLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AccountsListActivity target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankAccountsView = null;
    target.noDataIv = null;
    target.loader = null;
  }
}
