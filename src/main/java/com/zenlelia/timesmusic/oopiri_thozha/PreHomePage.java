/*
 * Shows a list of program images and opens the chosen program when one is tapped. The list is
 * built from a JSON array saved in the app's private shared preferences, and the adapter is kept
 * in a static field. While the view is created, the fragment also sets up MainActivity's shared
 * title bar. When used as a touch listener, a short tap on an ImageView whose tag holds a position
 * replaces the content frame with a HomeFragment that receives that position.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlelia.timesmusic.oopiri_thozha.util.ProgramImagesAdapter;
import com.zenlelia.timesmusic.oopiri_thozha.util.Utilities;

import java.io.File;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class PreHomePage extends Fragment implements  View.OnTouchListener  {

	public ListView gridView;

	public static ProgressDialog progressDialog;

	public static Context context;

	CommonMethods cm;

	private File file;

	private File[] listFile;
	private long time;

	public static String[][] images_data = null;

	public static ProgramImagesAdapter adapter;

	View view;
	private int iPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The inflated view is kept across calls, so if it is still attached to an old parent,
		// that parent's children are removed before the same view is returned again.
		if (view != null) {
			ViewGroup parentViewGroup = (ViewGroup) view.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}

		if (view == null) {
			view = inflater.inflate(R.layout.pre_home_page, container, false);
		}
		// The context comes from MainActivity's static field, not from this fragment's activity,
		// and the adapter is built with it.
		context = MainActivity.cContext;

		CommonMethods.loadAd(view);
		gridView = (ListView) view.findViewById(R.id.list_view);
		
		
		// Set custom title 
		MainActivity.customTitleText.setText(Constants.appName);
		
		// Set Player Gone 
		MainActivity.mainPlayerDrawer.setVisibility(View.GONE);
		
		// Display the Options Image for Album 
		MainActivity.customOptionImage.setVisibility(View.VISIBLE);
		
		MainActivity.customHomeImage.setImageResource(R.drawable.ic_launcher);
		MainActivity.customHomeImage
				.setVisibility(View.VISIBLE);

		try {
			// Get the Program List Data from Json Response 
			getProgramListData();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	private void getProgramListData() throws JSONException {
		SharedPreferences pref = getActivity().getSharedPreferences(
				"MY_SHARED_PREF", Context.MODE_PRIVATE);
		// If "ProgramlistArray" was never stored, getString returns "" and the JSONArray
		// constructor throws a JSONException, so the list stays without an adapter.
		JSONArray programlistArray = new JSONArray(pref.getString(
				"ProgramlistArray", ""));

		// The adapter is stored in a static field, so other code can reach the adapter of the most
		// recently built list.
		adapter = new ProgramImagesAdapter(context,
				programlistArray);
		gridView.setAdapter(adapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN returns true, which keeps the rest of the gesture coming to this
		// listener; every other action returns false.
		boolean flag = true;
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			time = Calendar.getInstance().getTimeInMillis();
		else {
			if(event.getAction() == MotionEvent.ACTION_UP){
			
				// Ignore long presses
				if((Calendar.getInstance().getTimeInMillis() - time) > 1000)
					return false;

				if (Utilities.isNetworkAvailable(context)) {
					CommonMethods.Displayinterstitial(context);
				}
			
				// The tag holds the row position as text, so a tag of "3" gives iPosition 3,
				// passed on as the string "3" under the key "iPosition".
				if(v instanceof ImageView && v.getTag() != null ){
			
					iPosition = Integer.parseInt(v.getTag().toString());
					System.out.println("In Onclick Methos Before");
					FragmentTransaction ft = ((Activity) MainActivity.cContext).getFragmentManager().beginTransaction();
					// Putting the transaction on the back stack lets Back return to this list;
					// commitAllowingStateLoss lets it commit even after the activity state was
					// saved.
					ft.addToBackStack(null);
				
					HomeFragment fragment = new HomeFragment();
					ft.replace(R.id.content_frame, fragment);
				
					Bundle args = new Bundle();
					args.putString("iPosition", iPosition + "");
					fragment.setArguments(args);
			
					ft.commitAllowingStateLoss();
					System.out.println("In Onclick Methos after");
				}
			}
			flag = false;
		}
		return flag;
	}


}
