/*
 * Shared drawing defaults: the platform font plus normal and selected font and line colours,
 * parsed once at class load; the fields are static and non-final, so any change applies
 * everywhere.
 */
package com.vellelia.yes.dev.graph.base.util;

import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class GraphSettings {
	public static Font defaultFont = Font.getDefault();
	public static Color DEFAULT_FONT_COLOR 	= ColorUtil.parseColor("8E,8E,8E");
	public static Color SELECTED_FONT_COLOR = ColorUtil.parseColor("00,FF,FF");
	public static Color DEFAULT_LINE_COLOR  = ColorUtil.parseColor("8E,8E,8E");
	public static Color SELECTED_LINE_COLOR = ColorUtil.parseColor("00,FF,FF");
}
