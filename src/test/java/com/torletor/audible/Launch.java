/*
 * Finds the launcher activity through the package manager rather than by name. Each run builds it,
 * lets its timers fire, then builds the screen it started from the recorded intent, since
 * Robolectric records started activities without creating them.
 */
package com.torletor.audible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as the launcher would, twice (a first launch, then a later one), and prints the
 * screen the splash opens and the words it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Gives every media source a 2000 ms duration and no preparation delay, so players the app
		// creates can be prepared under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// Both runs share one application within the test, so state stored during the first launch
		// is seen by the second.
		for (int run = 1; run <= 2; run++) {
			Class<? extends Activity> splashClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
			Activity splash = Robolectric.buildActivity(splashClass, main).setup().get();
			System.out.println("Launch " + run + ": " + splashClass.getSimpleName() + " shows " + texts(splash.getWindow().getDecorView()));
			// Advances the main looper's clock by one second, running messages posted with delays
			// up to then.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent next = shadowOf(splash).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("  splash finished: " + splash.isFinishing() + "; opened " + screen.getClass().getSimpleName()
					+ " showing " + texts(screen.getWindow().getDecorView()));
			// The opened screen may lack this button; performClick is true only when a click
			// listener ran.
			View done = screen.findViewById(R.id.instructions_done);
			if (done != null && done.performClick())
				System.out.println("  Done pressed: opens " + shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());
		}
	}

	/**
	 * Walks the tree depth first, collecting each shown TextView's text, buttons included; a
	 * hidden TextView adds nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView && view.isShown())
			return "[" + ((TextView) view).getText() + "] ";
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}
}
