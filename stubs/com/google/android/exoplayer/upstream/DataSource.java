/*
 * Stand-in for com.google.android.exoplayer.upstream.DataSource (ExoPlayer r1, not served on Maven
 * Central): where media bytes are read from; the stand-in player lets MediaPlayer do the reading.
 */
package com.google.android.exoplayer.upstream;

public interface DataSource {
}
