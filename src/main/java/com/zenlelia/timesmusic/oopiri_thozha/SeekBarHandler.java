/*
 * Keeps the shared seek bar in step with the shared media player from a background task. Once a
 * second, while the player exists, is playing, and MainActivity.isViewOn is true, it calls
 * onProgressUpdate directly. That method sets the bar's maximum from the "minutes:seconds"
 * duration text and posts the progress, in whole seconds, to the UI thread.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import android.app.Activity;
import android.os.AsyncTask;

public class SeekBarHandler extends AsyncTask<Void, Void, Void>{
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			if(GenericOnTouchListner.mediaPlayer != null)
			{
				// The loop ends as soon as the player is gone, stops playing or the main view is
				// no longer on screen, and the task then finishes.
				while(GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying() && MainActivity.isViewOn)
				{
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					onProgressUpdate();
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		
		if(GenericOnTouchListner.mediaPlayer != null) {
			
			double iCurrentPosition = GenericOnTouchListner.mediaPlayer.getCurrentPosition();
			// For example, duration text "3:25" gives 3*60 + 25 = 205, which becomes the seek bar
			// maximum.
			double iMinutes = Double.parseDouble(GenericOnTouchListner.duration.getText().toString().split(":")[0]);
			double iSeconds = Double.parseDouble(GenericOnTouchListner.duration.getText().toString().split(":")[1]);
			
			int durationSeconds = (int) (iMinutes*60 + iSeconds);
			// For example, a position of 61500 ms gives 61.5; the int cast is taken before the +1,
			// so the progress set is 62.
			final double iSeekBarPostion = (iCurrentPosition) / 1000.0;

			GenericOnTouchListner.seekBar.setMax(durationSeconds);
			
			((Activity) MainActivity.cContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(GenericOnTouchListner.seekBar != null){
						GenericOnTouchListner.seekBar.setProgress((int) iSeekBarPostion+1);
					}
				}
			});
			

			super.onProgressUpdate(values);
		}
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

}
