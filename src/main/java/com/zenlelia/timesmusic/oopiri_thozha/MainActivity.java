/*
 * Hosts the music screens and the player panel. onCreate installs a custom action bar: its home
 * icon acts as Back, and its options icon opens a menu that acts on the current HomeFragment. It
 * also wires the panel's duration text, seek bar and play/pause view into GenericOnTouchListner's
 * static fields, then shows PreHomePage first. The activity and several of its views are published
 * in static fields, where the player and adapters read them.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

/** Holds the programs and songs screens in content_frame, and the player panel below them. */
public class MainActivity extends Activity {

	/**
	 * Refers to the most recently created instance; GenericOnTouchListner builds its queue adapter
	 * with it.
	 */
	public static Context cContext;
	/**
	 * True only between onResume and onPause.
	 */
	public static boolean isViewOn;
	public static TextView customTitleText;
	public static ImageView customHomeImage, customOptionImage;
	/**
	 * The panel holding the queue list; GenericOnTouchListner makes it visible once a song is
	 * prepared.
	 */
	public static View mainPlayerDrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cContext = this;
		setContentView(R.layout.activity_main);

		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		// Inflated with no parent, because the action bar supplies the layout params when it
		// adopts the view.
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.action_bar_title, null);
		customTitleText = (TextView) mCustomView.findViewById(R.id.title);
		customHomeImage = (ImageView) mCustomView.findViewById(R.id.homeicon);
		customOptionImage = (ImageView) mCustomView.findViewById(R.id.options_btn);
		customHomeImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// The home icon behaves exactly like the Back key.
				onBackPressed();
			}
		});
		customOptionImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(MainActivity.this, customOptionImage);
				popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {
						// The fragment is looked up when an item is clicked, not when the menu is
						// built, so the menu always follows the screen shown at that moment.
						Fragment frag = getFragmentManager().findFragmentById(R.id.content_frame);
						// The menu acts on the songs screen; on the programs screen it does nothing.
						if (frag instanceof HomeFragment) {
							HomeFragment mdf = (HomeFragment) frag;
							switch (item.getItemId()) {
							case R.id.menu_album_play_all:
								// The button is passed only as the View argument that PlayAll
								// expects.
								mdf.PlayAll(mdf.album_btnPlayAll);
								break;
							case R.id.menu_download_all:
								mdf.downloadSong();
								break;
							}
						}
						// Every item counts as handled, including those with no case.
						return true;
					}
				});
				popup.show();
			}
		});
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		mainPlayerDrawer = findViewById(R.id.mainPlayerDrawer);
		// Both fields must be set before a song finishes preparing, because onPrepared writes the
		// duration into this view.
		GenericOnTouchListner.duration = (TextView) findViewById(R.id.duration);
		GenericOnTouchListner.seekBar = (SeekBar) findViewById(R.id.seekBar);
		findViewById(R.id.playPause).setOnTouchListener(new GenericOnTouchListner());

		// Runs only on a fresh start. After recreation the fragment manager restores the current
		// screen, and replacing it would discard that screen.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new PreHomePage()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isViewOn = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isViewOn = false;
	}
}
