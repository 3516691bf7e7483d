package exception;

//Exception for the rhythm decision (telroRa.Genre)
public class RhythmDecisionException extends Exception{
	/**
	 * Kept at 1 so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public RhythmDecisionException(String s) {
		super(s);
	}
}
