/*
 * Object-name keys for expression calls; ViewParser.evalObject sends calls on the "js" name to the
 * script engine.
 */
package com.vellelia.yes.view.parser;

public class ObjectConstants {

	public static final String JavaExt = "java";
	public static final String JavaScriptExt = "js";
}
