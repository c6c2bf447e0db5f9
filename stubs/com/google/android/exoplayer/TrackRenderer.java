/*
 * Stand-in for com.google.android.exoplayer.TrackRenderer (ExoPlayer r1, not served on Maven Central):
 * what ExoPlayer.prepare takes; here it only carries the source it renders.
 */
package com.google.android.exoplayer;

public abstract class TrackRenderer {
}
