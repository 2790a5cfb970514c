/*
 * Plays a queue of song rows through one shared MediaPlayer. playQueue records the queue and
 * position, lists the queue in the player panel and prepares the song asynchronously. When
 * preparation finishes, the duration is shown, the panel is revealed and playback starts together
 * with a seek bar task. On completion the next row is played until the queue ends, and each touch
 * release on the play/pause view toggles pause and play. MainActivity must set duration and
 * seekBar before any song is prepared.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlelia.timesmusic.oopiri_thozha.util.NotificationListAdapter;

/** Plays the player queue; as a touch listener it is the panel's play/pause control. */
public class GenericOnTouchListner implements View.OnTouchListener {

	public static MediaPlayer mediaPlayer;
	public static TextView duration;
	public static SeekBar seekBar;
	/**
	 * Starts as an empty array rather than null, so lookups over the queue work before anything
	 * plays.
	 */
	public static String[][] playerQueue = new String[0][];
	/**
	 * Index into playerQueue of the song now loaded; the completion listener advances from it.
	 */
	private static int iQueuePosition;

	public static void playQueue(String[][] queue, int position) {
		playerQueue = queue;
		iQueuePosition = position;
		Constants.strCurrentSong_URL = queue[position][Constants.SONG_URI];
		ListView queueList = (ListView) MainActivity.mainPlayerDrawer
				.findViewById(R.id.queueList);
		queueList.setAdapter(new NotificationListAdapter(MainActivity.cContext, queue));
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			} else {
				// reset returns the reused player to its idle state, which MediaPlayer requires
				// before setDataSource can be called again for the next song.
				mediaPlayer.reset();
			}
			mediaPlayer.setDataSource(Constants.strCurrentSong_URL);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					int seconds = mp.getDuration() / 1000;
					// Converts milliseconds to m:ss, e.g. 125000 ms is 125 s, which shows as
					// "2:05".
					duration.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
					MainActivity.mainPlayerDrawer.setVisibility(View.VISIBLE);
					play();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Playback stops after the last row. The same array is passed on, so the queue
					// list is rebuilt with the same songs.
					if (iQueuePosition + 1 < playerQueue.length) {
						playQueue(playerQueue, iQueuePosition + 1);
					}
				}
			});
			// Returns at once, and nothing plays until onPrepared runs. A failure while setting
			// the source is only printed, which leaves the player unprepared.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void play() {
		mediaPlayer.start();
		// Each call, including a resume after a pause, starts a new SeekBarHandler on the shared
		// pool.
		new SeekBarHandler().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the release of a touch toggles, so one full tap counts once. Touches before the
		// first song have no effect because mediaPlayer is still null.
		if (event.getAction() == MotionEvent.ACTION_UP && mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			} else {
				play();
			}
		}
		// Consuming every event, ACTION_DOWN included, is what makes the view deliver the later
		// ACTION_UP to this listener.
		return true;
	}
}
