package com.vellelia.yes.fxwd;

/**
 * The widgets' stylesheet, for scenes that show them.
 */
public class FxWidgets {

	/** URL of the stylesheet (fxwd.css next to this class). */
	public static String getCss() {
		return FxWidgets.class.getResource("fxwd.css").toExternalForm();
	}
}
