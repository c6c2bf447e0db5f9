/*
 * Moves the playing row's seek bar to the player's current position, in milliseconds, reposting
 * itself every 100 ms until the adapter's isPlaying flag turns false.
 */
package com.telvolio.driver.ui.helpers.adapters;

/**
 * Updates the progress of the audio
 */
class ProgressUpdater implements Runnable {
    final AudioClickListener listener;

    ProgressUpdater(AudioClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.adapter.isPlaying) {

            listener.holder.seekBar.setProgress((int) listener.adapter.player.getCurrentPosition());
            listener.handler.postDelayed(this, 100);
        }
    }
}
