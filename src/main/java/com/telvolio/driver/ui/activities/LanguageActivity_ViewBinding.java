/*
 * Connects LanguageActivity's two bound fields, the language list and the toolbar line, to views
 * found in the given view tree. A missing or mistyped view throws IllegalStateException. unbind
 * sets both fields to null, and calling it a second time throws.
 */
package com.telvolio.driver.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alianza.partner.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    target.rvLanguageUpdate = Utils.findRequiredViewAsType(source, R.id.rvLanguageUpdate, "field 'rvLanguageUpdate'", RecyclerView.class);
    target.toolbarLine = Utils.findRequiredView(source, R.id.toolbarLine, "field 'toolbarLine'");
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLanguageUpdate = null;
    target.toolbarLine = null;
  }
}
