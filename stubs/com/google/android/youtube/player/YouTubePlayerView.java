/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API, not
 * served on Maven Central). A plain video renderer: initialize(key, listener) answers on the main
 * thread (a blank developer key fails with DEVELOPER_KEY_INVALID, otherwise a fresh player is handed
 * over), and the player shows and logs the id of the video it was given and whether it plays.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private static final String TAG = "YouTubePlayerView";

    private final TextView screen;
    private StandInPlayer player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.trim().isEmpty()) {
                    Log.w(TAG, "initialisation failed: no developer key");
                    listener.onInitializationFailure(YouTubePlayerView.this,
                            YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                    return;
                }
                if (player != null) {
                    player.release();
                }
                player = new StandInPlayer();
                Log.i(TAG, "player initialised");
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    /** The text the renderer shows: the video id and its state. */
    public CharSequence getScreenText() {
        return screen.getText();
    }

    private class StandInPlayer implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private boolean released;
        private PlayerStyle style = PlayerStyle.DEFAULT;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            report("cued");
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
            report("playing");
        }

        @Override
        public void play() {
            if (videoId != null) {
                playing = true;
                report("playing");
            }
        }

        @Override
        public void pause() {
            playing = false;
            report("paused");
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void release() {
            released = true;
            playing = false;
        }

        private void report(String state) {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
            Log.i(TAG, "video " + videoId + " " + state + " (" + style + ")");
            screen.setText("Video " + videoId + " " + state);
        }
    }
}
