/*
 * Maps an OutputFont's bold and italic flags to an AWT style bitmask: PLAIN when neither is set,
 * BOLD or ITALIC alone, and BOLD|ITALIC when both are set.
 */
package com.vellelia.yes.report.util;

import com.vellelia.yes.report.output.OutputFont;

import java.awt.Font;

public class FontUtil {
	public static int getFontStyle(OutputFont font) {
        int style = Font.PLAIN;
        if (font.isBold() && font.isItalic()) {
            style = Font.BOLD | Font.ITALIC;
        } else if (font.isBold()) {
            style = Font.BOLD;
        } else if (font.isItalic()) {
            style = Font.ITALIC;
        }
        return style;
    }
}
