/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API, not
 * served on Maven Central). A plain video renderer: initialize(key, listener) answers on the main
 * thread (a blank developer key fails with DEVELOPER_KEY_INVALID, otherwise a fresh player is handed
 * over), and the player shows and logs the id of the video it was cued with.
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
                Log.i(TAG, "player initialised");
                listener.onInitializationSuccess(YouTubePlayerView.this, new StandInPlayer(), false);
            }
        });
    }

    private class StandInPlayer implements YouTubePlayer {
        @Override
        public void cueVideo(String videoId) {
            Log.i(TAG, "video " + videoId + " cued");
            screen.setText("Video " + videoId + " cued");
        }

        /** The renderer draws no controls, so the style changes nothing. */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }
    }
}
