package com.zenlelia.timesmusic.oopiri_thozha.util;

import android.content.Context;
import android.util.Log;

/** Logs a crash, then hands it on to the handler that was there before. */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	/**
	 * Captured when this object is built, so it is the default handler in place at construction.
	 */
	private final Thread.UncaughtExceptionHandler previousHandler = Thread
			.getDefaultUncaughtExceptionHandler();
	private final Context context;

	public UnCaughtException(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UnCaughtException", "Crash in " + context.getClass().getSimpleName(), ex);
		// With no earlier handler, the crash is only logged.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
