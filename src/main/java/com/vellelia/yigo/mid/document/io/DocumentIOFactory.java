package com.vellelia.yigo.mid.document.io;

/**
 * Makes the DocumentIO of an IO provider (the solution's setting names the class, IOFactory keeps
 * it under the provider's key).
 */
public interface DocumentIOFactory {

	/**
	 * Called on every IOFactory.getDocumentIO and then given setKey, so each call should return a
	 * new IO.
	 */
	public DocumentIO newDocumentIO();
}
