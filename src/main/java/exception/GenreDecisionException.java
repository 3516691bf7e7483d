/*
 * Checked exception with a message, thrown when choosing or creating a genre fails.
 */
package exception;

public class GenreDecisionException extends Exception{
	private static final long serialVersionUID = 1L;

	public GenreDecisionException(String s) {
		super(s);
	}
}
