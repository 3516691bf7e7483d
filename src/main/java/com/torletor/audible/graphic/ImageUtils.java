package com.torletor.audible.graphic;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen size and image storage helpers.
 */
public class ImageUtils {

	/**
	 * In pixels, from the current display metrics, so width and height swap when the screen
	 * rotates.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Writes the image as a JPEG; a failure is only printed.
	 */
	public static void storeImage(Bitmap image, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90 of 100; JPEG keeps no transparency.
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
