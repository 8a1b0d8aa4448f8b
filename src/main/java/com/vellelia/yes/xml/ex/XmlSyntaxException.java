/*
 * XML syntax exception that keeps the default error code of -1.
 */
package com.vellelia.yes.xml.ex;

public class XmlSyntaxException extends Open4jException {
	private static final long serialVersionUID = 3415735267137141828L;

	public XmlSyntaxException(String message) {
		super(message);
	}
}
