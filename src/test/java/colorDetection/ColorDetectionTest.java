/*
 * Checks on a four-pixel bitmap that ColorDetection reads single channels and averages the whole
 * image or a rectangle, and that it rejects coordinates outside the image and ranges that run
 * backwards or past an edge.
 */
package colorDetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import exception.IllegalPixelCoordinatesException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorDetectionTest {

	private static ColorDetection twoByTwo() {
		Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		image.setPixel(0, 0, Color.argb(255, 200, 0, 0));
		image.setPixel(1, 0, Color.argb(255, 0, 100, 0));
		image.setPixel(0, 1, Color.argb(255, 0, 0, 40));
		image.setPixel(1, 1, Color.argb(255, 40, 40, 40));
		return new ColorDetection(image);
	}

	@Test
	public void readsPixelsAndAveragesTheWholeImageOrARange() throws Exception {
		ColorDetection detection = twoByTwo();
		assertEquals(200, detection.getRed(0, 0));
		assertEquals(100, detection.getGreen(1, 0));
		assertEquals(40, detection.getBlue(0, 1));
		assertEquals(255, detection.getAlpha(1, 1));

		// Whole-image means: red (200+0+0+40)/4 = 60, green (0+100+0+40)/4 = 35, blue
		// (0+0+40+40)/4 = 20.
		assertEquals(60, detection.getRed());
		assertEquals(35, detection.getGreen());
		assertEquals(20, detection.getBlue());
		assertEquals(255, detection.getAlpha());

		// The range (0,0) to (2,1) takes only the top row, so red is (200+0)/2 = 100 and green
		// (0+100)/2 = 50; the end coordinates are exclusive.
		int topRow = detection.getAverageColor(0, 0, 2, 1);
		assertEquals(100, Color.red(topRow));
		assertEquals(50, Color.green(topRow));
		assertEquals(0, Color.blue(topRow));

		// A uniform 3000 by 3000 image must still average to its one colour.
		Bitmap photo = Bitmap.createBitmap(3000, 3000, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(250, 120, 30));
		assertEquals(250, new ColorDetection(photo).getRed());
	}

	@Test
	public void coordinatesOutsideTheImageOrReversedRangesThrow() {
		ColorDetection detection = twoByTwo();
		int[][] outside = {{2, 0}, {-1, 0}, {0, 2}, {0, -1}};
		for (int[] xy : outside) {
			try {
				detection.getColor(xy[0], xy[1]);
				fail("no exception at " + xy[0] + "," + xy[1]);
			} catch (IllegalPixelCoordinatesException expected) {
			}
		}
		// First x runs backwards, then y, then x ends at 3, past the width of 2.
		int[][] ranges = {{1, 0, 0, 1}, {0, 1, 1, 0}, {0, 0, 3, 1}};
		for (int[] r : ranges) {
			try {
				detection.getAverageColor(r[0], r[1], r[2], r[3]);
				fail("no exception for range " + r[0] + "," + r[1] + " to " + r[2] + "," + r[3]);
			} catch (IllegalPixelCoordinatesException expected) {
			}
		}
	}
}
