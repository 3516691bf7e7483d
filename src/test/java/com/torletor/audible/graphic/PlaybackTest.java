/*
 * Drives the main screen with tracks made through AppDriver and checks playback end to end. Only
 * one track plays at a time, each play button's icon and tag follow its player, and the progress
 * ring fills and then resets. Rows are reached by scrolling first, because the list lays out only
 * rows in view.
 */
package com.torletor.audible.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.torletor.audible.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list so that the track's row is on screen, and returns the row. */
	private static View row(MainActivity main, int item) {
		((ListView) main.findViewById(R.id.list)).setSelection(item + 1);
		// Position 0 of the list is the header, hence item + 1; idling lets the list lay out the
		// row before its view is read.
		idle();
		return AppDriver.adapter(main).getItem(item).listItemView;
	}

	private static ImageView play(View row) {
		return (ImageView) row.findViewById(R.id.btnPlay);
	}

	/**
	 * Checks both the tag and the resource the shown drawable came from, so a stale tag cannot
	 * hide a wrong image.
	 */
	private static void assertIcon(int drawable, View row) {
		assertEquals(drawable, play(row).getTag());
		assertEquals(drawable, shadowOf(play(row).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void playPausesTheOtherTrackFollowsProgressAndResetsAtTheEnd() throws Exception {
		MainActivity main = AppDriver.start();
		AudibleElement ethnic = AppDriver.takePhoto(main, Color.rgb(100, 100, 100));
		AudibleElement electronic = AppDriver.pickFromGallery(main, Color.rgb(160, 20, 20));

		View first = row(main, 0);
		play(first).performClick();
		assertTrue(ethnic.isPlaying());
		assertIcon(R.drawable.au_pause, first);
		final DonutProgress ring = (DonutProgress) first.findViewById(R.id.donut_progress);
		// The ring's maximum equals the 2000 ms duration AppDriver.start gives every media source.
		assertEquals(2000, ring.getMax());
		// Half a second of player time must show in the ring once the app's background updates
		// have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		AppDriver.await(() -> ring.getProgress() > 0);
		assertTrue(ring.getProgress() >= 500);

		View second = row(main, 1);
		play(second).performClick();
		// Starting the second track pauses the first and resets its icon.
		assertFalse(ethnic.isPlaying());
		assertIcon(R.drawable.au_play, first);
		assertTrue(electronic.isPlaying());
		assertIcon(R.drawable.au_pause, second);
		play(second).performClick();
		assertFalse(electronic.isPlaying());
		assertIcon(R.drawable.au_play, second);

		first = row(main, 0);
		// Play, pause, play leaves the track playing.
		for (int press = 0; press < 3; press++)
			play(first).performClick();
		// Three seconds passes the 2000 ms length, so the track completes on its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(ethnic.isPlaying());
		assertIcon(R.drawable.au_play, first);
		// Looked up again from the row after completion instead of reusing the earlier reference.
		DonutProgress newRing = (DonutProgress) first.findViewById(R.id.donut_progress);
		// The real sleep gives the app's background threads time to post work, which idle then
		// runs.
		Thread.sleep(500);
		idle();
		assertEquals(0, newRing.getProgress());

		play(first).performClick();
		assertTrue(ethnic.isPlaying());
		assertIcon(R.drawable.au_pause, first);
	}

	@Test
	public void deleteStopsTheTrackAndRemovesItsRowAndFiles() throws Exception {
		MainActivity main = AppDriver.start();
		AudibleElement gone = AppDriver.takePhoto(main, Color.rgb(100, 100, 100));
		AudibleElement kept = AppDriver.pickFromGallery(main, Color.rgb(160, 20, 20));
		View first = row(main, 0);
		play(first).performClick();

		// Deleting the playing row's track stops it, removes its row and deletes the files at its
		// image, engine and plain paths, while the other track's files stay.
		first.findViewById(R.id.btnDelete).performClick();
		idle();
		assertFalse(gone.isPlaying());
		assertEquals(1, AppDriver.adapter(main).getCount());
		assertEquals(kept, AppDriver.adapter(main).getItem(0));
		for (String path : new String[] {gone.getImagePath(), gone.getEnginePath(), gone.getPath()})
			assertFalse(path, new File(path).exists());
		for (String path : new String[] {kept.getImagePath(), kept.getEnginePath(), kept.getPath()})
			assertTrue(path, new File(path).exists());

		play(row(main, 0)).performClick();
		assertTrue(kept.isPlaying());
		// Toggles the kept track from its playing state before the test ends.
		kept.toggle();
	}

	@Test
	public void scrollingFadesInTheBlurMovesTheBackgroundsAndRecyclesRowsOutOfView() throws Exception {
		MainActivity main = AppDriver.start();
		// Four camera tracks with red 30, 90, 150 and 210, enough rows for the list to scroll.
		for (int i = 0; i < 4; i++)
			AppDriver.takePhoto(main, Color.rgb(30 + 60 * i, 120, 120));
		ListView list = (ListView) main.findViewById(R.id.list);
		View header = list.getChildAt(0);
		ImageView blurred = (ImageView) main.findViewById(R.id.blurred_image);
		ImageView normal = (ImageView) main.findViewById(R.id.normal_image);

		list.scrollListBy(100);
		idle();
		assertEquals(-100, header.getTop());
		// Blur alpha is scroll distance over screen height, and both backgrounds move a quarter of
		// the scroll: 100 px gives -25.
		assertEquals(100f / main.getResources().getDisplayMetrics().heightPixels, blurred.getAlpha(), 0.001f);
		assertEquals(-25, blurred.getTop());
		assertEquals(-25, normal.getTop());

		AudibleAdapter adapter = AppDriver.adapter(main);
		// Bringing rows 0 to 2 into view in turn pushes row 0 off screen, which must recycle its
		// bitmap while row 2's stays live.
		for (int item = 0; item < 3; item++) {
			row(main, item);
			waitForImage(adapter.getItem(item));
		}
		assertTrue(bitmap(adapter.getItem(0)).isRecycled());
		assertFalse(bitmap(adapter.getItem(2)).isRecycled());

		// Scrolling back must load a fresh bitmap for row 0.
		row(main, 0);
		waitForImage(adapter.getItem(0));
		assertFalse(bitmap(adapter.getItem(0)).isRecycled());

		// after a scroll to the bottom, a new start's rows below the screen, never built, are skipped
		list.setSelection(list.getCount() - 2);
		idle();
		// A second main screen, started after that scroll; selecting position 1 must land there.
		ListView again = (ListView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list);
		again.setSelection(1);
		idle();
		assertEquals(1, again.getFirstVisiblePosition());
	}

	private static android.graphics.Bitmap bitmap(AudibleElement track) {
		android.graphics.drawable.Drawable image = ((ImageView) track.listItemView.findViewById(R.id.listItem)).getDrawable();
		return ((android.graphics.drawable.BitmapDrawable) image).getBitmap();
	}

	private static void waitForImage(AudibleElement track) throws Exception {
		ImageView image = (ImageView) track.listItemView.findViewById(R.id.listItem);
		AppDriver.await(() -> image.getDrawable() != null);
		assertTrue(image.getDrawable() != null);
	}

	@Test
	public void tipsLinkStopsPlaybackOpensTheTipsAndFinishes() throws Exception {
		MainActivity main = AppDriver.start();
		AudibleElement track = AppDriver.takePhoto(main, Color.rgb(100, 100, 100));
		AppDriver.takePhoto(main, Color.rgb(160, 20, 20));
		play(row(main, 0)).performClick();
		// Held before scrolling to the footer, so its icon can still be checked after the row
		// leaves view.
		View idleRow = row(main, 1);
		ListView list = (ListView) main.findViewById(R.id.list);
		list.setSelection(list.getCount() - 1);
		idle();

		main.findViewById(R.id.text_tips).performClick();
		assertFalse(track.isPlaying());
		assertIcon(R.drawable.au_play, idleRow);
		assertEquals(ViewPagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void openingTheAdPausesPlayback() throws Exception {
		MainActivity main = AppDriver.start();
		AudibleElement track = AppDriver.takePhoto(main, Color.rgb(100, 100, 100));
		View first = row(main, 0);
		play(first).performClick();

		// Clicking the ad pauses the playing track and resets its icon.
		main.findViewById(R.id.adView).performClick();
		assertFalse(track.isPlaying());
		assertIcon(R.drawable.au_play, first);
	}
}
