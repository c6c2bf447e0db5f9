/*
 * Reacts to ExoPlayer state changes for the playback started by one AudioClickListener. On the
 * ready state it swaps the loader for the voice button, shows the length and starts seek-bar
 * polling. On the ended state or an error it releases the shared player and resets the adapter's
 * playback fields and the row views. That is the same teardown onClick and
 * ChatAdapter.stopPlayback perform.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.view.View;

import com.telvolio.driver.util.AppUtils;
import com.google.android.exoplayer.ExoPlaybackException;

/**
 * Player Listener
 */
class PlayerListener implements com.google.android.exoplayer.ExoPlayer.Listener {

    final AudioClickListener listener;

    PlayerListener(AudioClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // State 4 is ExoPlayer's ready state. Polling starts 100 ms later. The seek bar maximum is
        // the duration in milliseconds, the same unit ProgressUpdater writes. The label uses whole
        // seconds by integer division, e.g. 7,850 ms shows "7 sec".
        if (playbackState == 4) {
            listener.handler.postDelayed(listener.progressRunnable, 100);
            listener.adapter.updatePlayButton(listener.holder.voiceText, true, true);
            AppUtils.logMessage("AUDIO FILE LENGTH: ", (listener.adapter.player.getDuration() / 1000) + " / " + (listener.adapter.player.getDuration() / 1000));
            listener.adapter.playingHolder.loader.setVisibility(View.GONE);
            listener.adapter.playingHolder.voiceText.setVisibility(View.VISIBLE);
            listener.holder.audioLength.setVisibility(View.VISIBLE);
            listener.holder.audioLength.setText((listener.adapter.player.getDuration() / 1000) + " sec");
            listener.holder.seekBar.setMax((int) listener.adapter.player.getDuration());

        } else if (playbackState == 5) {
            // State 5 is the ended state; the null check skips teardown when another path has
            // already released the player.
            if (listener.adapter.player != null) {
                listener.holder.seekBar.setProgress(0);
                listener.adapter.player.stop();
                listener.adapter.player.release();
                listener.adapter.player = null;
                listener.adapter.isPlaying = false;
                listener.adapter.playingHolder.loader.setVisibility(View.GONE);
                listener.adapter.playingHolder.voiceText.setVisibility(View.VISIBLE);
                listener.adapter.updatePlayButton(listener.adapter.playingHolder.voiceText, false, true);
            }
        }


    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors run the same teardown as the ended state, leaving the row ready for another tap.
        if (listener.adapter.player != null) {
            listener.holder.seekBar.setProgress(0);
            listener.adapter.player.stop();
            listener.adapter.player.release();
            listener.adapter.player = null;
            listener.adapter.isPlaying = false;
            listener.adapter.playingHolder.loader.setVisibility(View.GONE);
            listener.adapter.playingHolder.voiceText.setVisibility(View.VISIBLE);
            listener.adapter.updatePlayButton(listener.adapter.playingHolder.voiceText, false, true);

        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {

    }
}
