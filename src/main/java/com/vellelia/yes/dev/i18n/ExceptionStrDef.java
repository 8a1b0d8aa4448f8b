/*
 * Four string constants whose values equal their field names, which here carry no D_ prefix.
 */
package com.vellelia.yes.dev.i18n;

public class ExceptionStrDef {
	public final static String NoActiveConfig = "NoActiveConfig";
	public final static String NoActiveDB = "NoActiveDB";
	public final static String DBNameConflict = "DBNameConflict";
	public final static String NoUpLoadServer = "NoUpLoadServer";
}
