/*
 * Connects a ChatActivity to the views in its inflated layout using Butter Knife. The constructor
 * looks up each view by id in the source view, casts it and stores it in the activity's fields. It
 * also wires the back button's clicks to the activity's onClick. unbind reverses this once: it
 * clears the fields and the listener.
 */
package com.telvolio.driver.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Kept so that unbind can detach the click listener after the activity's own backBtn field has
   * been nulled.
   */
  private View backBtnView;

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // A required lookup fails when the id is absent from the layout or the view has another type,
    // so layout edits must keep these ids.
    target.messageEdit = Utils.findRequiredViewAsType(source, R.id.messageEdit, "field 'messageEdit'", FontEditText.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    target.voiceMsgLayout = Utils.findRequiredViewAsType(source, R.id.voiceMsgLayout, "field 'voiceMsgLayout'", FrameLayout.class);
    target.chatSendButton = Utils.findRequiredViewAsType(source, R.id.chatSendButton, "field 'chatSendButton'", ImageView.class);
    target.messagesContainer = Utils.findRequiredViewAsType(source, R.id.messagesContainer, "field 'messagesContainer'", RecyclerView.class);
    View view;
    // The view is found once and reused, so the stored field and the listener share the same
    // widget.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // The debouncing listener ignores rapid repeated clicks, so one quick double tap triggers
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", FontTextView.class);
    target.textLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws, because target is nulled just below to mark the bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageEdit = null;
    target.chronometer = null;
    target.voiceMsgLayout = null;
    target.chatSendButton = null;
    target.messagesContainer = null;
    target.backBtn = null;
    target.titleTv = null;
    target.textLayout = null;
    target.container = null;
    target.loader = null;

    // The anonymous listener holds the activity, so removing it lets the activity be released.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
