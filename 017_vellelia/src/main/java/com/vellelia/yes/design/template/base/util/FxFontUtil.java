/*
 * Supplies a fixed default font family name and the families of fonts installed on this machine,
 * read through AWT's GraphicsEnvironment.
 */
package com.vellelia.yes.design.template.base.util;

import java.awt.GraphicsEnvironment;

public class FxFontUtil {

	private static String defaultFontName = "Arial";

	public static String getDefaultFontName() {
		return defaultFontName;
	}

	public static String[] getAvailableFontNames() {
		GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
		return e.getAvailableFontFamilyNames();
	}
}
