/*
 * Connects a PaymentsMethodsAdapter.ItemHolder to its row. It finds the value text, selection
 * icon, card icon and delete icon, stores each in the holder, and gives all four views a
 * debouncing click listener that forwards to the holder's onClick. The binding keeps its own
 * references to the four views, so unbind can remove their click listeners after clearing the
 * holder's fields.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;

import me.grantland.widget.AutofitTextView;

public class PaymentsMethodsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private PaymentsMethodsAdapter.ItemHolder target;

  private View tvValueView;

  private View ivSelectedView;

  private View ivCardIconView;

  private View ivDeleteView;

  public PaymentsMethodsAdapter$ItemHolder_ViewBinding(PaymentsMethodsAdapter.ItemHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView returns the plain view, which is kept for removing its listener later,
    // while castView checks the type before the view is stored in the holder.
    view = Utils.findRequiredView(source, R.id.tvValue, "field 'tvValue' and method 'onClick'");
    target.tvValue = Utils.castView(view, R.id.tvValue, "field 'tvValue'", AutofitTextView.class);
    tvValueView = view;
    // A DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // the first, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelected, "field 'ivSelected' and method 'onClick'");
    target.ivSelected = Utils.castView(view, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
    ivSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCardIcon, "field 'ivCardIcon' and method 'onClick'");
    target.ivCardIcon = Utils.castView(view, R.id.ivCardIcon, "field 'ivCardIcon'", ImageView.class);
    ivCardIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentsMethodsAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw before any view is touched again.
    this.target = null;

    target.tvValue = null;
    target.ivSelected = null;
    target.ivCardIcon = null;
    target.ivDelete = null;

    // Removing each listener stops a later click from calling into a holder whose view fields are
    // already null.
    tvValueView.setOnClickListener(null);
    tvValueView = null;
    ivSelectedView.setOnClickListener(null);
    ivSelectedView = null;
    ivCardIconView.setOnClickListener(null);
    ivCardIconView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
