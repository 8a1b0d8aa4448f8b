/*
 * Converts report output values, namely fonts, numeric alignment codes and RGB colours, into the
 * JavaFX equivalents used by the preview nodes.
 */
package com.vellelia.yes.fxapp.report.fxexport;

import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.OutputFont;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

public class PreviewUtil {
	public static Font getFont(OutputFont font) {
		if (font != null) {
			return Font.font(font.getName(), (double) font.getSize());
		}
		// A missing font yields null rather than a default font.
		return null;
	}

	// 0-上、1-中、2-基线、3-底
	public static VPos getVerticalAlignment(int alignment) {
		switch (alignment) {
		case 0:
			return VPos.TOP;
		case 1:
			return VPos.CENTER;
		case 2:
			return VPos.BASELINE;
		case 3:
			return VPos.BOTTOM;
		default:
			// Any other code, e.g. 7 or -1, falls back to CENTER.
			return VPos.CENTER;
		}
	}

	// 0-左、1-中、2-右、3-分散对齐
	public static TextAlignment getHorizontalAlignment(int alignment) {
		switch (alignment) {
		case 0:
			return TextAlignment.LEFT;
		case 1:
			return TextAlignment.CENTER;
		case 2:
			return TextAlignment.RIGHT;
		case 3:
			return TextAlignment.JUSTIFY;
		default:
			// Unlisted codes also fall back to CENTER.
			return TextAlignment.CENTER;
		}
	}

	public static Color getColor(OutputColor color) {
		// color must be non-null; Color.rgb throws IllegalArgumentException unless each component
		// is within 0–255.
		return Color.rgb(color.r, color.g, color.b);
	}
}
