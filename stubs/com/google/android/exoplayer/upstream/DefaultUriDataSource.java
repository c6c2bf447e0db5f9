/*
 * Stand-in for com.google.android.exoplayer.upstream.DefaultUriDataSource (ExoPlayer r1, not served on
 * Maven Central): reads http(s), file and content addresses; here android.media.MediaPlayer, given the
 * address by the stand-in player, does the reading, so context, listener and user agent go unused.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource implements DataSource {

    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
    }
}
