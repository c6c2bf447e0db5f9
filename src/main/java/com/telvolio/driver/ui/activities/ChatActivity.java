package com.telvolio.driver.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.telvolio.driver.models.ReceivedMessage;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.helpers.adapters.ChatAdapter;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;

import java.util.ArrayList;

/**
 * Chat with the rider of the current trip: the conversation in ChatAdapter (the driver's own
 * messages on the right), a text field with the send button, and the voice-note bar with its
 * chronometer.
 */
public class ChatActivity extends BaseActivity {

    @BindView(R.id.messageEdit)
    FontEditText messageEdit;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.voiceMsgLayout)
    FrameLayout voiceMsgLayout;
    @BindView(R.id.chatSendButton)
    ImageView chatSendButton;
    @BindView(R.id.messagesContainer)
    RecyclerView messagesContainer;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.titleTv)
    FontTextView titleTv;
    @BindView(R.id.textLayout)
    LinearLayout textLayout;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.loader)
    ProgressBar loader;

    private final ArrayList<ReceivedMessage> messages = new ArrayList<>();
    private ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        if (AppPreferences.getCallDataObject() != null
                && AppPreferences.getCallDataObject().getPassName() != null) {
            titleTv.setText(AppPreferences.getCallDataObject().getPassName());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        messagesContainer.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(this, messages);
        messagesContainer.setAdapter(adapter);
    }

    /**
     * Appends a message to the conversation and scrolls to it.
     */
    public void addMessage(ReceivedMessage message) {
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        messagesContainer.scrollToPosition(messages.size() - 1);
    }

    @OnClick(R.id.backBtn)
    public void onClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPreferences.setChatActivityForeground(true);
    }

    @Override
    protected void onPause() {
        adapter.stopPlayback();
        AppPreferences.setChatActivityForeground(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adapter.stopPlayback();
        super.onDestroy();
    }
}
