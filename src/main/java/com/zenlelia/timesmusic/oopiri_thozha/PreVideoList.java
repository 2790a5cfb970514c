/*
 * Lists video songs and opens the one chosen in a web view screen. Rows come from the shared table
 * Constants.VideoData. If that table is empty, the activity rebuilds it from the JSON saved under
 * "AllData" in shared preferences, using a fresh MainSplash. When the network is up, a tap
 * highlights the row, logs the play and reports it to the server on a background thread, then
 * starts WebViewActivity with the row position. A custom action bar offers a back icon and a popup
 * menu that acts on the HomeFragment in the content frame. Landscape hides the bar and sets
 * fullScreen, and while it is set, Back does nothing.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.zenlelia.timesmusic.oopiri_thozha.util.UnCaughtException;
import com.zenlelia.timesmusic.oopiri_thozha.util.Utilities;
import com.zenlelia.timesmusic.oopiri_thozha.util.SongListAdapter;

import org.json.JSONObject;

public class PreVideoList extends Activity {

	// YouTube player view
	private YouTubePlayerView youTubeView;
	private static final int RECOVERY_REQUEST = 1;
	public static Context cContext;
	public ListView lv_SongList;
	public static ImageView customOptionImage = null;
	public String strVideoId;
	public ActionBar mActionBar;
	public boolean fullScreen = false;
	String VsongName = null;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		
		// This replaces the default uncaught-exception handler for every thread in the process,
		// not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				PreVideoList.this));
		
		setContentView(R.layout.activity_pre_video_list);

		showActionBar();

		// cContext must be set before CallAdapter, which passes it to the list adapter.
		cContext = this;

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		lv_SongList = (ListView) findViewById(R.id.videoList);
		// These flags put the shared state into video mode rather than song mode.
		Constants.bVideoButton = true;
		Constants.bSongButton = false;
		CallAdapter();

		lv_SongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// When offline, a tap does nothing; when online, the row is marked and then
				// WebViewActivity gets the position as an int extra named "VideoData".
				if (Utilities.isNetworkAvailable(cContext)) {
					CallVideoSong(view, position);
					
					Intent it = new Intent(PreVideoList.this, WebViewActivity.class);
					it.putExtra("VideoData", position);
					startActivity(it);
				} 

			}
		});

	}

	private void CallVideoSong(View view, int position) {

		if (!Utilities.isNetworkAvailable(PreVideoList.this)) {
			CommonMethods.openNetworkAlert(PreVideoList.this);
		} else {
			 
			// The position indexes VideoData directly, which matches the rows because CallAdapter
			// builds the adapter from that same table.
			if (Constants.VideoData != null && Constants.VideoData.length > 0) {

				strVideoId = Constants.VideoData[position][Constants.YOUTTUBE_URI];

				Constants.strCurrentSongYoutube_URL = strVideoId;
				VsongName = Constants.VideoData[position][Constants.SONG_TITILE];
				// The list is passed to HomeFragment.setViewTransparent before the tapped row's
				// border and text colours are set to the pressed style.
				HomeFragment.setViewTransparent(lv_SongList, cContext);

				LinearLayout ll_btn_textContainer = (LinearLayout) view
						.findViewById(R.id.mainLayout);

				TextView Primary_SongTitle = (TextView) view
						.findViewById(R.id.txtPrimary_SongTitle);
				TextView Secondary_SongArtist = (TextView) view
						.findViewById(R.id.txtSecondary_SongArtist);

				Primary_SongTitle.setTextColor(ContextCompat.getColor(cContext,
						R.color.press_text_color));

				ll_btn_textContainer
						.setBackgroundResource(R.drawable.set_white_border);
				Secondary_SongArtist.setTextColor(ContextCompat.getColor(
						cContext, R.color.press_text_color));

			}

			// Analytics and the server update run off the UI thread; if VideoData was empty,
			// VsongName is still null when they run.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						CommonMethods.callFlurryAgentForUserPath(cContext,
								"video", VsongName, "Video song streaming");

						CommonMethods.UpdateDownloadORStreamOnServer(3,
								VsongName, 1, cContext);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			thread.start();
		}
	}

	/**
	 * The list is filled straight from VideoData when it has rows. Otherwise the saved JSON is
	 * parsed first and VideoData is checked again; if it is still empty, the list gets no adapter.
	 */
	private void CallAdapter() {

		if (Constants.VideoData != null && Constants.VideoData.length > 0) {

			// The first video's URI is set as the current YouTube URL before any row is tapped.
			strVideoId = Constants.VideoData[0][Constants.YOUTTUBE_URI];
			Constants.strCurrentSongYoutube_URL = strVideoId;

			SongListAdapter videoAdapter = new SongListAdapter(cContext,
					Constants.VideoData, "video", 1);
			lv_SongList.setAdapter(videoAdapter);

		} else {

			try{
			MainSplash ms = new MainSplash();
			SharedPreferences pref = getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
			// "0" marks a missing entry, so parsing is skipped and dataObject stays unset.
			String dataString = pref.getString("AllData", "0");
			if (dataString != null && !dataString.equalsIgnoreCase("0"))
				ms.dataObject = new JSONObject(dataString);
			
			if(ms.dataObject != null)
				ms.bLoadingSuccess = ms.getDataFromJson(ms.dataObject);
			
			if (Constants.VideoData != null && Constants.VideoData.length > 0) {

				SongListAdapter videoAdapter = new SongListAdapter(cContext,
						Constants.VideoData, "video", 1);
				lv_SongList.setAdapter(videoAdapter);

			} 
			}catch(Exception e)
			{
				e.printStackTrace();
				
			}
		}

	}

	private void showActionBar() {

		// View ActionBar
		 mActionBar = getActionBar();

		// The default home icon and title are hidden so that only the custom view built below is
		// shown.
		mActionBar.setDisplayShowHomeEnabled(false);

		mActionBar.setDisplayShowTitleEnabled(false);

		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.action_bar_title, null);
		TextView customTitleText = (TextView) mCustomView
				.findViewById(R.id.title);
		ImageView customHomeImage = (ImageView) mCustomView
				.findViewById(R.id.homeicon);

		customOptionImage = (ImageView) mCustomView
				.findViewById(R.id.options_btn);

		// INVISIBLE hides the options button but keeps its space in the bar layout.
		customOptionImage.setVisibility(View.INVISIBLE);

		customHomeImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				PreVideoList.this.onBackPressed();
			}

		});

		customTitleText.setText(R.string.custom_title_text);

		customOptionImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(PreVideoList.this,
						customOptionImage);

				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.main, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {

						// Both menu items assume the fragment in content_frame is a HomeFragment.
						Fragment frag = getFragmentManager().findFragmentById(
								R.id.content_frame);

						HomeFragment mdf = ((HomeFragment) frag);

						switch (item.getItemId()) {

						case R.id.menu_album_play_all:

							mdf.PlayAll(mdf.album_btnPlayAll);

							break;

						case R.id.menu_download_all:

							mdf.downloadSong();

							break;
						}
						return true;
					}
				});

				popup.show();

			}
		});

		mActionBar.setCustomView(mCustomView);

		mActionBar.setDisplayShowCustomEnabled(true);

		mActionBar.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {

		// In landscape fullScreen is true, so Back is ignored; otherwise the screen returns to
		// SplashActivity and finishes itself.
		if (!fullScreen) {
			super.onBackPressed();
			Intent it = new Intent(PreVideoList.this, SplashActivity.class);
			startActivity(it);
			PreVideoList.this.finish();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = getResources().getConfiguration().orientation;
		// Landscape hides the action bar and sets fullScreen; portrait shows it again; any other
		// orientation leaves both unchanged.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mActionBar.hide();
			fullScreen = true;

		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			mActionBar.show();
			fullScreen = false;
		}
	}

}
