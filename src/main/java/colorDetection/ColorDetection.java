package colorDetection;

import android.graphics.Bitmap;
import android.graphics.Color;

import exception.IllegalPixelCoordinatesException;

/**
 * This class provide to get color values from a {@code Bitmap} image.
 *
 */

public class ColorDetection {
	
	/**
	 * Cached average color, -1 until computed. Stored here to avoid
	 * recalculating it for every getter while the current Bitmap does not change
	 */
	private int avgColor = -1;
	
	/**
	 * Image
	 */
	private Bitmap image;
	
	
	/**
	 * Constructor
	 * @param img {@code Bitmap} image to extract color
	 */
	public ColorDetection(Bitmap img) {
		// A null argument leaves image null, so every pixel or average method needs setImage to
		// supply a Bitmap before it is called.
		if (img != null) {
			image = img;
		}
	}

	
	// --------------- red methods --------------------------------------------------
	public int getRed(int color) {
		// Works on the given color value alone and never reads the image; the same holds for
		// getGreen, getBlue and getAlpha with an int argument.
		return Color.red(color);
	}
	
	public int getRed() {
		// Fills the cached average on the first call after the image is set, so later red, green
		// and blue reads skip the full scan.
		avgColorToggle();
		return Color.red(avgColor);
	}
	
	/**
	 * This method get Red value from chosen coordinate
	 * @param x image x-position where get red value
	 * @param y image y-position where get red value
	 * @return {@code int} red value defined from 0 to 255
	 * @throws IllegalPixelCoordinatesException if x or y are greater then image
	 * width/height or under 0
	 */
	public int getRed(int x,int y) throws IllegalPixelCoordinatesException {
		return Color.red(this.getColor(x,y));
	}
	

	
	// --------------- green methods ---------------------------------------------------------------------------	
	public int getGreen(int color) {
		return Color.green(color);
	}
	
	public int getGreen() {
		avgColorToggle();
		return Color.green(avgColor);
	}
	
	/**
	 * This method get green value from chosen coordinate
	 * @param x image x-position where get green value
	 * @param y image y-position where get green value
	 * @return {@code int} green value defined from 0 to 255
	 * @throws IllegalPixelCoordinatesException if x or y are greater then image
	 * width/height or under 0
	 */
	public int getGreen(int x,int y) throws IllegalPixelCoordinatesException {
		return Color.green(this.getColor(x,y));
	}
	
	// --------------- blue methods ----------------------------------------------------------------------	
	public int getBlue(int color) {
		return Color.blue(color);
	}
	
	public int getBlue() {
		avgColorToggle();
		return Color.blue(avgColor);
	}
	
	/**
	 * This method get blue value from chosen coordinate
	 * @param x image x-position where get blue value
	 * @param y image y-position where get blue value
	 * @return {@code int} blue value defined from 0 to 255
	 * @throws IllegalPixelCoordinatesException if x or y are greater then image
	 * width/height or under 0
	 */	
	public int getBlue(int x,int y) throws IllegalPixelCoordinatesException {
		return Color.blue(this.getColor(x,y));
	}
	
	// --------------- alpha methods ---------------------------------------------------------------------
	public int getAlpha(int color) {
		return Color.alpha(color);
	}
	
	public int getAlpha() {
		// Unlike the other channel getters, this skips the cache and rescans the whole image on
		// every call.
		return Color.alpha(getAverageColor());
	}
	
	/**
	 * This method get alpha value from chosen coordinate
	 * @param x image x-position where get alpha value
	 * @param y image y-position where get alpha value
	 * @return {@code int} alpha value defined from 0 to 255
	 * @throws IllegalPixelCoordinatesException if x or y are greater then image
	 * width/height or under 0
	 */		
	public int getAlpha(int x,int y) throws IllegalPixelCoordinatesException {
		return Color.alpha(this.getColor(x,y));
	}	
	
	// --------------- Color methods -----------------------------------------------------------
	/**
	 * This method get color from chosen coordinate
	 * @param x image x-position where get color value
	 * @param y image y-position where get color value
	 * @return {@code int} color value
	 * @throws IllegalPixelCoordinatesException if x or y are greater then image
	 * width/height or under 0
	 */
	public int getColor(int x,int y) throws IllegalPixelCoordinatesException {		
		// Valid coordinates run from 0 to width-1 and 0 to height-1; with width 100, x = 99 passes
		// and x = 100 throws.
		if ( x>image.getWidth()-1 )	throw new IllegalPixelCoordinatesException("x pixel's coordinate is greater then image width");
		if ( x<0 )	throw new IllegalPixelCoordinatesException("x pixel's coordinate can't be < 0");
		if ( y>image.getHeight()-1 ) throw new IllegalPixelCoordinatesException("y pixel's coordinate is greater then image height");
		if ( y<0 ) throw new IllegalPixelCoordinatesException("y pixel's coordinate can't be < 0");
		return image.getPixel(x, y);
	}
	
	
	// --------------- Average Color ----------------------------------------------------------------------------
	
	/**
	 * <p>Computes the average color of the pixels from ({@code startX}, {@code startY}) inclusive
	 * to ({@code endX}, {@code endY}) exclusive.</p>
	 * This is an expensive method.
	 * @param startX first x-index of the range
	 * @param startY first y-index of the range
	 * @param endX x-index where the range ends (exclusive)
	 * @param endY y-index where the range ends (exclusive)
	 * @return {@code int} the average from {@code startX} and {@code startY} to {@code endX} and {@code endY}
	 * @throws IllegalPixelCoordinatesException if x or y are greater then image
	 * width/height or under 0
	 */
	public int getAverageColor(int startX, int startY, int endX, int endY) throws IllegalPixelCoordinatesException {
		// Only the order of the bounds is checked here; the end values may equal width or height
		// because they are exclusive, and pixels beyond that throw from getColor.
		if (startX>endX)  throw new IllegalPixelCoordinatesException("startX argument can't be greater than endX argument");
		if (startY>endY)  throw new IllegalPixelCoordinatesException("startY argument can't be greater than endY argument");
		
		// a, r, g, b buckets
		long ab = 0;
		// Channel sums are longs, because each pixel adds up to 255 and an int would overflow past
		// about 8.4 million pixels (2^31 / 255), the size of a camera photo.
		long rb = 0;
		long gb = 0;
		long bb = 0;
		
		// An empty range (startX == endX or startY == endY) leaves amount at 0, so the averaging
		// division throws ArithmeticException.
		int amount = 0;
		int color = 0;
		
		// sum from startX,startY until endX, endY 
		for (int y = startY; y < endY; y++) {
			for (int x = startX; x < endX; x++) {
				color = getColor(x, y);
				amount += 1;
				ab += Color.alpha(color);
				rb += Color.red(color);
				gb += Color.green(color);
				bb += Color.blue(color);
			}
		}
		
		// calculate average int. Each channel is averaged with truncating integer division; red
		// values 255 and 0 give 127.
		return Color.argb((int)(ab / amount), (int)(rb / amount), (int)(gb / amount), (int)(bb / amount));
	}
	
	/**
	 * The full image is covered because the end bounds are exclusive. Any coordinate exception is
	 * swallowed, and 0 is returned instead.
	 */
	public int getAverageColor() {
		int color = 0;
		try {
			color = getAverageColor(0, 0, image.getWidth(), image.getHeight());
		} catch (IllegalPixelCoordinatesException e){}
		return color;
	}
	/**
	 * avgColorToggle pre-calculate the average color only if not already done.<br/>
	 * This prevent recalculate average with every getter get
	 * 
	 */
	private void avgColorToggle() {
		// -1 is also opaque white (0xFFFFFFFF), so an image whose average is opaque white matches
		// the marker and is rescanned on every call.
		if (avgColor == -1) {
			avgColor = getAverageColor();	
		}
	}	
	
	
	// --------------- Setter ----------------------------------------------------------------------------
	
	public void setImage(Bitmap img) {
		// Unlike the constructor, this accepts null.
		image = img;
		// new image, cached average is no longer valid
		avgColor = -1;
	}

	
	// --------------- Getter ----------------------------------------------------------------------------
	
	public Bitmap getImage() {
		return image;
	}

	
}
