/*
 * Maps spreadsheet-style color names to JavaFX Color constants in a fixed insertion order, and
 * looks them up in both directions. The palette uses the map's order to lay out its squares and
 * uses its size to count rows. The picker skin turns a chosen Color back into a name for its
 * label.
 */
package com.vellelia.yes.design.template.base.fx.colorpicker;

import java.util.LinkedHashMap;
import java.util.Map;

import javafx.scene.paint.Color;

public class ExColorMap {

	/**
	 * A LinkedHashMap keeps the put order, so iteration, and the grid built from it, follows the
	 * sequence below.
	 */
	private static Map<String, Color> colorMap = new LinkedHashMap<String, Color>();

	static {
		colorMap.put("BLACK", Color.BLACK);
		colorMap.put("WHITE", Color.WHITE);
		colorMap.put("RED", Color.RED);
		colorMap.put("BRIGHT_GREEN", Color.LIGHTGREEN);
		colorMap.put("BLUE", Color.BLUE);
		colorMap.put("YELLOW", Color.YELLOW);
		colorMap.put("PINK", Color.PINK);
		colorMap.put("TURQUOISE", Color.TURQUOISE);
		colorMap.put("DARK_RED", Color.DARKRED);
		colorMap.put("GREEN", Color.GREEN);
		colorMap.put("DARK_BLUE", Color.DARKBLUE);
		colorMap.put("DARK_YELLOW", Color.LIGHTGOLDENRODYELLOW);
		colorMap.put("VIOLET", Color.VIOLET);
		colorMap.put("TEAL", Color.TEAL);
		colorMap.put("GREY_25_PERCENT", Color.SLATEGREY);
		colorMap.put("GREY_50_PERCENT", Color.LIGHTGREY);
		colorMap.put("CORNFLOWER_BLUE", Color.CORNFLOWERBLUE);
		colorMap.put("MAROON", Color.MAROON);
		colorMap.put("LEMON_CHIFFON", Color.LEMONCHIFFON);
		colorMap.put("ORCHID", Color.ORCHID);
		colorMap.put("CORAL", Color.CORAL);
		colorMap.put("ROYAL_BLUE", Color.ROYALBLUE);
		colorMap.put("LIGHT_CORNFLOWER_BLUE", Color.LIGHTSTEELBLUE);
		colorMap.put("SKY_BLUE", Color.SKYBLUE);
		colorMap.put("LIGHT_TURQUOISE", Color.PALETURQUOISE);
		colorMap.put("LIGHT_GREEN", Color.LIGHTGREEN);
		colorMap.put("LIGHT_YELLOW", Color.LIGHTYELLOW);
		colorMap.put("DARK_BLUE", Color.DARKBLUE);
		colorMap.put("ROSE", Color.HOTPINK);
		colorMap.put("LAVENDER", Color.LAVENDER);
		colorMap.put("TAN", Color.TAN);
		colorMap.put("LIGHT_BLUE", Color.LIGHTBLUE);
		colorMap.put("AQUA", Color.AQUA);
		colorMap.put("LIME", Color.LIME);
		colorMap.put("GOLD", Color.GOLD);
		colorMap.put("LIGHT_ORANGE", Color.ORANGERED);
		colorMap.put("ORANGE", Color.ORANGE);
		colorMap.put("BLUE_GREY", Color.BLUEVIOLET);
		colorMap.put("GREY_40_PERCENT", Color.LIGHTSLATEGREY);
		colorMap.put("DARK_TEAL", Color.DARKSLATEGRAY);
		colorMap.put("SEA_GREEN", Color.SEAGREEN);
		colorMap.put("DARK_GREEN", Color.DARKGREEN);
		colorMap.put("OLIVE_GREEN", Color.DARKOLIVEGREEN);
		colorMap.put("BROWN", Color.BROWN);
		colorMap.put("PLUM", Color.PLUM);
		colorMap.put("INDIGO", Color.INDIGO);
		colorMap.put("GREY_80_PERCENT", Color.DARKSLATEGREY);
	}

	/**
	 * Returns the shared map itself rather than a copy, so any change a caller makes is seen by
	 * every later lookup and every later palette.
	 */
	public static Map<String, Color> getColorMap() {
		return colorMap;
	}

	/**
	 * Scans in insertion order and compares by reference, so only the Color constant instances
	 * stored here match. A value-equal Color built elsewhere returns "". When two names share a
	 * constant, the first wins: Color.LIGHTGREEN gives BRIGHT_GREEN, not LIGHT_GREEN.
	 */
	public static String getColorName(Color c) {
		for (Map.Entry<String, Color> entry : colorMap.entrySet()) {
			if (entry.getValue() == c) {
				return entry.getKey();
			}
		}
		return "";
	}

	/**
	 * An unknown name yields null, as Map.get does.
	 */
	public static Color getColor(String name) {
		return colorMap.get(name);
	}
}
