/*
 * Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube Android Player API, a
 * jar that is not served on Maven Central): the plain Activity that hosts a YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
