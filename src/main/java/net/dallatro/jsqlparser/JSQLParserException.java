package net.dallatro.jsqlparser;

/**
 * Thrown when a statement cannot be parsed; the cause is the parser's own exception.
 */
public class JSQLParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public JSQLParserException() {
	}

	public JSQLParserException(String message) {
		super(message);
	}

	public JSQLParserException(String message, Throwable cause) {
		super(message, cause);
	}

	public JSQLParserException(Throwable cause) {
		// The message is taken from the cause, so it stays null when the cause is null.
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
