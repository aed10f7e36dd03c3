/*
 * Boots the app in Robolectric through its launcher intent, lets the splash screen hand over to
 * the screen it starts, and prints what that screen shows. The proxy properties are set before any
 * request, and the main looper is idled in two stages: first for the splash delay, then for
 * replies that background threads post.
 */
package com.example.petin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric as the launcher does, against the backend stand-in on this machine
 * (port 8080, or -Dbackend.port), and prints what the main screen shows. Run by README's command,
 * not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", System.getProperty("backend.port", "8080"));
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		System.out.println("launcher opens " + launch.getComponent().getClassName());
		Activity splash = start(launch);
		// Two seconds on the main looper's clock cover the splash delay before it starts the next
		// screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity main = start(shadowOf(splash).getNextStartedActivity());
		// This gives about one second of real time (50 × 20 ms) for network replies, idling after
		// each pause so the work they posted runs.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("main screen " + main.getClass().getName());
		System.out.println("title: " + ((TextView) main.findViewById(R.id.petintitle_text)).getText());
		System.out.println("selected tab: " + selectedText(main.findViewById(R.id.tab_widget)));
		System.out.println("uuid from the backend: " + MyApplication.getUuid());
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * A depth-first search returns the text of the first selected TextView in tree order, or null
	 * when none is selected.
	 */
	private static CharSequence selectedText(View view) {
		if (view instanceof TextView && view.isSelected()) {
			return ((TextView) view).getText();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CharSequence text = selectedText(((ViewGroup) view).getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		return null;
	}
}
