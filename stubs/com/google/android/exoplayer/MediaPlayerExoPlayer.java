/*
 * Part of the ExoPlayer r1 stand-in (ExoPlayer r1 is not served on Maven Central): the player that
 * ExoPlayer.Factory makes. It hands the audio renderer's media to android.media.MediaPlayer and turns
 * MediaPlayer's prepared / completion / error answers into ExoPlayer states (READY 4, ENDED 5) and
 * errors for the listeners, on the thread that made the player.
 */
package com.google.android.exoplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class MediaPlayerExoPlayer implements ExoPlayer {

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private boolean prepared;
    private int state = STATE_IDLE;

    @Override
    public void prepare(TrackRenderer... renderers) {
        SampleSource source = null;
        for (TrackRenderer renderer : renderers) {
            if (renderer instanceof MediaCodecAudioTrackRenderer) {
                source = ((MediaCodecAudioTrackRenderer) renderer).source;
            }
        }
        if (source == null) {
            return;
        }
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        try {
            Uri uri = source.getUri();
            if (source instanceof ExtractorSampleSource
                    && ((ExtractorSampleSource) source).getDataSource() instanceof DefaultUriDataSource) {
                DefaultUriDataSource dataSource = (DefaultUriDataSource) ((ExtractorSampleSource) source).getDataSource();
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", dataSource.getUserAgent());
                mediaPlayer.setDataSource(dataSource.getContext(), uri, headers);
            } else {
                mediaPlayer.setDataSource(uri.toString());
            }
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException(e));
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared) {
            if (playWhenReady && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (Listener listener : listeners) {
            listener.onPlayWhenReadyCommitted();
        }
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : UNKNOWN_TIME;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            if (prepared) {
                mediaPlayer.stop();
            } else {
                mediaPlayer.reset();
            }
            prepared = false;
        }
        state = STATE_IDLE;
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        state = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void setState(int newState) {
        state = newState;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void fail(ExoPlaybackException error) {
        state = STATE_IDLE;
        for (Listener listener : listeners) {
            listener.onPlayerError(error);
        }
    }
}
