/*
 * Builds the rows of a song list from a two-dimensional string array, one inner array per song
 * with columns indexed by Constants. A row whose first cell is null becomes a native ad view that
 * loads a new ad request. Other rows inflate new_list_item, load the thumbnail with Picasso, and
 * set title, artist, colours and button visibility from the row's URI and the static flags
 * Constants.bSongButton and Constants.bSongs_Loaded. Each button container is tagged with its row
 * array, and btn_options with a URI-based string, so click handling can tell which song was
 * touched. Views go into static fields, which therefore refer to the last song row built.
 */
package com.zenlelia.timesmusic.oopiri_thozha.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zenlelia.timesmusic.oopiri_thozha.CommonMethods;
import com.zenlelia.timesmusic.oopiri_thozha.Constants;
import com.zenlelia.timesmusic.oopiri_thozha.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

public class SongListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public static LinearLayout ll_btn_caller_container,ll_btn_download_container,ll_btn_option_container,ll_btn_video_container,ll_btn_textContainer,ll_btn_play_container;
	public static TextView tv_SongTitle, tv_SongArtist;
	public static ProgressBar asyncLoading;
	public TextView dialog_title, dialog_message;
	public boolean bchkSongExist;
	private int iPosition = 0;
	NativeExpressAdView adView;
	public static ImageView imv_SongThumb, imv_SongThumbPause, imv_SongThumbPlay, btn_fav, btn_options, btn_Play, btn_video;
	private long lPreveTimeInMilis = 0;
	public static String strUrl, strVideoId;
	public AlertDialog alertDialog;
	private Context context;
	public String strURL;
	private PopupMenu.OnMenuItemClickListener itemClickListener = null;
	public long avlbl_memory;
	public ArrayList<String[][]> arrProgramList;
	public static boolean	bFromRemoveSongfromQ = false;
	public ArrayList<String[][]> arrWallList;
	public  ListView list_operator;
	public String[] arrOperators1 = new String[10];
	public String operatorName;
	public RelativeLayout showThumbnail;
	private String[][] mtitle;
	private String filename = "";

	private String strListTitle;

	public SongListAdapter(Context context, String[][] mtitle, String strListTitle, int position) {
		this.context = context;
		// Arrays.copyOf copies only the outer array: replacing a row in the caller's array later
		// does not reach the adapter, but changing a cell inside a shared row does.
		this.mtitle = Arrays.copyOf(mtitle, mtitle.length);
		this.strListTitle = strListTitle;
		this.iPosition = position;
	}


	@Override
	public int getCount() {
		// Ad rows are counted too, since they are ordinary entries with a null first cell.
		return mtitle.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView;
		// instantiate the layout; rows without data show a native ad
		if (mtitle[position][0] == null) {
			// Each call inflates a new ad view and sends a fresh AdRequest, so an ad row scrolled
			// back into view requests another ad.
			itemView = inflater.inflate(R.layout.nativeadview, parent, false);
			adView = (NativeExpressAdView) itemView.findViewById(R.id.aView_Native);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {


			itemView = inflater.inflate(R.layout.new_list_item, parent, false);

			tv_SongTitle = (TextView) itemView.findViewById(R.id.txtPrimary_SongTitle);
			tv_SongArtist = (TextView) itemView.findViewById(R.id.txtSecondary_SongArtist);
			imv_SongThumb = (ImageView) itemView.findViewById(R.id.item_thunbnail);
			asyncLoading = (ProgressBar) itemView.findViewById(R.id.asyncLoadingPB);


			btn_fav = (ImageView) itemView.findViewById(R.id.btn_fav);
			btn_options = (ImageView) itemView.findViewById(R.id.btn_options);
			btn_Play = (ImageView) itemView.findViewById(R.id.btn_play);
			btn_video = (ImageView) itemView.findViewById(R.id.btn_video);
			ll_btn_textContainer = (LinearLayout) itemView.findViewById(R.id.mainLayout);

			
			ll_btn_option_container = (LinearLayout)itemView.findViewById(R.id.btn_options_container);
			ll_btn_download_container = (LinearLayout)itemView.findViewById(R.id.btn_download_container);
			ll_btn_video_container = (LinearLayout)itemView.findViewById(R.id.btn_video_container);
			ll_btn_caller_container = (LinearLayout)itemView.findViewById(R.id.btn_caller_container);
			ll_btn_play_container = (LinearLayout)itemView.findViewById(R.id.playButton);

			showThumbnail = (RelativeLayout) itemView.findViewById(R.id.asyncLoadingProgress1);
			

			// An instance field overwritten per row, so after getView it holds the URI of the last
			// song row built.
			strURL = mtitle[position][Constants.SONG_URI];

			// In song-button mode, play is shown and video is hidden. The video check below also
			// needs this flag false before it will show video.
			if(  Constants.bSongButton) {
				try
				{
					ll_btn_play_container.setVisibility(View.VISIBLE);
					ll_btn_video_container.setVisibility(View.GONE);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}


			if(position < mtitle.length)
			{
				// The IMAGE_URI cell goes to Picasso unchanged; the launcher icon shows while it
				// loads.
				String imagUrl = mtitle[position][Constants.IMAGE_URI];

				Picasso.with(context)
				.load(imagUrl)
				.placeholder(R.drawable.ic_launcher)
				.into(imv_SongThumb);
			}


			// ".mp3" rows get bold normal_text_color text, ".mp4" rows white text, and a null or
			// other URI keeps the layout's colours.
			if (strURL != null && strURL.contains(".mp3")) {
				tv_SongTitle.setTextColor(ContextCompat.getColor(context, R.color.normal_text_color));
				tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
				tv_SongArtist.setTextColor(ContextCompat.getColor(context, R.color.normal_text_color));
				// highlight the song that is currently playing
				if (Constants.strCurrentSong_URL.equalsIgnoreCase(strURL)) {
					// The playing song switches both texts to press_text_color and gains a white
					// border; Constants.strCurrentSong_URL must be non-null for the comparison
					// above.
					ll_btn_textContainer.setBackgroundResource(R.drawable.set_white_border);
					tv_SongArtist.setTextColor(ContextCompat.getColor(context, R.color.press_text_color));
					tv_SongTitle.setTextColor(ContextCompat.getColor(context, R.color.press_text_color));
					tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
				}

				if (CommonMethods.CheckSongFileExistInDownloadFolder(mtitle[position][Constants.SONG_URI], mtitle[position][Constants.SONG_TITILE], context)) {
					btn_fav.setImageResource(R.drawable.thumb);

				} else
					btn_fav.setImageResource(R.drawable.thumb);


				// Shown only for a YouTube cell that is non-null, not the text "null", free of
				// spaces and at least two characters long, and only outside song-button mode; "",
				// "null" and "a b" all fail. Otherwise the container keeps the visibility set
				// above or by the layout.
				if( mtitle[position][Constants.YOUTTUBE_URI] != null && !mtitle[position][Constants.YOUTTUBE_URI].equalsIgnoreCase("null") && !mtitle[position][Constants.YOUTTUBE_URI].contains(" ")   && mtitle[position][Constants.YOUTTUBE_URI].length() > 1  && !Constants.bSongButton)
				{
					ll_btn_video_container.setVisibility(View.VISIBLE);
				}

			} else if (strURL != null && strURL.contains(".mp4")) {
				tv_SongTitle.setTextColor(Color.WHITE);
				tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
				tv_SongArtist.setTextColor(Color.WHITE);

			}
		
			
		// Every container gets the whole row array as its tag, so a click handler can read any
		// column of the song.
		ll_btn_download_container.setTag(mtitle[position]);
		ll_btn_caller_container.setTag(mtitle[position]);
		ll_btn_option_container.setTag(mtitle[position]);
		ll_btn_video_container.setTag(mtitle[position]);
		ll_btn_play_container.setTag(mtitle[position]);

			// Set first so the song title stands when the promotional checks below leave the text
			// untouched.
			tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
			tv_SongArtist.setText(mtitle[position][Constants.ARTIST_NAME]);

			try {
				// A null promotional cell shows the song title; "null" or "" (case ignored) keeps
				// the text from above; any other value shows the promotional title unless
				// song-button mode is on. A row too short for that column throws
				// ArrayIndexOutOfBoundsException, which the catch turns into the song title.
				if (mtitle[position][Constants.PROMOTIONAL_TITLE] != null) {
					if (!mtitle[position][Constants.PROMOTIONAL_TITLE].equalsIgnoreCase("null") &&
							!mtitle[position][Constants.PROMOTIONAL_TITLE].equalsIgnoreCase("")) {
						if (!Constants.bSongButton) {
							tv_SongTitle.setText(mtitle[position][Constants.PROMOTIONAL_TITLE]);
						} else {
							tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
						}
					}
				} else {
					tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
				}
			} catch (Exception ex) {
				tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
				ex.printStackTrace();
			}

			tv_SongArtist.setText(mtitle[position][Constants.ARTIST_NAME]);


			// Only while Constants.bSongs_Loaded is set: rows without ".mp3" hide btn_fav, ".mp3"
			// rows show it and the options container; otherwise both keep the layout's visibility.
			if (Constants.bSongs_Loaded) {
				if (strURL == null || !strURL.contains(".mp3")) {
					btn_fav.setVisibility(View.GONE);
				} else {
					btn_fav.setVisibility(View.VISIBLE);
					ll_btn_option_container.setVisibility(View.VISIBLE);
				}
			}

			// Unlike the containers, btn_options carries a string, e.g. "x.mp3::btn_options"; a
			// null URI becomes "null::btn_options" through string concatenation.
			btn_options.setTag(mtitle[position][Constants.SONG_URI] + "::btn_options");
			

		
		}

		return itemView;
	}

}
