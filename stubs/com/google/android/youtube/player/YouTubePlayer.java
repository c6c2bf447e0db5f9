/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, not served
 * on Maven Central): the player a YouTubePlayerView hands to its OnInitializedListener.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Shows the video's first frame without starting it. */
    void cueVideo(String videoId);

    /** Shows the video and starts it. */
    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void setPlayerStyle(PlayerStyle style);

    void release();

    enum PlayerStyle {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
