/*
 * Checks the main screen's starting state, and the box blur on a strip of known pixels.
 */
package com.torletor.audible.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torletor.audible.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void mainScreenShowsTheHourBackgroundCachesItsBlurAndListsHeaderAndFooter() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView blurred = (ImageView) main.findViewById(R.id.blurred_image);
		AppDriver.await(() -> blurred.getDrawable() != null);
		assertTrue(blurred.getDrawable() != null);

		// Exactly one cached blur file must exist, and the digits in its name give the hour whose
		// background resource both images are tagged with; "blur_07.jpg" yields 7, so the tag must
		// name "bg_07".
		File[] blurs = main.getFilesDir().listFiles((dir, name) -> name.startsWith("blur_") && name.endsWith(".jpg"));
		assertEquals(1, blurs.length);
		int hour = Integer.parseInt(blurs[0].getName().replaceAll("\\D", ""));
		int tag = (Integer) ((ImageView) main.findViewById(R.id.normal_image)).getTag();
		assertEquals(String.format("bg_%02d", hour), main.getResources().getResourceEntryName(tag));
		assertEquals(tag, ((ImageView) main.findViewById(R.id.blurred_image)).getTag());

		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		// The adapter counts the header and footer, so zero tracks leaves a count of two.
		assertEquals(0, list.getAdapter().getCount() - 2);
		View loading = main.findViewById(R.id.loadingScreen);
		assertEquals(View.INVISIBLE, loading.getVisibility());
		assertFalse(loading.isEnabled());
	}

	@Test
	public void blurMixesNeighboursInACopy() {
		Bitmap source = Bitmap.createBitmap(20, 1, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 20; x++)
			source.setPixel(x, 0, x < 10 ? Color.BLACK : Color.WHITE);
		// Radius 3 over black pixels 0 to 9 and white pixels 10 to 19; fastblur never reads its
		// context, so null is fine.
		Bitmap blurred = Blur.fastblur(null, source, 3);
		assertEquals(Color.BLACK, source.getPixel(9, 0));
		// Pixel 9 averages pixels 6 to 12, four black and three white, giving red 255*3/7 = 109;
		// pixel 0 sees only black, and pixel 8, with two white of seven, gets 72.
		int edge = Color.red(blurred.getPixel(9, 0));
		assertTrue(edge > 0 && edge < 255);
		assertEquals(Color.BLACK, blurred.getPixel(0, 0));
		assertNotEquals(blurred.getPixel(8, 0), blurred.getPixel(9, 0));
	}
}
