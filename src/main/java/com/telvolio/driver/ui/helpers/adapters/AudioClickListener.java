/*
 * Handles taps on the voice button of a chat row. It streams that message's audio with ExoPlayer
 * and keeps only one message playing at a time. Playback state lives in ChatAdapter fields:
 * player, isPlaying, playingHolder, handler and progressRunnable. This listener, PlayerListener
 * and ChatAdapter.stopPlayback all read and reset those fields. startPlayback claims the state and
 * prepares the player; PlayerListener then reacts to the ready, ended and error states, and
 * ProgressUpdater, posted through this listener's Handler, moves the seek bar.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.telvolio.driver.models.ReceivedMessage;
import com.telvolio.driver.util.AppUtils;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;

import javax.net.ssl.HttpsURLConnection;

/**
 * Audio Click Listener
 */
class AudioClickListener implements View.OnClickListener {

    final ChatAdapter adapter;
    final ChatAdapter.ChatViewHolder holder;
    final int position;
    /**
     * Handler bound to the thread that builds this listener; ProgressUpdater posts itself through
     * it, and startPlayback hands it to the adapter so the stop paths remove the same callbacks.
     */
    Handler handler;
    final Runnable progressRunnable;

    AudioClickListener(ChatAdapter adapter, ChatAdapter.ChatViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.handler = new Handler();
        this.progressRunnable = new ProgressUpdater(this);
    }

    @Override
    public void onClick(View v) {
        // Only messages whose type is "file", compared ignoring case, react; taps on other rows
        // are ignored.
        if (adapter.messages.get(position).getMessageType().equalsIgnoreCase("file")) {
            if (!adapter.isPlaying) {
                startPlayback();
            } // Start playback code
            else if (null != adapter.player && null != adapter.playingHolder) {
                // Stops whichever row is currently playing, which may be a different row from this
                // one. Its progress callbacks are removed first so ProgressUpdater does not read
                // the player after it is released and set to null.
                adapter.handler.removeCallbacks(adapter.progressRunnable);
                adapter.playingHolder.seekBar.setProgress(0);
                adapter.player.stop();
                adapter.player.release();
                adapter.player = null;
                adapter.isPlaying = false;
                adapter.playingHolder.loader.setVisibility(View.GONE);
                adapter.playingHolder.voiceText.setVisibility(View.VISIBLE);
                adapter.updatePlayButton(adapter.playingHolder.voiceText, false, true);
                // new playback - click on the same holder, do nothing
                // click on new holder - start playback
                if (adapter.playingHolder != holder) {
                    startPlayback();
                }
            }
        }

    }

    /**
     * Start the playback
     */
    private void startPlayback() {
        // Shared state is claimed first so any later tap, on this row or another, goes to the stop
        // branch of onClick. The loader stays visible until PlayerListener sees the ready state.
        adapter.isPlaying = true;
        adapter.playingHolder = holder;
        adapter.handler = handler;
        adapter.progressRunnable = progressRunnable;
        adapter.playingHolder.loader.setVisibility(View.VISIBLE);
        adapter.playingHolder.voiceText.setVisibility(View.INVISIBLE);
        adapter.updatePlayButton(holder.voiceText, true, true);

        // playback code

        adapter.player = com.google.android.exoplayer.ExoPlayer.Factory.newInstance(1);
        // Replaces the process-wide default socket factory of HttpsURLConnection with one from the
        // app's SSL context before the stream is opened.
        HttpsURLConnection.setDefaultSSLSocketFactory(AppUtils.getSslContext(adapter.context).getSocketFactory());
        Uri audioUri = Uri.parse(AppUtils.getAbsoluteUrl(adapter.messages.get(position)
                .getMessage()));

        // Allocator hands out 65536-byte (64 KiB) segments; the sample source below may buffer up
        // to 1024 * 16 * 1024 = 16,777,216 bytes (16 MiB) of the stream.
        com.google.android.exoplayer.upstream.DefaultAllocator allocator = new com.google.android.exoplayer.upstream.DefaultAllocator(65536);
        final String userAgent = Util.getUserAgent(adapter.context, "ExoPlayerDemo");
        DefaultUriDataSource dataSource = new DefaultUriDataSource(
                adapter.context, null, userAgent);

        ExtractorSampleSource sampleSource;

        sampleSource = new ExtractorSampleSource(
                audioUri, dataSource, allocator, 1024 * 16 * 1024);


        // Pass the sample source to the audio renderer.
        MediaCodecAudioTrackRenderer audioRenderer =
                new MediaCodecAudioTrackRenderer(sampleSource);
        // Prepare the player with the renderer.
        adapter.player.prepare(audioRenderer);
        // Playback begins on its own once prepared; the PlayerListener added next receives the
        // state changes that hide the loader and start the progress updates.
        adapter.player.setPlayWhenReady(true);
        adapter.player.addListener(new PlayerListener(this));

        // end playback code
    }
}
