/*
 * Two string constants whose values match their names without the D_ prefix.
 */
package com.vellelia.yes.dev.i18n;

public class BuildStrDef {
	public final static String D_App = "App";

	public final static String D_SelectTargetDir = "SelectTargetDir";

}
