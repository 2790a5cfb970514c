/*
 * Splash screen for the chosen film. If a network is available it starts MainSplash; otherwise it
 * shows the alert and never loads the catalog. It records the cache path that downloads are built
 * from. Once MainSplash calls showButtons, the user can open the songs in MainActivity or the
 * videos in PreVideoList. Its instance is published in the static context that MainSplash reads.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlelia.timesmusic.oopiri_thozha.util.Utilities;

/** Loads the chosen film's catalog, then offers its songs and its videos. */
public class SplashActivity extends Activity {

	/**
	 * Set in onCreate; MainSplash writes preferences and calls back through it.
	 */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.splash);
		// Set before any download starts, since the paths of songs and thumbnails are built from
		// it.
		Constants.ApplicationCachePath = getCacheDir().getAbsolutePath();

		if (!Utilities.isNetworkAvailable(this)) {
			CommonMethods.openNetworkAlert(this);
		} else {
			new MainSplash().execute();
		}

		findViewById(R.id.btnSongs).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The songs path sets the button flags and keeps this screen on the back stack,
				// unlike the videos path.
				Constants.bSongButton = true;
				Constants.bVideoButton = false;
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
			}
		});
		findViewById(R.id.btnVideos).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SplashActivity.this, PreVideoList.class));
				// PreVideoList opens a new SplashActivity on back.
				finish();
			}
		});
	}

	/** Called by MainSplash once the catalog is in. */
	public void showButtons() {
		// The progress bar gives way to the two buttons; until this runs the buttons stay hidden.
		findViewById(R.id.progressBar).setVisibility(View.GONE);
		findViewById(R.id.btnSongs).setVisibility(View.VISIBLE);
		findViewById(R.id.btnVideos).setVisibility(View.VISIBLE);
	}
}
