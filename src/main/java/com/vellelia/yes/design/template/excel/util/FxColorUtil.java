/*
 * Formats a JavaFX Color as a lowercase #rrggbb string, leaving out opacity.
 */
package com.vellelia.yes.design.template.excel.util;

import java.util.Locale;

import javafx.scene.paint.Color;

public class FxColorUtil {

    public static String toString(Color c) {
        // Each channel is scaled from 0..1 to 0..255 and rounded, e.g. red 0.5 gives 128, written
        // 80.
        return String.format((Locale)null, "#%02x%02x%02x",
                Math.round(c.getRed() * 255), Math.round(c.getGreen() * 255),
                Math.round(c.getBlue() * 255));
    }

}
