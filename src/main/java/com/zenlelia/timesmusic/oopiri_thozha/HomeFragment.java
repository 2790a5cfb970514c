/*
 * Lists the songs of one program and starts playback or downloads from them. onCreateView keeps
 * the rows of Constants.SongData whose program id equals the "programID" argument, in catalog
 * order. The resulting songs array backs the list, the single-song tap, Play All and downloadSong.
 * downloadSong works on its own thread and reports progress through the NotificationHelper held in
 * PreSplashScreen.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.timesmusic.oopiri_thozha.util.NotificationHelper;
import com.zenlelia.timesmusic.oopiri_thozha.util.SongListAdapter;
import com.zenlelia.timesmusic.oopiri_thozha.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The songs of the program given by the "programID" argument. */
public class HomeFragment extends Fragment {

	public Button album_btnPlayAll;
	private String[][] songs;
	private SongListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		// Requires MainSplash to have filled Constants.SongData already; ids are compared as
		// strings.
		String programID = getArguments().getString("programID");
		List<String[]> programSongs = new ArrayList<String[]>();
		for (String[] song : Constants.SongData) {
			if (song[Constants.PROGRAM_ID].equals(programID)) {
				programSongs.add(song);
			}
		}
		// The array is fixed when the view is created, so every later action works on this
		// snapshot.
		songs = programSongs.toArray(new String[0][]);

		ListView songList = (ListView) view.findViewById(R.id.songList);
		adapter = new SongListAdapter(getActivity(), songs, "songs", 0);
		songList.setAdapter(adapter);
		songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A tapped song plays as a one-song queue, so nothing follows it; the list is then
				// redrawn.
				GenericOnTouchListner.playQueue(new String[][] { songs[position] }, 0);
				adapter.notifyDataSetChanged();
			}
		});
		album_btnPlayAll = (Button) view.findViewById(R.id.album_btnPlayAll);
		album_btnPlayAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayAll(v);
			}
		});
		return view;
	}

	public void PlayAll(View v) {
		// The whole program becomes the queue, starting from its first song.
		GenericOnTouchListner.playQueue(songs, 0);
		adapter.notifyDataSetChanged();
	}

	/** Downloads the songs not yet in the download folder, each with its thumbnail. */
	public void downloadSong() {
		final Context context = getActivity();
		// The helper is created once and shared, so every later run updates the same notification.
		if (PreSplashScreen.mNotificationHelper == null) {
			PreSplashScreen.mNotificationHelper = new NotificationHelper(context);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Progress is posted before each song, so two songs show 0 / 2, then 1 / 2, then
				// the completion text.
				int done = 0;
				for (String[] song : songs) {
					PreSplashScreen.mNotificationHelper.progressUpdate(done++, songs.length);
					String uri = song[Constants.SONG_URI];
					String image = song[Constants.IMAGE_URI];
					// Only the song file is checked, so a song already present is skipped along
					// with its thumbnail, even if that thumbnail has been deleted.
					if (CommonMethods.CheckSongFileExistInDownloadFolder(uri,
							song[Constants.SONG_TITILE], context)) {
						continue;
					}
					try {
						// The thumbnail is named by the image URI's last path segment, so
						// ".../o1.png" becomes "albumThumbnails/o1.png". The thumbnail is fetched
						// first and shares one try with the song, so a failed thumbnail means the
						// song is not fetched either.
						save(Utilities.download(image), new File(Constants.ApplicationCachePath
								+ "/albumThumbnails", image.substring(image.lastIndexOf('/') + 1)));
						save(Utilities.download(uri), CommonMethods.getDownloadFile(uri,
								song[Constants.SONG_TITILE]));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				PreSplashScreen.mNotificationHelper.completed(context
						.getString(R.string.download_done));
			}
		}).start();
	}

	private static void save(byte[] data, File file) throws IOException {
		// Creates the Downloads or albumThumbnails folder on first use; an existing file of the
		// same name is overwritten.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
	}

	/** Clears the highlight of every row shown in list. */
	public static void setViewTransparent(ListView list, Context context) {
		// The colour is resolved once and applied to every row.
		int color = ContextCompat.getColor(context, R.color.normal_text_color);
		// getChildCount counts only the row views attached at the moment, so rows scrolled off
		// screen are left as they are.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			row.findViewById(R.id.mainLayout).setBackgroundColor(Color.TRANSPARENT);
			((TextView) row.findViewById(R.id.txtPrimary_SongTitle)).setTextColor(color);
			((TextView) row.findViewById(R.id.txtSecondary_SongArtist)).setTextColor(color);
		}
	}
}
