/*
 * Drives the trip chat against the DispatchServer that AppTest starts. A trip is resumed in the
 * accepted state through TripTest and the socket is connected, and messages are posted as the
 * rider through the server's rider endpoint. chatFromTheTripScreen opens ChatActivity by tapping
 * the passenger picture and waits for its loader to hide, while row and count read the message
 * RecyclerView. Both ways of opening set tripId, which must be set before riderSays builds its
 * URL. Assertions read the screen and server.store, which records messages and uploaded files.
 */
package com.telvolio.driver;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alianza.partner.R;
import com.google.gson.JsonObject;
import com.telvolio.driver.callback.manager.listeners.ChatMessageListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.BookingActivity;
import com.telvolio.driver.ui.activities.ChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.telvolio.driver.AppHost.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Store.str;

/** Chat with the rider during a trip, with the stand-in's rider entry as the rider. */
public class ChatTest extends AppTest {

    String tripId;

    /** On a trip (resumed at the start), the socket connected: the chat opened by tapping the passenger. */
    ChatActivity chatFromTheTripScreen() throws Exception {
        BookingActivity booking = TripTest.resume(server, "accepted");
        tripId = AppPreferences.getCallDataObject().getTripId();
        TripTest.connected(server);
        booking.findViewById(R.id.ivPassenger).performClick();
        ChatActivity chat = AppHost.nextScreen(5000);
        // Waits up to 5 s for the loader to be GONE, so later counts see the list after loading
        // and not while it is being filled.
        assertTrue(runUntil(() -> chat.findViewById(R.id.loader).getVisibility() == View.GONE, 5000));
        return chat;
    }

    static View row(ChatActivity chat, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers first wait on count; a null here fails with a NullPointerException.
        return ((RecyclerView) chat.findViewById(R.id.messagesContainer)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(ChatActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.messagesContainer)).getAdapter().getItemCount();
    }

    JsonObject riderSays(String text) throws Exception {
        // Posts as the rider to the trip's messages path and returns the created message from the
        // response's data object; the duplicate check below replays this object.
        return AppHost.post(server, "rider/trips/" + tripId + "/messages", "message", text).getAsJsonObject("data");
    }

    @Test
    public void aRiderMessageIsNotifiedThenShownInTheOpenChat() throws Exception {
        TripTest.resume(server, "accepted");
        tripId = AppPreferences.getCallDataObject().getTripId();
        TripTest.connected(server);
        // The chat screen is not open yet, so this message is expected as a notification and not
        // as a row.
        riderSays("I'm at the main door");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(runUntil(() -> shadowOf(manager).size() == 1, 5000));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("I'm at the main door", shadowOf(notification).getContentText());
        // Builds the chat from the intent saved in the notification's content PendingIntent, as a
        // tap on the notification would open it.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertTrue(runUntil(() -> count(chat) == 1, 5000));
        // A condition that never holds just runs the main looper for 200 ms, so pending work such
        // as marking the message read can finish before the assertions.
        runUntil(() -> false, 200);
        assertEquals("I'm at the main door", ((TextView) row(chat, 0).findViewById(R.id.txtMessage)).getText().toString());
        assertEquals("read", str(server.store.messages.get(0), "status"));

        JsonObject second = riderSays("Blue jacket");
        assertTrue(runUntil(() -> count(chat) == 2, 5000));
        // Still one notification: with the chat open, the second message only adds a row.
        assertEquals(1, shadowOf(manager).size());
        // The same message once more (a repeated socket event) is skipped.
        new ChatMessageListener().call(new JSONObject(second.toString()));
        // Gives the listener's posted work 300 ms to run before checking that the count is
        // unchanged.
        runUntil(() -> false, 300);
        assertEquals(2, count(chat));
    }

    @Test
    public void aTextSentFromTheChatReachesTheRider() throws Exception {
        ChatActivity chat = chatFromTheTripScreen();
        ((EditText) chat.findViewById(R.id.messageEdit)).setText("On my way, 3 minutes");
        chat.findViewById(R.id.chatSendButton).performClick();
        assertTrue(runUntil(() -> count(chat) == 1, 5000));
        // Position 0 must have view type 1, the type expected for the driver's own sent message.
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.messagesContainer)).getAdapter().getItemViewType(0));

        JsonObject sent = server.store.messages.get(0);
        assertEquals("On my way, 3 minutes", str(sent, "message"));
        // The server records drv-sam, the signed-in driver seeded in its store, as the sender.
        assertEquals("drv-sam", str(sent, "sender"));
    }

    @Test
    public void aRecordedVoiceNoteUploadsAndPlaysBack() throws Exception {
        ChatActivity chat = chatFromTheTripScreen();
        // RECORD_AUDIO is granted before the press that starts recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View send = chat.findViewById(R.id.chatSendButton);
        // A raw ACTION_DOWN is sent instead of a click, because holding the send button records
        // and releasing it sends; the voice layout must be visible while it is held.
        send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.voiceMsgLayout).getVisibility());
        // What the microphone recorded while the button was held.
        byte[] voice = "a voice note".getBytes(StandardCharsets.UTF_8);
        // The bytes are written to voice_message.m4a in the cache directory, the file whose upload
        // is checked below.
        Files.write(new File(chat.getCacheDir(), "voice_message.m4a").toPath(), voice);
        // Runs 2 s of main-thread time while the button is held; the ACTION_UP below carries event
        // time 2000 to match.
        runUntil(() -> false, 2000);
        send.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 0, 0));

        assertTrue(runUntil(() -> count(chat) == 1, 5000));
        JsonObject sent = server.store.messages.get(0);
        assertEquals("file", str(sent, "message_type"));
        String path = str(sent, "message");
        // The stored message is an uploads/ path; removing that prefix gives the key under which
        // the server kept the uploaded bytes, which must equal those written.
        assertArrayEquals(voice, server.store.files.get(path.substring("uploads/".length())));

        // The stand-in player plays the server's file: 3 s of audio at the file's address.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(server.baseUrl() + path))
                ? new ShadowMediaPlayer.MediaInfo(3000, 0) : null);
        View note = row(chat, 0);
        note.findViewById(R.id.txtMessageVoice).performClick();
        SeekBar progress = note.findViewById(R.id.seekbar);
        // Progress above 1000 shows playback moving through the 3000 ms that the provider reports
        // for that address.
        assertTrue(runUntil(() -> progress.getProgress() > 1000, 3000));
        // 3000 ms is shown as "3 sec", and the seek bar's max is the duration in milliseconds.
        assertEquals("3 sec", ((TextView) note.findViewById(R.id.audioLength)).getText().toString());
        assertEquals(3000, progress.getMax());
        // After playback ends, progress returns to 0 and the button's background is play_icon
        // again.
        assertTrue(runUntil(() -> progress.getProgress() == 0, 3000));
        assertEquals(R.drawable.play_icon, shadowOf(note.findViewById(R.id.txtMessageVoice).getBackground()).getCreatedFromResId());
    }
}
