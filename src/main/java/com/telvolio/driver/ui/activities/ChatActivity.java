/*
 * Runs the chat for the current trip. onCreate asks for the conversation id, onConversationId
 * stores it and loads the messages, and onConversationChat replaces the list and marks it read. A
 * text goes straight to sendMessage. A voice note is recorded to a cache file, uploaded with
 * uploadAudio, and its returned path is sent as a message of type file. Rider messages posted on
 * the EventBus are appended when they belong to this conversation. All requests share
 * chatListener, which hides the loader on replies and errors.
 */
package com.telvolio.driver.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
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
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.ReceivedMessage;
import com.telvolio.driver.models.response.ConversationChatResponse;
import com.telvolio.driver.models.response.GetConversationIdResponse;
import com.telvolio.driver.models.response.SendMessageResponse;
import com.telvolio.driver.models.response.UploadAudioFile;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.helpers.adapters.ChatAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.IOException;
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

    /**
     * Passed by reference to ChatAdapter, so every change here must be followed by a notify call
     * on the adapter.
     */
    private final ArrayList<ReceivedMessage> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private ChatActivity activity;
    private final DriverApi api = new DriverApi();
    /**
     * Stays null until onConversationId. Until then, sending and incoming messages are ignored.
     */
    private String conversationId;
    /**
     * Non-null only while a recording runs. onSendTouch and onPause use this to tell whether
     * recording is in progress.
     */
    private MediaRecorder recorder;
    /**
     * One fixed cache file is reused, and each recording overwrites the last.
     */
    private File voiceFile;

    private final NoOpApiListener chatListener = new NoOpApiListener() {
        @Override
        public void onConversationId(GetConversationIdResponse response) {
            conversationId = response.getConversationId();
            // Passing this sends the chat reply back to the same listener.
            api.getConversationChat(activity, this, conversationId);
        }

        @Override
        public void onConversationChat(ConversationChatResponse response) {
            loader.setVisibility(View.GONE);
            // A load replaces the whole list. Null data leaves it empty.
            messages.clear();
            if (response.getData() != null) {
                messages.addAll(response.getData());
            }
            adapter.notifyDataSetChanged();
            // With an empty list, size - 1 is -1, so Math.max keeps the position at 0.
            messagesContainer.scrollToPosition(Math.max(0, messages.size() - 1));
            markRead();
        }

        @Override
        public void onSendMessage(SendMessageResponse response) {
            loader.setVisibility(View.GONE);
            // Only the message echoed by the server is appended. Null data adds nothing, but the
            // loader is still hidden.
            if (response.getData() != null) {
                addMessage(response.getData());
            }
        }

        @Override
        public void onUploadAudio(UploadAudioFile response) {
            // The loader shown in stopRecording stays visible until onSendMessage answers this
            // second request.
            api.sendMessage(activity, this, conversationId, "file", response.getPath());
        }

        @Override
        public void onErrorWithCode(int code, String message) {
            loader.setVisibility(View.GONE);
            if (code == 401) {
                AppUtils.logoutUser(activity);
            } else {
                // The snackbar is anchored on the send button.
                DialogManager.INSTANCE.showErrorSnackbar(activity, chatSendButton, message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        // Without stored call data or a passenger name, the title keeps its layout text.
        if (AppPreferences.getCallDataObject() != null
                && AppPreferences.getCallDataObject().getPassName() != null) {
            titleTv.setText(AppPreferences.getCallDataObject().getPassName());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation against the bottom, next to the input
        // bar.
        layoutManager.setStackFromEnd(true);
        messagesContainer.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(this, messages);
        messagesContainer.setAdapter(adapter);

        activity = this;
        voiceFile = new File(getCacheDir(), "voice_message.m4a");
        // A tap sends the text; with no text, holding the button records a voice message.
        chatSendButton.setOnClickListener(v -> sendText());
        // A touch listener that returns true consumes the event, so the click never fires while
        // recording. With text present it returns false, and the tap reaches sendText.
        chatSendButton.setOnTouchListener((v, event) -> onSendTouch(event));
        loader.setVisibility(View.VISIBLE);
        api.getConversationId(activity, chatListener);
    }

    private void sendText() {
        String text = messageEdit.getText().toString().trim();
        // When the text is blank or no conversation is loaded, nothing is sent and the typed text
        // stays.
        if (text.isEmpty() || conversationId == null) {
            return;
        }
        messageEdit.setText("");
        loader.setVisibility(View.VISIBLE);
        api.sendMessage(activity, chatListener, conversationId, "text", text);
    }

    private boolean onSendTouch(MotionEvent event) {
        // Returns true even when startRecording bails out, for example on a missing permission.
        // Later events then see recorder as null and are not consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && messageEdit.getText().toString().trim().isEmpty()) {
            startRecording();
            return true;
        }
        if (recorder != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            stopRecording();
            return true;
        }
        // Other events, such as moves, are consumed only while a recording runs.
        return recorder != null;
    }

    private void startRecording() {
        // Without the microphone permission, the system asks for it and this press records
        // nothing. The driver has to hold the button again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            AppUtils.showToast(activity, getString(R.string.chat_record_permission));
            return;
        }
        // MediaRecorder needs this order: source, format, encoder, file, prepare, then start.
        // Calls out of order throw IllegalStateException.
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Nulling the recorder after a failed start means a release of the button is not taken
            // as the end of a recording.
            recorder.release();
            recorder = null;
            return;
        }
        textLayout.setVisibility(View.GONE);
        voiceMsgLayout.setVisibility(View.VISIBLE);
        // Setting the base to now makes the chronometer count up from 0:00.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    /**
     * Ends the recording and sends it: uploaded first, then sent as a message of type file.
     */
    private void stopRecording() {
        chronometer.stop();
        voiceMsgLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Released too soon: nothing was recorded.
            voiceFile.delete();
        }
        // Release runs whether or not stop threw, and then the recorder is dropped.
        recorder.release();
        recorder = null;
        // After the delete above, File.length reports 0 for the missing file, so a tap too short
        // to record uploads nothing.
        if (voiceFile.length() > 0 && conversationId != null) {
            loader.setVisibility(View.VISIBLE);
            api.uploadAudio(activity, chatListener, voiceFile);
        }
    }

    private void markRead() {
        api.updateConversationStatus(activity, chatListener, conversationId);
    }

    /**
     * A rider's message that arrived over the socket while this chat is in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ReceivedMessage message) {
        // Messages for other conversations, or any that arrive before the id is known, are
        // dropped.
        if (conversationId != null && conversationId.equals(message.getConversationId())) {
            addMessage(message);
            markRead();
        }
    }

    /**
     * Appends a message to the conversation and scrolls to it.
     */
    public void addMessage(ReceivedMessage message) {
        messages.add(message);
        // The new item's index is the old size. With 5 messages, the insert is at 4 after the add.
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
        // A recording still running when the screen leaves the front is stopped and sent.
        if (recorder != null) {
            stopRecording();
        }
        // Voice-note playback in the adapter stops whenever the chat leaves the front.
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
