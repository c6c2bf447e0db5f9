/*
 * Stand-in for com.google.android.exoplayer.upstream.Allocator (ExoPlayer r1, not served on Maven
 * Central): the buffer memory of a sample source (MediaPlayer keeps its own buffers).
 */
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
