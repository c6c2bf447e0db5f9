/*
 * Stand-in for com.google.android.exoplayer.ExoPlaybackException (ExoPlayer r1, not served on Maven
 * Central): a playback failure reported to ExoPlayer.Listener.onPlayerError.
 */
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
