package com.torletor.audible.graphic;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur: every pixel becomes the mean of the pixels within radius, a horizontal pass then a
 * vertical one.
 */
public class Blur {

	public static Bitmap fastblur(Context context, Bitmap source, int radius) {
		// The blur works on a mutable ARGB_8888 copy, so the source bitmap is left as it was.
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Rows first: each line is w pixels long, one apart, and a new line starts every w pixels.
		pixels = blurPass(pixels, w, h, 1, w, radius);
		// Then columns: each line is h pixels long, w apart, and a new line starts at the next
		// index.
		pixels = blurPass(pixels, h, w, w, 1, radius);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages along lines of the given length; step is the index distance between neighbours of
	 * a line, lineStep the distance between the starts of two lines.
	 */
	private static int[] blurPass(int[] in, int length, int lines, int step, int lineStep, int radius) {
		int[] out = new int[in.length];
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is cut at the ends of a line, so n is smaller at the edges: radius 3
				// at i = 0 averages 4 pixels, not 7.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int c = in[start + k * step];
					// Unsigned shift, so an alpha above 127 is not sign-extended into a negative
					// sum.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}
}
