package com.zenlelia.timesmusic.oopiri_thozha;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Plays the video at the "VideoData" position of Constants.VideoData as a YouTube embed page. */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// The embed page needs JavaScript to play.
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		// Without the extra, the first video plays. VideoData must already be loaded.
		int position = getIntent().getIntExtra("VideoData", 0);
		webView.loadUrl("https://www.youtube.com/embed/"
				+ Constants.VideoData[position][Constants.YOUTTUBE_URI]);
	}
}
