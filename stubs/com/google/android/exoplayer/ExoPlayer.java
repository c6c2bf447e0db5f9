/*
 * Stand-in for com.google.android.exoplayer.ExoPlayer (ExoPlayer r1, not served on Maven Central).
 * Called members only; the player made by Factory hands the work on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer;

public interface ExoPlayer {

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    void addListener(Listener listener);

    long getDuration();

    long getCurrentPosition();

    void stop();

    void release();

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    final class Factory {
        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            return new MediaPlayerExoPlayer();
        }
    }
}
