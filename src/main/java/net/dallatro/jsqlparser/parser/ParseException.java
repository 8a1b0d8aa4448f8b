package net.dallatro.jsqlparser.parser;

/**
 * A syntax fault found by the parser, with the token where it was found.
 */
public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;

	/** The token at which the fault was found; null when the text could not be read. */
	public Token currentToken;

	public ParseException(String message) {
		super(message);
	}

	public ParseException(Token token, String expected) {
		// The token must not be null, since its line and column are read for the message.
		super("Encountered \"" + token + "\" at line " + token.beginLine + ", column " + token.beginColumn
				+ ". Was expecting " + expected + ".");
		this.currentToken = token;
	}
}
