/*
 * Plays one video in a full-screen YouTube player, taking the video id from the "VIDEO_ID" intent
 * extra. Initialization reports back to this activity. On success the video is cued. On a
 * recoverable failure an error dialog opens with request code 1, and returning from it with that
 * code retries initialization with the same API key.
 */
package com.telvolio.driver.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alianza.partner.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class MyPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener{

	/**
	 * Replaced in onCreate before initialization starts; getStringExtra yields null when the extra
	 * is absent.
	 */
	private String videoId ="";

	private YouTubePlayer.Provider getPlayerView() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		if(result.isUserRecoverableError()){
			result.getErrorDialog(this, 1).show();
		}
		else {
			Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player keeps its own state, so the video is cued only on a fresh start.
		if (!wasRestored) {
			player.cueVideo(videoId);
			player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			getPlayerView().initialize(getResources().getString(R.string.google_api_client_key), this);
		}
	}

	@Override
	protected void onCreate(Bundle instanceState) {
		super.onCreate(instanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_myplayer);
		videoId = getIntent().getStringExtra("VIDEO_ID");
		((YouTubePlayerView) findViewById(R.id.youtube_view))
				.initialize(getResources()
						.getString(R.string.google_api_client_key), this);
	}

}
