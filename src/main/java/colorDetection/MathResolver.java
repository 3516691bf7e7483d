package colorDetection;

/**
 * 
 * <p>This class serve to get random numbers from 0 to MATH_RANGE (excluded)</p>
 *
 */

public class MathResolver {

	public static int MATH_RANGE = 256;
	
	public static int INPUT_INSTRUMENT_DECISION;
	public static int INPUT_SAMPLE_DECISION;
	public static int INPUT_RHYTHM_DECISION;
	public static int INPUT_GENRE_DECISION;

	
	public MathResolver() {
		
	}
	
	public static int getRandomValue() {
		// Math.random() stays below 1, so results run from 0 to MATH_RANGE - 1, which is 0 to 255
		// with the value 256, the span of a colour reading.
		return (int) Math.floor(Math.random()*MATH_RANGE);
	}
}
