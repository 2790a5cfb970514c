package com.zenlelia.timesmusic.oopiri_thozha;

public class Constants {

	// The content server; each catalog, image and song URI is joined to it.
	public static String strBaseUrl = "http://localhost:8080/";
	public static String strSelectedBtnName;
	public static String appName = "Film Songs";
	public static String DownloadTitle = "Unknown song";
	public static String ArtistTitle = "Unknown artist";
	public static String ApplicationCachePath;
	public static String programId;
	/**
	 * Stays empty until GenericOnTouchListner.playQueue sets it.
	 */
	public static String strCurrentSong_URL = "";
	public static String strCurrentSongYoutube_URL;
	public static boolean bSongButton, bVideoButton, bSongs_Loaded;

	// Rows of String[] in this column order.
	public static String[][] VideoData, SongData;
	/**
	 * These indices must match the order MainSplash.rows builds each row in.
	 */
	public static final int SONG_TITILE = 0, ARTIST_NAME = 1, SONG_URI = 2, IMAGE_URI = 3,
			YOUTTUBE_URI = 4, PROMOTIONAL_TITLE = 5, PROGRAM_ID = 6;
}
