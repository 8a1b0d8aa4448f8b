/*
 * Holds a single string constant, D_Body, whose value is Body.
 */
package com.vellelia.yes.dev.i18n;

public class ExcelStrDef {
	
	public static final String D_Body = "Body";
}
