/*
 * Runs the app's start path in Robolectric against a ContentServer that serves stubs/content. It
 * finds the launcher activity through the package manager, taps the first film, waits for the
 * catalog and opens its songs. After each step it prints the visible view tree of the current
 * screen: each view's class, resource id, text and content description, indented by depth.
 */
package com.zenlelia.timesmusic.oopiri_thozha;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app in its host, Robolectric, with the content server on its default port: launches
 * the LAUNCHER activity, chooses the first film, opens its songs and prints each screen.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The default port is used because this run leaves Constants.strBaseUrl as it stands.
		ContentServer server = new ContentServer(new File("stubs/content"),
				ContentServer.DEFAULT_PORT);
		// Gives every media source a known length, so the player can prepare.
		AppTest.registerSongs();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zenlelia.timesmusic.oopiri_thozha");
		// The class is taken from the launch intent's component, so the run starts whatever
		// activity the manifest declares as LAUNCHER.
		Activity chooser = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		print(chooser);
		AppTest.touch(chooser.findViewById(R.id.button1));
		SplashActivity splash = AppTest.next(chooser, SplashActivity.class);
		// The button becomes shown only after MainSplash has loaded the catalog and called
		// showButtons.
		AppTest.waitFor(() -> splash.findViewById(R.id.btnSongs).isShown());
		print(splash);
		splash.findViewById(R.id.btnSongs).performClick();
		print(AppTest.next(splash, MainActivity.class));
		server.stop();
	}

	private static void print(Activity activity) {
		// Runs the pending main-looper tasks first, so posted updates appear in the printout.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		// Views without an id have a non-positive id and no resource name.
		if (view.getId() > 0) {
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view.getContentDescription() != null) {
			line += " (" + view.getContentDescription() + ")";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
