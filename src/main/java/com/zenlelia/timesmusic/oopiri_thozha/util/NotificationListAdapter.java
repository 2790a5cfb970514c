/*
 * Shows each inner array of a two-dimensional string array as a song row, reading title, artist,
 * song URI and image URI from columns whose indices come from Constants. getView inflates a new
 * notification_list_item view on every call and writes it into the static view fields. Text is
 * coloured red or black only for ".mp3" rows, and null titles or artists fall back to Constants
 * defaults. The thumbnail is decoded from the albumThumbnails cache folder only after
 * ThubnailExists finds a large enough file named after the image URI's last path segment.
 */
package com.zenlelia.timesmusic.oopiri_thozha.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.timesmusic.oopiri_thozha.CommonMethods;
import com.zenlelia.timesmusic.oopiri_thozha.Constants;
import com.zenlelia.timesmusic.oopiri_thozha.R;

import java.io.File;

public class NotificationListAdapter extends BaseAdapter {

    /**
     * Static, so these hold the views of whichever row getView built last, shared by every
     * instance of this adapter.
     */
    public static TextView tv_SongTitle, tv_SongArtist;

    public static ImageView imv_SongThumb;
    private String[][] mtitle;
    private Context context;
    String duration = "4.0";
    private LayoutInflater inflater;
    private String filename = "";
    private String strListTitle;

    public NotificationListAdapter(Context context, String[][] mtitle) {
        this.context = context;
        this.mtitle = mtitle;
    }


    @Override
    public int getCount() {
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

        // instantiate the layout
        View itemView = inflater.inflate(R.layout.notification_list_item, parent, false);

        tv_SongTitle = (TextView) itemView.findViewById(R.id.txtPrimary_SongTitle2);
        tv_SongArtist = (TextView) itemView.findViewById(R.id.txtSecondary_SongArtist2);
        imv_SongThumb = (ImageView) itemView.findViewById(R.id.item_thunbnail2);


        String strURL = mtitle[position][Constants.SONG_URI];
        // Rows whose URI lacks ".mp3" skip colouring and keep the layout's text colour.
        if (strURL != null && strURL.contains(".mp3")) {

            // In a list titled "Player queue" (case ignored), only the song matching
            // Constants.strCurrentSong_URL turns red; that static must be non-null here or
            // equalsIgnoreCase throws.
            if (strListTitle != null && strListTitle.equalsIgnoreCase("Player queue")) {
                if (Constants.strCurrentSong_URL.equalsIgnoreCase(strURL)) {
                    tv_SongArtist.setTextColor(Color.RED);
                    tv_SongTitle.setTextColor(Color.RED);
                } else {
                    tv_SongArtist.setTextColor(Color.BLACK);
                    tv_SongTitle.setTextColor(Color.BLACK);
                }
            } else {
                // In any other list, red marks each row that
                // CommonMethods.CheckSongExistsinPlayerQueue accepts when given the whole row
                // array.
                if (CommonMethods.CheckSongExistsinPlayerQueue(mtitle[position])) {
                    tv_SongArtist.setTextColor(Color.RED);
                    tv_SongTitle.setTextColor(Color.RED);
                } else {
                    tv_SongArtist.setTextColor(Color.BLACK);
                    tv_SongTitle.setTextColor(Color.BLACK);
                }

            }
        }


        // A null title or artist shows Constants.DownloadTitle or Constants.ArtistTitle instead;
        // an empty string is shown as is.
        if (mtitle[position][Constants.SONG_TITILE] == null) {
            tv_SongTitle.setText(Constants.DownloadTitle);
        } else
            tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);

        if (mtitle[position][Constants.ARTIST_NAME] == null) {
            tv_SongArtist.setText(Constants.ArtistTitle);
        } else
            tv_SongArtist.setText(mtitle[position][Constants.ARTIST_NAME]);

        // ThubnailExists returns false for a null path, so the && stops before equalsIgnoreCase
        // could run on null; the second test also excludes an empty path.
        if (ThubnailExists(mtitle[position][Constants.IMAGE_URI], context) && !mtitle[position][Constants.IMAGE_URI].equalsIgnoreCase("")) {
            //load thumbnails
            String strUrl = mtitle[position][Constants.IMAGE_URI].substring(mtitle[position][Constants.IMAGE_URI].lastIndexOf("/"), mtitle[position][Constants.IMAGE_URI].length());
            // strUrl keeps its leading slash, so ".../img/a.jpg" gives "/a.jpg" and filename
            // ApplicationCachePath + "/albumThumbnails/a.jpg", the same file ThubnailExists
            // checked.
            filename = Constants.ApplicationCachePath + "/albumThumbnails" + strUrl;

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 decodes at half width and height, a quarter of the pixels;
                // decodeFile returns null when it cannot decode, which leaves the image view
                // empty.
                options.inSampleSize = 2;
                Bitmap mIcon_val = BitmapFactory.decodeFile(filename, options);
                imv_SongThumb.setImageBitmap(mIcon_val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return itemView;

    }

    /**
     * Returns true only for a non-null path whose last segment names a file in the thumbnail
     * folder longer than 1000 bytes; it creates that folder if absent, even when the result is
     * false.
     */
    public static boolean ThubnailExists(String path, Context context) {
        boolean success = false;

        if (path != null) {

            String thumnailDirName = Constants.ApplicationCachePath + "/albumThumbnails";

            File flAlbumThumbnailFolder = new File(thumnailDirName);

            if (flAlbumThumbnailFolder.exists() == false) {
                flAlbumThumbnailFolder.mkdirs();
            }

            String[] temp_Url = path.split("/");
            // String.split drops trailing empty strings, so "a/b/c.png" yields c.png while "a/b/"
            // yields b.
            String filename = thumnailDirName + "/" + path.split("/")[temp_Url.length - 1];

            File f = new File(filename);
            // Files of 1000 bytes or less count as missing, so getView leaves the thumbnail unset.
            if (f.exists() && f.length() > 1000) {
                success = true;
            }
        }
        return success;
    }

}
