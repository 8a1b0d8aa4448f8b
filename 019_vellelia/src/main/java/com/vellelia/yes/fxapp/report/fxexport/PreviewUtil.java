/*
 * Converts report output styling, meaning fonts, integer alignment codes and RGB colors, into
 * JavaFX values for PreviewPage's text cells.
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
			return Font.font(font.getName(), font.getSize());
		}

		return null;
	}

	/**
	 * Codes 0 to 3 map to TOP, CENTER, BASELINE and BOTTOM. Any other code falls back to CENTER.
	 */
	public static VPos getVerticalAlignment(int vPos) {
		switch (vPos) {
		case 0:
			return VPos.TOP;
		case 1:
			return VPos.CENTER;
		case 2:
			return VPos.BASELINE;
		case 3:
			return VPos.BOTTOM;
		default:
			return VPos.CENTER;
		}
	}
	
	/**
	 * Codes 0 to 3 map to LEFT, CENTER, RIGHT and JUSTIFY. Any other code falls back to CENTER.
	 */
	public static TextAlignment getHorizontalAlignment(int vPos) {
		switch (vPos) {
		case 0:
			return TextAlignment.LEFT;
		case 1:
			return TextAlignment.CENTER;
		case 2:
			return TextAlignment.RIGHT;
		case 3:
			return TextAlignment.JUSTIFY;
		default:
			return TextAlignment.CENTER;
		}
	}

	/**
	 * Color.rgb throws IllegalArgumentException for any component outside 0 to 255. A null
	 * outColor throws.
	 */
	public static Color getColor(OutputColor outColor) {
		return Color.rgb(outColor.r, outColor.g, outColor.b);
	}
}
