/*
 * Stand-in for com.google.android.exoplayer.upstream.DefaultAllocator (ExoPlayer r1, not served on
 * Maven Central): segments of a fixed size; MediaPlayer keeps its own buffers, so none are kept.
 */
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
