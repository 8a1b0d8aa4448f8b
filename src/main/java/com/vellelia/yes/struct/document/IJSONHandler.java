package com.vellelia.yes.struct.document;

/**
 * Receives a JSON document piece by piece: attributes of the current object, a child handler for
 * each nested token, and the end of the child and of itself.
 */
public interface IJSONHandler {

	public IJSONHandler newHandler(String token);

	public void putAttr(String name, String value);

	public void endHandler();

	public void endChildHandler(IJSONHandler handler);
}
