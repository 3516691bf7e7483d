/*
 * Robolectric tests of the launch flow. The splash screen waits one second and then opens either
 * the tips pager, on first launch, or the main screen. It also clears the stored "first_launch"
 * flag. The tips pager holds three instruction pages, shifts a page's image while it is dragged,
 * and its done button opens the main screen.
 */
package com.torletor.audible.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.audible.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utility.SharedPreferencesUtility;

@RunWith(RobolectricTestRunner.class)
public class SplashAndTipsTest {

	/**
	 * Runs the main looper 900 ms and checks nothing has started, then 100 ms more, so the switch
	 * must happen at one second and not earlier. It expects the splash to finish itself and
	 * returns the intent it started.
	 */
	private Intent splashAfterOneSecond() {
		MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstLaunchStoresTheFlagAndOpensTheTipsThenLaterLaunchesOpenTheMainScreen() {
		Intent next = splashAfterOneSecond();
		assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
		// The default of true would read a missing key as a first launch, so false proves the
		// splash wrote the flag.
		assertFalse(SharedPreferencesUtility.getPrefs(RuntimeEnvironment.getApplication()).getBoolean("first_launch", true));

		// The second splash in the same test sees the flag written by the first, so it goes to the
		// main screen.
		assertEquals(MainActivity.class.getName(), splashAfterOneSecond().getComponent().getClassName());
	}

	@Test
	public void tipsPagerShowsThreeInstructionPagesAndDoneOpensTheMainScreen() {
		ViewPagerActivity tips = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
		ViewPager pager = (ViewPager) tips.findViewById(R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertNotNull((CirclePageIndicator) tips.findViewById(R.id.page_indicator));

		// The test expects the pager's last child to be the page with instruction_1 and a bitmap
		// image.
		View page = pager.getChildAt(pager.getChildCount() - 1);
		assertEquals(tips.getString(R.string.instruction_1), ((TextView) page.findViewById(R.id.single_view_text)).getText().toString());
		ImageView image = (ImageView) page.findViewById(R.id.single_view_pager_image_view);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);

		// the parallax transformer moves the page's image against the drag
		assertTrue(pager.beginFakeDrag());
		// A negative drag of 100 px pulls toward the next page; any translation beyond 0.001
		// counts as the parallax running.
		pager.fakeDragBy(-100);
		assertNotEquals(0f, image.getTranslationX(), 0.001f);
		pager.endFakeDrag();

		TextView done = (TextView) tips.findViewById(R.id.instructions_done);
		// One click is expected to swap the label to the loading text, start the main screen and
		// finish the tips.
		done.performClick();
		assertEquals(tips.getString(R.string.loading), done.getText().toString());
		assertEquals(MainActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tips.isFinishing());
	}
}
