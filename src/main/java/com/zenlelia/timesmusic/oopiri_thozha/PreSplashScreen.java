/*
 * Lets the user pick one of two image buttons before the splash screen starts. The finished tap
 * stores the pick as a name in Constants.strSelectedBtnName, starts SplashActivity and finishes
 * this activity. Back opens a two-button exit dialog. Its positive button works on a new thread:
 * it stops and releases the shared media player, clears the notification and finishes
 * MainActivity. Then, on the UI thread, it either shows a loaded interstitial ad or finishes the
 * activity held in MainSplash.context.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zenlelia.timesmusic.oopiri_thozha.util.NotificationHelper;
import com.zenlelia.timesmusic.oopiri_thozha.util.Utilities;

public class PreSplashScreen extends Activity implements View.OnTouchListener {

	public static NotificationHelper mNotificationHelper;
	public boolean bExitAdShown = false;
	ImageView btnOopri;
	ImageView btnThoja;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering this activity as MainSplash.context is what lets the exit path finish it
		// when no ad is shown.
		MainSplash.context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.presplash);

		btnOopri = (ImageView) findViewById(R.id.button1);
		btnThoja = (ImageView) findViewById(R.id.button2);

		btnOopri.setOnTouchListener(this);
		btnThoja.setOnTouchListener(this);

	}

	/**
	 * Only the release of a tap records the choice and starts the splash screen.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Events other than the release are consumed with true, so that the ACTION_UP of the same
		// gesture is still delivered here.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}

		switch (v.getId()) {
		case R.id.button1:

			Constants.strSelectedBtnName = "Oopri";
			CallSplashScreenPage();

			break;
		case R.id.button2:

			Constants.strSelectedBtnName = "Thoja";

			CallSplashScreenPage();

			break;
		}

		return true;
	}

	private void CallSplashScreenPage() {
		Intent it = new Intent(PreSplashScreen.this, SplashActivity.class);
		startActivity(it);
		PreSplashScreen.this.finish();

	}

	@Override
	public void onBackPressed() {
		openAlert(this);
	}

	public void openAlert(final Context context) {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// The custom layout is set after show(), so it replaces the content of the already shown
		// dialog; the buttons are looked up in that layout.
		alertDialog.show();

		// Get view from dialog
		alertDialog.setContentView(R.layout.dialog_with_title_text_twobtns);

		Button postiveBtn = (Button) alertDialog
				.findViewById(R.id.positiveButton);
		Button nigativeBtn = (Button) alertDialog
				.findViewById(R.id.negativeButton);

		nigativeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
				bExitAdShown = false;

			}
		});

		postiveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The player, the notification and the finishing of MainActivity are handled off
				// the UI thread; only the ad or finish step is posted back with runOnUiThread.
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {

						try {
							if (GenericOnTouchListner.mediaPlayer != null) {
								GenericOnTouchListner.mediaPlayer.stop();
								GenericOnTouchListner.mediaPlayer.release();
								GenericOnTouchListner.mediaPlayer = null;
							}

							alertDialog.dismiss();

							if (mNotificationHelper != null) {
								mNotificationHelper.clearNotification();
							}

							if (MainActivity.cContext != null) {
								((Activity) MainActivity.cContext).finish();
							}

							// Clearing the static reference stops later code from using a finished
							// MainActivity.
							MainActivity.cContext = null;

							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {

									// The ad is shown only if the network is up and the shared
									// interstitial exists and has loaded; otherwise the app exits
									// through MainSplash.context.
									if (Utilities.isNetworkAvailable(context)
											&& CommonMethods.interstitial != null
											&& CommonMethods.interstitial
													.isLoaded()) {
										SplashActivity.context = context;
										CommonMethods.interstitial.show();
									} else {

										try {
											((Activity) MainSplash.context)
													.finish();
											MainSplash.context = null;
											// Both static context references are cleared once the
											// activity has been finished.
											SplashActivity.context = null;
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				t.start();

			}
		});

	}
}
