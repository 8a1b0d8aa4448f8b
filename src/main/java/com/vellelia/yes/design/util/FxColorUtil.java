/*
 * Formats a color as lowercase #rrggbb, dropping alpha and rounding each channel to 0–255; for
 * example, a red of 1.0 gives ff and 0.5 gives 80.
 */
package com.vellelia.yes.design.util;

import java.util.Locale;

import javafx.scene.paint.Color;

public class FxColorUtil {
	public static String toString(Color c) {
		return String.format((Locale) null, "#%02x%02x%02x", 
		   Math.round(c.getRed() * 255),
		   Math.round(c.getGreen() * 255),
		   Math.round(c.getBlue() * 255));
	}
}
