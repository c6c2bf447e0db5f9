/*
 * Part of the ExoPlayer r1 stand-in (ExoPlayer r1 is not served on Maven Central): the player that
 * ExoPlayer.Factory makes. It hands the audio renderer's media to android.media.MediaPlayer and turns
 * MediaPlayer's prepared / completion / error answers into ExoPlayer states (READY 4, ENDED 5) and
 * errors for the listeners, on the thread that made the player.
 */
package com.google.android.exoplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.concurrent.CopyOnWriteArrayList;

final class MediaPlayerExoPlayer implements ExoPlayer {

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private boolean prepared;

    @Override
    public void prepare(TrackRenderer... renderers) {
        SampleSource source = null;
        for (TrackRenderer renderer : renderers) {
            if (renderer instanceof MediaCodecAudioTrackRenderer) {
                source = ((MediaCodecAudioTrackRenderer) renderer).source;
            }
        }
        // A renderer list without a MediaCodecAudioTrackRenderer prepares nothing and reports
        // nothing, and any other renderers are ignored. ExoPlayer r1 prepares every renderer it is
        // given.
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
            // Listeners only ever get READY (4) on prepare and ENDED (5) on completion. The IDLE,
            // PREPARING and BUFFERING states of ExoPlayer r1 are never reported.
            setState(4);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(5));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        try {
            mediaPlayer.setDataSource(source.getUri().toString());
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
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : -1; // r1's UNKNOWN_TIME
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
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        listeners.clear();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void setState(int newState) {
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void fail(ExoPlaybackException error) {
        for (Listener listener : listeners) {
            listener.onPlayerError(error);
        }
    }
}
