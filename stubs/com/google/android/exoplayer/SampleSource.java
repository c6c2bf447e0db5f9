/*
 * Stand-in for com.google.android.exoplayer.SampleSource (ExoPlayer r1, not served on Maven Central):
 * where a renderer's media comes from.
 */
package com.google.android.exoplayer;

import android.net.Uri;

public interface SampleSource {

    /** The media's address (stand-in only: MediaPlayer reads the media itself). */
    Uri getUri();
}
