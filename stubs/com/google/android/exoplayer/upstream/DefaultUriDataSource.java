/*
 * Stand-in for com.google.android.exoplayer.upstream.DefaultUriDataSource (ExoPlayer r1, not served on
 * Maven Central): reads http(s), file and content addresses; the stand-in player hands its context
 * and user agent to android.media.MediaPlayer, which does the reading.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource implements DataSource {

    private final Context context;
    private final TransferListener listener;
    private final String userAgent;

    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        this.context = context;
        this.listener = listener;
        this.userAgent = userAgent;
    }

    public Context getContext() {
        return context;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
