/*
 * Stand-in for com.google.android.exoplayer.MediaCodecAudioTrackRenderer (ExoPlayer r1, not served on
 * Maven Central): the audio renderer of one SampleSource; the stand-in player plays its media with
 * android.media.MediaPlayer.
 */
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    final SampleSource source;

    public MediaCodecAudioTrackRenderer(SampleSource source) {
        this.source = source;
    }
}
