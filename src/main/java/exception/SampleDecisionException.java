package exception;

//Exception for the sample decision (telroRa.Genre)
public class SampleDecisionException extends Exception{
	/**
	 * Kept at 1 so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public SampleDecisionException(String s) {
		super(s);
	}
}
