/*
 * Static helpers that the screens call for ads, the no-network alert, Flurry events, the play and
 * download counters on the content server, and downloaded songs. A downloaded song is stored under
 * the cache path's Downloads folder and named by its title plus its URI's extension.
 * getDownloadFile builds that name for HomeFragment when it writes a song and for the existence
 * check when it skips one, so both always agree on the path.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenlelia.timesmusic.oopiri_thozha.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommonMethods {

	/**
	 * Shown only once it has been assigned and has finished loading.
	 */
	public static InterstitialAd interstitial;

	public static void loadAd(View view) {
		AdView adView = (AdView) view.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Does nothing when no interstitial is set or it is still loading; context is not used.
	 */
	public static void Displayinterstitial(Context context) {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	public static void openNetworkAlert(Context context) {
		new AlertDialog.Builder(context).setMessage(R.string.no_network)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void callFlurryAgentForUserPath(Context context, String type,
			String name, String action) {
		Map<String, String> params = new HashMap<String, String>();
		// Each event carries a single parameter, keyed by type with name as its value.
		params.put(type, name);
		FlurryAgent.logEvent(action, params);
	}

	/** Adds count to the server's total of a song; type 3 is a video stream. */
	public static void UpdateDownloadORStreamOnServer(int type, String title,
			int count, Context context) throws IOException {
		// Builds a GET such as base + "count?type=3&count=1&title=Rain+Song+Video", because the
		// title is form-encoded and its spaces become '+'. The response body is ignored, and a
		// network failure reaches the caller as IOException.
		Utilities.download(Constants.strBaseUrl + "count?type=" + type + "&count="
				+ count + "&title=" + URLEncoder.encode(title, "UTF-8"));
	}

	public static File getDownloadFile(String uri, String title) {
		// The extension is taken from the last '.' onward, dot included, so uri ".../o1.mp3" with
		// title "Night Song" gives "Downloads/Night Song.mp3". A URI with no '.' makes
		// substring(-1) throw.
		return new File(Constants.ApplicationCachePath + "/Downloads", title
				+ uri.substring(uri.lastIndexOf('.')));
	}

	public static boolean CheckSongFileExistInDownloadFolder(String uri,
			String title, Context context) {
		return getDownloadFile(uri, title).exists();
	}

	public static boolean CheckSongExistsinPlayerQueue(String[] song) {
		for (String[] queued : GenericOnTouchListner.playerQueue) {
			// Songs are compared by song URI alone, so the same song matches even in a different
			// row array. playerQueue starts empty, so before any playback this returns false.
			if (queued[Constants.SONG_URI].equals(song[Constants.SONG_URI])) {
				return true;
			}
		}
		return false;
	}
}
