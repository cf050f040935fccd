/*
 * Test helpers that start the app the way its manifest launches it and read its screen. launch
 * looks up the launcher activity from the package's launch intent and runs it through setup. shown
 * flattens a view tree into its text views, depth first in child order, which is the order
 * SlotsAndroidTest indexes. main runs the Launch test under JUnitCore so that the app starts
 * inside Robolectric's test runner and its screen is printed.
 */
package com.cyrevik.alicetumble;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric as the manifest launches it and prints its screen,
 * with the store's log lines: mvn -q test-compile exec:java
 */
public class Start {
	/**
	 * Failures print their traces to stderr, and the exit code is 0 only when the run succeeded.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launch.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Launch {
		@Test
		public void launch() throws Exception {
			// Pointing ShadowLog at System.out makes android.util.Log calls print, including
			// IabHelper's debug lines.
			ShadowLog.stream = System.out;
			Activity activity = Start.launch().get();
			for (TextView view : shown(activity.findViewById(android.R.id.content))) {
				System.out.println("| " + view.getText());
			}
		}
	}

	// The manifest's launcher activity, created, started and resumed
	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent's component, so the launched activity is whatever
		// the manifest names; the tests cast the result to SlotsAndroid.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	// The texts that a view shows, in order
	static List<TextView> shown(View view) {
		List<TextView> texts = new ArrayList<TextView>();
		// Buttons are TextViews, so they are collected too, and a TextView's own children are not
		// searched. For the shop the result is the balance line first, then each button under the
		// ScrollView.
		if (view instanceof TextView) {
			texts.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
