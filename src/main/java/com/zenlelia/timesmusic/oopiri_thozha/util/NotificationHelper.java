/*
 * Shows one download-progress notification and updates it in place, reusing a single builder and a
 * fixed id. The constructor registers a low-importance "downloads" channel, which
 * Notification.Builder(context, channel) requires. progressUpdate and completed then rebuild and
 * repost under the same id, and clearNotification removes it.
 */
package com.zenlelia.timesmusic.oopiri_thozha.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.zenlelia.timesmusic.oopiri_thozha.R;

/** The progress notification of a running download. */
public class NotificationHelper {

	private static final int NOTIFICATION_ID = 1;
	private final NotificationManager mNotificationManager;
	private final Notification.Builder mBuilder;

	public NotificationHelper(Context context) {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Registering again with the same id does not add a second channel.
		mNotificationManager.createNotificationChannel(new NotificationChannel("downloads",
				context.getString(R.string.download_all), NotificationManager.IMPORTANCE_LOW));
		mBuilder = new Notification.Builder(context, "downloads")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.download_all));
	}

	public void progressUpdate(int done, int total) {
		// setProgress takes the maximum first, so done 1 of total 2 shows a half-full bar and "1 /
		// 2".
		mBuilder.setProgress(total, done, false).setContentText(done + " / " + total);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	public void completed(String text) {
		// A maximum of 0 removes the bar and leaves only the text.
		mBuilder.setProgress(0, 0, false).setContentText(text);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	public void clearNotification() {
		// The helper remains usable afterwards; the next update posts the notification again.
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
}
