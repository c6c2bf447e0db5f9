/*
 * Binds a list of chat messages to a RecyclerView, choosing an incoming or outgoing bubble by
 * sender and showing either text or a voice-message player. Messages whose sender id matches the
 * stored driver id use the outgoing layout. Each audio row gets a fresh AudioClickListener bound
 * to its position. Those listeners, PlayerListener and stopPlayback share the package-private
 * playback fields here, so one ExoPlayer at most is held across all rows.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alianza.partner.R;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.models.ReceivedMessage;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.FontTextView;

import java.util.List;

/**
 * Chat Adapter
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    /**
     * The list is kept as given, not copied; a null list yields zero items, but the bind methods
     * index it directly.
     */
    final List<ReceivedMessage> messages;
    Context context;
    /**
     * Single shared player for the whole list; it is null before the first playback and after any
     * stop path releases it.
     */
    com.google.android.exoplayer.ExoPlayer player;
    boolean isPlaying;
    /**
     * Handler and runnable of the listener that last started playback, kept so the stop paths can
     * cancel its progress updates.
     */
    Handler handler;
    Runnable progressRunnable;
    /**
     * Row whose loader, voice button and seek bar reflect the current playback.
     */
    ChatViewHolder playingHolder;

    public ChatAdapter(Context context, List<ReceivedMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return (messages != null ? messages.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an id moves to another message whenever messages are
        // inserted above it.
        return position;
    }

    @Override
    public ChatAdapter.ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        ChatViewHolder chatViewHolder = null;

        final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only view types 0 (incoming) and 1 (outgoing), the two values getItemViewType returns,
        // are inflated.
        if (viewType == 0) {
            itemView = inflater.inflate(R.layout.chat_message_in, parent, false);
            chatViewHolder = new ChatViewHolder(itemView, viewType, context);
        } else if (viewType == 1) {
            itemView = inflater.inflate(R.layout.chat_message_out, parent, false);
            chatViewHolder = new ChatViewHolder(itemView, viewType, context);
        }
        return chatViewHolder;
    }

    @Override
    public void onBindViewHolder(final ChatViewHolder holder, final int position) {
        // The date is shown by default and hidden below when it would repeat the previous
        // message's date.
        holder.dateText.setVisibility(View.VISIBLE);
        holder.dateText.setText(AppUtils.formatDate(messages.get(position).getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS"));
        if (position != 0 && messages.get(position).getTime().equalsIgnoreCase(messages.get(position - 1).getTime())) {
            holder.dateText.setVisibility(View.GONE);
        }

        // For every row after the first, both branches set dateText again, so this formatted
        // comparison decides its final visibility. The passenger image is hidden but keeps its
        // space (INVISIBLE) when the previous message has the same formatted time and the same
        // sender side. For example, in two consecutive incoming messages at the same formatted
        // time, only the first shows the image.
        if (position != 0) {
            if (AppUtils.formatDate(messages.get(position).getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS")
                    .equalsIgnoreCase(AppUtils.formatDate(messages.get(position - 1).getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS"))) {
                holder.dateText.setVisibility(View.GONE);
                if (getItemViewType(position) == getItemViewType(position - 1)) {
                    holder.passengerImage.setVisibility(View.INVISIBLE);
                } else {
                    holder.passengerImage.setVisibility(View.VISIBLE);
                }
            } else {
                holder.passengerImage.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.passengerImage.setVisibility(View.VISIBLE);
        }

        // Type "text" gets a bubble background, white for outgoing and green for incoming. Any
        // other type is treated as a voice message with a transparent background and the audio
        // controls.
        if (messages.get(position).getMessageType().equalsIgnoreCase("text")) {
            if (getItemViewType(position) == 1)
                holder.content.setBackgroundResource(R.drawable.white_chat_box);
            else holder.content.setBackgroundResource(R.drawable.green_chat_box);
            holder.audioLayout.setVisibility(View.GONE);
            holder.messageText.setText(messages.get(position).getMessage());
            holder.messageText.setVisibility(View.VISIBLE);
            holder.voiceText.setVisibility(View.GONE);
        } else {
            holder.content.setBackgroundResource(R.color.transparent);
            holder.audioLayout.setVisibility(View.VISIBLE);
            holder.messageText.setVisibility(View.GONE);
            holder.voiceText.setVisibility(View.VISIBLE);
            // The seek bar is marked not clickable; its progress is written by ProgressUpdater.
            holder.seekBar.setClickable(false);

            // A new listener is attached on every bind so it captures this holder and position; a
            // recycled row gets its old listener replaced.
            holder.voiceText.setOnClickListener(new AudioClickListener(ChatAdapter.this, holder, position));

        }
    }

    @Override
    public int getItemViewType(int position) {
        ReceivedMessage message = messages.get(position);
        // Messages sent by the logged-in driver (id from AppPreferences, compared ignoring case)
        // get type 1, the outgoing layout; all others get 0.
        if (message.getSenderId().equalsIgnoreCase(AppPreferences.getDriverId())) {
            return 1;
        }
        return 0;
    }


    /**
     * Only isPlaying picks the drawable: the pause bar while playing, the play icon otherwise.
     * Both resume branches give the same result.
     */
    public void updatePlayButton(TextView voiceText, boolean isPlaying, boolean resume) {
        if (resume) {
            if (isPlaying) {
                voiceText.setBackgroundResource(R.drawable.pause_bar);
            } else {
                voiceText.setBackgroundResource(R.drawable.play_icon);
            }
        } else {
            if (isPlaying) {
                voiceText.setBackgroundResource(R.drawable.pause_bar);
            } else {
                voiceText.setBackgroundResource(R.drawable.play_icon);
            }
        }

    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText, messageText, voiceText;
        public ProgressBar loader;
        public FrameLayout content;
        public LinearLayout audioLayout;
        public SeekBar seekBar;
        public com.telvolio.driver.widgets.FontTextView audioLength;
        public ImageView passengerImage;

        public ChatViewHolder(View itemView, int messageType, Context context) {
            super(itemView);

            dateText = itemView.findViewById(R.id.txtDate);
            messageText = itemView.findViewById(R.id.txtMessage);
            voiceText = itemView.findViewById(R.id.txtMessageVoice);
            loader = itemView.findViewById(R.id.loader);
            content = itemView.findViewById(R.id.content);
            audioLayout = itemView.findViewById(R.id.audioLayout);
            seekBar = itemView.findViewById(R.id.seekbar);
            audioLength = (com.telvolio.driver.widgets.FontTextView) itemView.findViewById(R.id.audioLength);
            passengerImage = itemView.findViewById(R.id.imgPessenger);


        }
    }

    public void stopPlayback() {
        // Does nothing unless a player exists and a listener has installed its handler and
        // runnable. Callbacks are removed before release so ProgressUpdater stops reading the
        // player.
        if (player != null && handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
            playingHolder.seekBar.setProgress(0);
            player.stop();
            player.release();
            player = null;
            isPlaying = false;
            playingHolder.loader.setVisibility(View.GONE);
            playingHolder.voiceText.setVisibility(View.VISIBLE);
            updatePlayButton(playingHolder.voiceText, false, true);
        }

    }
}
