/*
 * Syntax exception for text input; its constructor fixes the error code at 505.
 */
package com.vellelia.yes.xml.ex;

public class TextSyntaxException extends Open4jException {
	private static final long serialVersionUID = -8478324073437287069L;

	public TextSyntaxException(String message) {
		super(message);
		this.setErrorCode(505);
	}
}
