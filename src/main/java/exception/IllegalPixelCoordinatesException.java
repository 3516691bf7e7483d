/*
 * Checked exception that holds only a message string and adds no state.
 */
package exception;

public class IllegalPixelCoordinatesException extends Exception {
	private static final long serialVersionUID = -9198477103706002657L;

	public IllegalPixelCoordinatesException(String s) {
		super(s);
	}
}
