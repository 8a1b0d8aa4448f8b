/*
 * Formats a Color as lowercase #rrggbb, scaling each 0–1 channel to 0–255 with rounding and
 * dropping alpha; for example, 0.5 becomes 80.
 */
package com.vellelia.yes.dev.tools;

import java.util.Locale;

import javafx.scene.paint.Color;

public class FxDesignColorUtil {
	public static String toString(Color color) {
		return String.format((Locale) null, "#%02x%02x%02x", Math.round(255 * color.getRed()),
				Math.round(255 * color.getGreen()), Math.round(255 * color.getBlue()));
	}
}
