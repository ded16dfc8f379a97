// Stand-in for the YouTube Android Player API 1.2.2's activity base (YouTubeBaseActivity): a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
