/*
 * Robolectric tests of the app's main flows against a ContentServer on a free port. Before each
 * test, strBaseUrl is pointed at that server and media lengths are registered; after each test,
 * the server stops and the shared player is cleared. Helpers send whole taps, wait for background
 * work by polling while idling the main looper, and follow each started activity by building it
 * from its intent. openFilm and openSongs chain these helpers into the chooser, splash and songs
 * steps that most tests begin with.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.timesmusic.oopiri_thozha.util.NotificationListAdapter;

import contentserver.ContentServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * One fresh server per test; the test that stops it early simulates an unreachable content
	 * server.
	 */
	private ContentServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 takes any free port, and strBaseUrl is rewired so that every URL the app builds
		// reaches this server.
		server = new ContentServer(new File("stubs/content"), 0);
		Constants.strBaseUrl = "http://localhost:" + server.getPort() + "/";
		registerSongs();
	}

	/** The host's media player, standing in for a device, learns each song's length (2:05). */
	static void registerSongs() {
		// Every source reports 125000 ms, which shows as 2:05 and lets Play All move on after 126
		// s of idling. The second argument is a 10 ms preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo(125000, 10));
	}

	@After
	public void stopServer() {
		server.stop();
		// Ends the seek bar task of a song still playing.
		GenericOnTouchListner.mediaPlayer = null;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds. Each round idles the main looper so
		// callbacks such as onPostExecute can run, and the final assert fails the test on timeout.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** A whole tap: press, move and release. */
	static void touch(View view) {
		// All three events are sent because the listeners act only on ACTION_UP, and they need the
		// preceding ACTION_DOWN to receive it.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		}
	}

	/** The activity that from started last, as the system would start it. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Chooses a film on the chooser and waits until its splash screen has the catalog. */
	static SplashActivity openFilm(int button) throws InterruptedException {
		PreSplashScreen chooser = Robolectric.setupActivity(PreSplashScreen.class);
		touch(chooser.findViewById(button));
		SplashActivity splash = next(chooser, SplashActivity.class);
		// The songs button turns visible only when showButtons has run, which means the catalog is
		// loaded.
		waitFor(() -> splash.findViewById(R.id.btnSongs).getVisibility() == View.VISIBLE);
		return splash;
	}

	private MainActivity openSongs() throws InterruptedException {
		SplashActivity splash = openFilm(R.id.button1);
		splash.findViewById(R.id.btnSongs).performClick();
		return next(splash, MainActivity.class);
	}

	/** Taps the program image image of the programs grid's row. */
	private HomeFragment openProgram(MainActivity main, int row, int image) {
		ListView grid = (ListView) main.findViewById(R.id.list_view);
		// Builds a fresh view of the row from the adapter and clicks one image in it, then idles
		// so the fragment transaction commits before the fragment is read.
		grid.getAdapter().getView(row, null, grid).findViewById(image).performClick();
		shadowOf(getMainLooper()).idle();
		return (HomeFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static String song(int row) {
		return Constants.SongData[row][Constants.SONG_URI];
	}

	@Test
	public void choosingAFilmOpensItsSplashScreen() {
		PreSplashScreen chooser = Robolectric.setupActivity(PreSplashScreen.class);
		touch(chooser.findViewById(R.id.button2));
		// The second film button selects the "Thoja" catalog.
		assertEquals("Thoja", Constants.strSelectedBtnName);
		assertEquals(SplashActivity.class.getName(),
				shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
		// One tap starts one splash screen.
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void exitDialogCancelsOrClosesTheApp() throws Exception {
		PreSplashScreen chooser = Robolectric.setupActivity(PreSplashScreen.class);
		chooser.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The negative button only closes the dialog; the app stays open.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(chooser.isFinishing());

		// A playing player is put in the shared field, so the exit path has to release it.
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(Constants.strBaseUrl + "songs/o1.mp3");
		player.prepare();
		player.start();
		GenericOnTouchListner.mediaPlayer = player;
		chooser.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(chooser::isFinishing);
		// Confirming the exit both clears the shared player and releases it, which leaves it in
		// the END state.
		assertNull(GenericOnTouchListner.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void splashLoadsTheCatalogThenOpensSongsOrVideos() throws Exception {
		SplashActivity splash = openFilm(R.id.button1);
		SharedPreferences pref = splash.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
		// The raw catalog text is stored as it was downloaded.
		assertTrue(pref.getString("AllData", "").contains("Night Song"));
		// The stored program list holds three programs.
		assertEquals(3, new JSONArray(pref.getString("ProgramlistArray", null)).length());
		assertEquals(4, Constants.SongData.length);
		// Song URIs are stored as absolute URLs on the test server.
		assertEquals(Constants.strBaseUrl + "songs/o3.mp3", song(2));
		// YouTube ids are kept as given, without the server prefix.
		assertEquals("oopriVideo2", Constants.VideoData[1][Constants.YOUTTUBE_URI]);

		splash.findViewById(R.id.btnSongs).performClick();
		assertTrue(Constants.bSongButton);
		next(splash, MainActivity.class);
		splash.findViewById(R.id.btnVideos).performClick();
		// The videos button starts PreVideoList.
		next(splash, PreVideoList.class);
	}

	@Test
	public void splashWithoutCatalogShowsTheNetworkAlert() throws Exception {
		Context context = Robolectric.setupActivity(PreSplashScreen.class);
		ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the splash shows the alert at once and never starts MainSplash.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.setupActivity(SplashActivity.class);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Online, but the content server does not answer.
		shadowOf(cm).setActiveNetworkInfo(online);
		ShadowDialog.reset();
		// With the server stopped the download fails, so the alert appears and the buttons stay
		// GONE.
		server.stop();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(View.GONE, splash.findViewById(R.id.btnSongs).getVisibility());
	}

	@Test
	public void programsShowTwoToARow() throws Exception {
		// With no stored program list the grid stays empty.
		MainActivity empty = Robolectric.setupActivity(MainActivity.class);
		assertNull(((ListView) empty.findViewById(R.id.list_view)).getAdapter());

		MainActivity main = openSongs();
		ListView grid = (ListView) main.findViewById(R.id.list_view);
		// Three programs shown two to a row take two rows, and the second row fills only its first
		// image.
		assertEquals(2, grid.getAdapter().getCount());
		View lastRow = grid.getAdapter().getView(1, null, grid);
		assertEquals(View.VISIBLE, lastRow.findViewById(R.id.item_thunbnail1).getVisibility());
		assertEquals(View.GONE, lastRow.findViewById(R.id.item_thunbnail2).getVisibility());
	}

	@Test
	public void programTapListsItsSongs() throws Exception {
		SplashActivity splash = openFilm(R.id.button1);
		// A program stored without its image still opens.
		SharedPreferences pref = splash.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
		JSONArray programs = new JSONArray(pref.getString("ProgramlistArray", null));
		// Removes the image of the second program, which sits in the second slot of the first row.
		programs.getJSONObject(1).remove("imageuri");
		pref.edit().putString("ProgramlistArray", programs.toString()).commit();
		splash.findViewById(R.id.btnSongs).performClick();
		HomeFragment songs = openProgram(next(splash, MainActivity.class), 0, R.id.item_thunbnail2);
		ListView list = (ListView) songs.getView().findViewById(R.id.songList);
		// That program has exactly one song.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Rain Song", ((TextView) row.findViewById(R.id.txtPrimary_SongTitle)).getText());
		assertEquals("Singer A", ((TextView) row.findViewById(R.id.txtSecondary_SongArtist)).getText());
	}

	@Test
	public void songTapPlaysItWithTheSeekBarFollowing() throws Exception {
		MainActivity main = openSongs();
		ListView list = (ListView) openProgram(main, 0, R.id.item_thunbnail1).getView()
				.findViewById(R.id.songList);
		// Taps the second song of the first program.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// Three seconds cover the preparation delay, the start of playback and some seek bar
		// ticks.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(song(1), Constants.strCurrentSong_URL);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, MainActivity.mainPlayerDrawer.getVisibility());
		assertEquals("2:05", GenericOnTouchListner.duration.getText().toString());
		waitFor(() -> GenericOnTouchListner.seekBar.getProgress() >= 3);
		// The maximum 125 matches the 125000 ms duration, so the seek bar counts whole seconds.
		assertEquals(125, GenericOnTouchListner.seekBar.getMax());

		View playPause = main.findViewById(R.id.playPause);
		// Each full tap toggles playback once: the first pauses and the second resumes.
		touch(playPause);
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		touch(playPause);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
	}

	@Test
	public void playAllPlaysTheProgramInTurnAndListsTheQueue() throws Exception {
		MainActivity main = openSongs();
		HomeFragment songs = openProgram(main, 0, R.id.item_thunbnail1);
		songs.album_btnPlayAll.performClick();
		shadowOf(getMainLooper()).idle();
		// Play All starts from the program's first song.
		assertEquals(song(0), Constants.strCurrentSong_URL);
		ListView queue = (ListView) main.findViewById(R.id.queueList);
		// The first program has two songs, so the queue lists two rows.
		assertEquals(2, queue.getAdapter().getCount());
		TextView second = (TextView) queue.getAdapter().getView(1, null, queue)
				.findViewById(R.id.txtPrimary_SongTitle2);
		assertEquals("River Song", second.getText());
		assertEquals(Color.RED, second.getCurrentTextColor());

		// 126 s is past the 125 s length, so completion fires and the second song starts.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(126));
		assertEquals(song(1), Constants.strCurrentSong_URL);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
	}

	@Test
	public void downloadAllFetchesEachSongOnce() throws Exception {
		MainActivity main = openSongs();
		HomeFragment songs = openProgram(main, 0, R.id.item_thunbnail1);
		NotificationManager nm = main.getSystemService(NotificationManager.class);
		// Done when exactly one notification exists and it shows the completion text.
		BooleanSupplier done = () -> shadowOf(nm).getAllNotifications().size() == 1
				&& "Download complete".equals(shadowOf(nm).getAllNotifications().get(0)
						.extras.getString(Notification.EXTRA_TEXT));
		songs.downloadSong();
		waitFor(done);
		// The first program's songs are catalog rows 0 and 1.
		for (int i = 0; i < 2; i++) {
			String[] row = Constants.SongData[i];
			assertTrue(CommonMethods.CheckSongFileExistInDownloadFolder(row[Constants.SONG_URI],
					row[Constants.SONG_TITILE], main));
			assertTrue(NotificationListAdapter.ThubnailExists(row[Constants.IMAGE_URI], main));
		}

		// A second run skips the songs already there, so it fetches no thumbnail again.
		File thumbnail = new File(Constants.ApplicationCachePath + "/albumThumbnails/o1.png");
		// With one thumbnail deleted, a second run can show whether thumbnails are fetched again.
		assertTrue(thumbnail.delete());
		// Clearing the notification makes done wait for this second run's completion rather than
		// match the first run's.
		PreSplashScreen.mNotificationHelper.clearNotification();
		songs.downloadSong();
		waitFor(done);
		// The song file still exists, so the song is skipped and its thumbnail stays deleted.
		assertFalse(thumbnail.exists());
	}

	@Test
	public void videoTapCountsTheStreamAndPlaysIt() throws Exception {
		SplashActivity splash = openFilm(R.id.button1);
		splash.findViewById(R.id.btnVideos).performClick();
		PreVideoList videos = next(splash, PreVideoList.class);
		ListView list = (ListView) videos.findViewById(R.id.videoList);
		shadowOf(getMainLooper()).idle();
		// The second visible row of the list.
		View row = list.getChildAt(1);
		assertEquals("Rain Song (official video)",
				((TextView) row.findViewById(R.id.txtPrimary_SongTitle)).getText().toString());
		list.performItemClick(row, 1, 1);
		// The tapped row turns to the pressed text colour.
		assertEquals(videos.getColor(R.color.press_text_color),
				((TextView) row.findViewById(R.id.txtPrimary_SongTitle)).getCurrentTextColor());
		// The tap reports one stream of type 3 for this title to the server.
		waitFor(() -> server.getCount(3, "Rain Song Video") == 1);

		WebViewActivity player = next(videos, WebViewActivity.class);
		WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		// The row's YouTube id is appended to the embed URL.
		assertEquals("https://www.youtube.com/embed/oopriVideo2", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void videoListReparsesTheStoredCatalog() throws Exception {
		openFilm(R.id.button2);
		// Clears the video table, so PreVideoList must rebuild it from the catalog that openFilm
		// stored.
		Constants.VideoData = null;
		PreVideoList videos = Robolectric.setupActivity(PreVideoList.class);
		assertEquals(2, ((ListView) videos.findViewById(R.id.videoList)).getAdapter().getCount());
		assertEquals("thojaVideo2", Constants.VideoData[1][Constants.YOUTTUBE_URI]);
	}

	@Test
	public void videoListCrashHandlerHandsTheCrashOn() {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] handed = new Throwable[1];
		// This capturing handler is installed before PreVideoList starts, so it becomes the
		// handler that PreVideoList's handler was created over.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed[0] = e);
		Robolectric.setupActivity(PreVideoList.class);
		RuntimeException crash = new RuntimeException("crash");
		// Invokes whichever handler is the default once PreVideoList has started.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		// The original handler is restored before the assert, so a failure does not leave the
		// capturing handler installed.
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertEquals(crash, handed[0]);
	}
}
