/*
 * Downloads the catalog named after Constants.strSelectedBtnName from the content server on a
 * background thread. It stores the raw text and the program list in shared preferences, then turns
 * the song and video lists into the String[] row tables in Constants. onPostExecute shows the
 * splash buttons on success or the network alert otherwise. Any exception during the download,
 * parsing or storing leaves bLoadingSuccess false.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import android.content.Context;
import android.os.AsyncTask;

import com.zenlelia.timesmusic.oopiri_thozha.util.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Downloads the chosen film's catalog off the UI thread and parses it. */
public class MainSplash extends AsyncTask<Void, Void, Void> {

	// The film chooser, finished on exit.
	public static Context context;
	/**
	 * The parsed catalog, kept on the task after it has run.
	 */
	public JSONObject dataObject;
	/**
	 * Stays false after any failure, including a catalog that has no songlist.
	 */
	public boolean bLoadingSuccess;

	@Override
	protected Void doInBackground(Void... params) {
		try {
			String allData = new String(Utilities.download(Constants.strBaseUrl
					+ Constants.strSelectedBtnName + ".json"), "UTF-8");
			dataObject = new JSONObject(allData);
			// If "programlist" is missing, getJSONArray throws before commit, so nothing is stored
			// and no rows are built.
			SplashActivity.context.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).edit()
					.putString("AllData", allData)
					.putString("ProgramlistArray", dataObject.getJSONArray("programlist").toString())
					.commit();
			// Runs on the background thread, so the Constants tables are filled before
			// onPostExecute reads bLoadingSuccess.
			bLoadingSuccess = getDataFromJson(dataObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Without a splash screen there is nothing to show or alert on.
		if (SplashActivity.context == null) {
			return;
		}
		if (bLoadingSuccess) {
			((SplashActivity) SplashActivity.context).showButtons();
		} else {
			CommonMethods.openNetworkAlert(SplashActivity.context);
		}
	}

	/** Fills Constants.SongData and Constants.VideoData from the catalog. */
	public boolean getDataFromJson(JSONObject data) {
		try {
			// If songlist parses but videolist does not, SongData is already replaced while the
			// method returns false and bSongs_Loaded is left unchanged.
			Constants.SongData = rows(data.getJSONArray("songlist"));
			Constants.VideoData = rows(data.getJSONArray("videolist"));
			Constants.bSongs_Loaded = true;
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String[][] rows(JSONArray list) throws JSONException {
		String[][] rows = new String[list.length()][];
		for (int i = 0; i < rows.length; i++) {
			JSONObject o = list.getJSONObject(i);
			// The array order follows the column constants in Constants. title and imageuri are
			// required and throw when missing, a missing songuri becomes null, and the other
			// fields default to "".
			rows[i] = new String[] { o.getString("title"), o.optString("artist"),
					url(o.optString("songuri", null)), url(o.getString("imageuri")),
					o.optString("youtubeuri"), o.optString("promotitle"), o.optString("programid") };
		}
		return rows;
	}

	// Catalog URIs are relative to the server, as ProgramImagesAdapter reads them.
	private static String url(String uri) {
		// Every "resources/" is removed, not only a leading one; for example,
		// "resources/songs/o3.mp3" becomes base + "songs/o3.mp3".
		return uri == null ? null : Constants.strBaseUrl + uri.replace("resources/", "");
	}
}
