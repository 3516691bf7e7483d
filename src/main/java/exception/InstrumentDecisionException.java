/*
 * Checked exception that holds only a message string and adds no state.
 */
package exception;

public class InstrumentDecisionException extends Exception{
	private static final long serialVersionUID = 1L;

	public InstrumentDecisionException(String s) {
		super(s);
	}
}
