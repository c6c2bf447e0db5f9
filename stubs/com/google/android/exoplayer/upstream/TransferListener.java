/*
 * Stand-in for com.google.android.exoplayer.upstream.TransferListener (ExoPlayer r1, not served on
 * Maven Central): the observer a DefaultUriDataSource may be given (callers pass none).
 */
package com.google.android.exoplayer.upstream;

public interface TransferListener {
}
