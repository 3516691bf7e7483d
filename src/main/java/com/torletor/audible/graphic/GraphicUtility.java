/*
 * Reads the current hour of the day and shows the matching one of 24 hourly background drawables
 * in the given ImageView. It stores the same resource id as the view's tag, so later code can tell
 * which image is on screen without comparing drawables. The hour is also returned to the caller,
 * so it can be used again without reading the clock a second time.
 */
package com.torletor.audible.graphic;

import android.widget.ImageView;

import com.torletor.audible.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *
 * This class provide some graphics method
 *
 */
public class GraphicUtility {
	
	/**
	 * Method that change activity background image by actual hour
	 * @param iv the ImageView object related with background image
	 * @return {@code int} the actual hour
	 */
	public static int changeImageBasedOnActualHour(ImageView iv) {
		Date now = new Date();
		// "HH" formats the hour in 24-hour form, from 00 to 23, using the default time zone; for
		// example, 14:35 gives "14".
		SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());
		String formattedTime = sdf.format(now);
		// parseInt drops the leading zero, so "07" becomes 7 and matches case 7.
		int actualHour = Integer.parseInt(formattedTime);
		System.out.println(actualHour);
		
		// Each case sets the image and the tag to the same drawable id, keeping the tag an exact
		// record of what is displayed.
		switch (actualHour) {
		case 0:
			iv.setImageResource(R.drawable.bg_00);
			iv.setTag(R.drawable.bg_00);
			break;
		case 1:
			iv.setImageResource(R.drawable.bg_01);
			iv.setTag(R.drawable.bg_01);
			break;
		case 2:
			iv.setImageResource(R.drawable.bg_02);
			iv.setTag(R.drawable.bg_02);
			break;
		case 3:
			iv.setImageResource(R.drawable.bg_03);
			iv.setTag(R.drawable.bg_03);
			break;
		case 4:
			iv.setImageResource(R.drawable.bg_04);
			iv.setTag(R.drawable.bg_04);
			break;
		case 5:
			iv.setImageResource(R.drawable.bg_05);
			iv.setTag(R.drawable.bg_05);
			break;
		case 6:
			iv.setImageResource(R.drawable.bg_06);
			iv.setTag(R.drawable.bg_06);
			break;
		case 7:
			iv.setImageResource(R.drawable.bg_07);
			iv.setTag(R.drawable.bg_07);
			break;
		case 8:
			iv.setImageResource(R.drawable.bg_08);
			iv.setTag(R.drawable.bg_08);
			break;
		case 9:
			iv.setImageResource(R.drawable.bg_09);
			iv.setTag(R.drawable.bg_09);
			break;
		case 10:
			iv.setImageResource(R.drawable.bg_10);
			iv.setTag(R.drawable.bg_10);
			break;
		case 11:
			iv.setImageResource(R.drawable.bg_11);
			iv.setTag(R.drawable.bg_11);
			break;
		case 12:
			iv.setImageResource(R.drawable.bg_12);
			iv.setTag(R.drawable.bg_12);
			break;
		case 13:
			iv.setImageResource(R.drawable.bg_13);
			iv.setTag(R.drawable.bg_13);
			break;
		case 14:
			iv.setImageResource(R.drawable.bg_14);
			iv.setTag(R.drawable.bg_14);
			break;
		case 15:
			iv.setImageResource(R.drawable.bg_15);
			iv.setTag(R.drawable.bg_15);
			break;
		case 16:
			iv.setImageResource(R.drawable.bg_16);
			iv.setTag(R.drawable.bg_16);
			break;
		case 17:
			iv.setImageResource(R.drawable.bg_17);
			iv.setTag(R.drawable.bg_17);
			break;
		case 18:
			iv.setImageResource(R.drawable.bg_18);
			iv.setTag(R.drawable.bg_18);
			break;
		case 19:
			iv.setImageResource(R.drawable.bg_19);
			iv.setTag(R.drawable.bg_19);
			break;
		case 20:
			iv.setImageResource(R.drawable.bg_20);
			iv.setTag(R.drawable.bg_20);
			break;
		case 21:
			iv.setImageResource(R.drawable.bg_21);
			iv.setTag(R.drawable.bg_21);
			break;
		case 22:
			iv.setImageResource(R.drawable.bg_22);
			iv.setTag(R.drawable.bg_22);
			break;
		case 23:
			iv.setImageResource(R.drawable.bg_23);
			iv.setTag(R.drawable.bg_23);
			break;
		// This branch is reached only for a value outside 0 to 23, which "HH" does not produce.
		default:
			iv.setImageResource(R.drawable.bg_default);
			iv.setTag(R.drawable.bg_default);
		}
		
		// The plain hour number is returned whichever image was chosen, for example 9 at 09:15.
		return actualHour;
	}
}
