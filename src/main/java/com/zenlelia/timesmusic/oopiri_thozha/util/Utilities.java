/*
 * Network helpers: a connectivity check, and a blocking download that reads a whole HTTP body into
 * memory. The download serves the catalog, the play counts, songs and thumbnails.
 */
package com.zenlelia.timesmusic.oopiri_thozha.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Utilities {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null and therefore false.
		return info != null && info.isConnected();
	}

	/** Fetches a whole resource from the content server. */
	public static byte[] download(String url) throws IOException {
		// Blocks until the whole body is read, so callers run it off the main thread, as
		// MainSplash and downloadSong do.
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, and with a non-empty buffer it never
			// returns 0, so this stops only at the end.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
