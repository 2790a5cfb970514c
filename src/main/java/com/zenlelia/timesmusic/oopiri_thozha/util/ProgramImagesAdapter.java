/*
 * Shows a JSON array of program objects two to a row, each as an image loaded with Picasso.
 * getView maps row n to items 2n and 2n+1, hides the right image on a last row with only one
 * program, and tags each image with its JSONObject. Tapping an image reads that tag's "programid",
 * stores it in Constants.programId and in the arguments of a new HomeFragment. That fragment then
 * replaces content_frame in the activity held by MainActivity.cContext, on the back stack.
 */
package com.zenlelia.timesmusic.oopiri_thozha.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlelia.timesmusic.oopiri_thozha.Constants;
import com.zenlelia.timesmusic.oopiri_thozha.HomeFragment;
import com.zenlelia.timesmusic.oopiri_thozha.MainActivity;
import com.zenlelia.timesmusic.oopiri_thozha.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramImagesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	JSONArray data;
	/**
	 * Static, so every constructor call overwrites it and all instances load images with the most
	 * recently passed context.
	 */
	public static Context context;
	public static TextView txtTitle1,txtTitle2;
	private static ImageView imgImage1,imgImage2;
	private String strUrl;
	private int iPosition;
	public RelativeLayout rMainLL;

	public ProgramImagesAdapter(Context context, JSONArray data) {
		this.context = context;
		this.data = data;

	}

	/**
	 * Rounds up: 5 programs give (5+1)/2 = 3 rows, the last holding one; 4 programs give 2.
	 */
	@Override
	public int getCount() {

		// two programs per row
		return (data.length()+1)/2;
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
	public View getView(final int  position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// instantiate the layout
		View itemView = inflater.inflate(R.layout.program_list_images_adapter,
				parent, false);

		rMainLL = (RelativeLayout)itemView.findViewById(R.id.asyncLoadingProgress2);
		imgImage1 = (ImageView)itemView.findViewById(R.id.item_thunbnail1);
		imgImage2 = (ImageView)itemView.findViewById(R.id.item_thunbnail2);
		txtTitle1 = (TextView)itemView.findViewById(R.id.txt1);
		txtTitle2 = (TextView)itemView.findViewById(R.id.txt2);
		// Reads the JSONObject that setTag stores further down in getView, so a tap works only
		// after that setTag has run.
		imgImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is set to the program's JSONObject below.
				JSONObject obj = (JSONObject) v.getTag();
				String programID;
				try {
					// getString throws JSONException when "programid" is absent; the catch then
					// skips navigation entirely.
					programID = obj.getString("programid");

					System.out.println("In Onclick Methos Before");
					// MainActivity.cContext must be an Activity, or this cast throws
					// ClassCastException.
					FragmentManager fManager = ((Activity) MainActivity.cContext).getFragmentManager();
					FragmentTransaction ft = fManager.beginTransaction();
					// Being on the back stack lets Back return to this list.
					ft.addToBackStack(null);

					HomeFragment fragment = new HomeFragment();
					ft.replace(R.id.content_frame, fragment);

					Bundle args = new Bundle();

					args.putString("iPosition", "" + iPosition);
					args.putString("programID", "" + programID);

					// The id goes both into the fragment arguments and into the static
					// Constants.programId.
					Constants.programId=programID;
					fragment.setArguments(args);
					// Unlike commit, this does not throw once the activity has saved its state,
					// but the change may then be lost on restore.
					ft.commitAllowingStateLoss();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			
			}

		});
		// Same navigation as the left image, driven by the second program's tag.
		imgImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject obj = (JSONObject) v.getTag();
				String programID;
				try {
					programID = obj.getString("programid");
					System.out.println("In Onclick Methos Before");
					FragmentManager fManager = ((Activity) MainActivity.cContext).getFragmentManager();
					FragmentTransaction ft = fManager.beginTransaction();
					ft.addToBackStack(null);

					HomeFragment fragment = new HomeFragment();
					ft.replace(R.id.content_frame, fragment);

					Bundle args = new Bundle();

					args.putString("iPosition", "" + iPosition);
					args.putString("programID", "" + programID);

					Constants.programId=programID;
					fragment.setArguments(args);
					ft.commitAllowingStateLoss();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			
			}

		});
		// Row 2, for example, uses programs 4 and 5.
		int pos=position*2;

	
		
		try {
			JSONObject programobj1 = data. getJSONObject(pos);

			String imageuri1 = programobj1.optString("imageuri");
			// optString yields "" when "imageuri" is absent, leaving just the base URL; every
			// "resources/" is removed, so "resources/img/a.jpg" becomes strBaseUrl + "img/a.jpg".
			String imgurl1 = Constants.strBaseUrl + imageuri1.replace("resources/", "");       
			Picasso.with(context).load(imgurl1)
			.placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
			.into(imgImage1);
			imgImage1.setTag(programobj1);
			// With 5 programs, row 2 has pos 4 and 4+1 < 5 fails, so the right image is hidden and
			// gets no tag.
			if(pos+1<data.length())
			{
				JSONObject programobj2 = data. getJSONObject(pos+1);	

				String imageuri2 = programobj2.optString("imageuri");
				String imgurl2 = Constants.strBaseUrl + imageuri2.replace("resources/", "");

				Picasso.with(context).load(imgurl2)
				.placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
				.into(imgImage2);
				imgImage2.setTag(programobj2);
			}
			else
			{
				imgImage2.setVisibility(View.GONE);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}


		return itemView;
	}

	
}
