/*
 * Stand-in for com.google.android.exoplayer.extractor.ExtractorSampleSource (ExoPlayer r1, not served
 * on Maven Central): the media at one address, read through a DataSource. The stand-in player hands
 * the address to android.media.MediaPlayer; data source, allocator and buffer size go unused.
 */
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

public final class ExtractorSampleSource implements SampleSource {

    private final Uri uri;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
