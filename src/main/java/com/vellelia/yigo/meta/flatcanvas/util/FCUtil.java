package com.vellelia.yigo.meta.flatcanvas.util;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.common.Point;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;

/**
 * Conversions of the flat canvas: colours between their "#rrggbb" text and colour objects, and
 * point lists between their "x,y x,y ..." text and numbers.
 */
public class FCUtil {

	/**
	 * The colour of a "#rrggbb" (or other CSS colour) text; null for null or blank text.
	 */
	public static Color color(Object value) {
		String text = TypeConvertor.toString(value).trim();
		if (text.isEmpty()) {
			return null;
		}
		// Color.web also takes colour names and other CSS forms, and throws
		// IllegalArgumentException for text it cannot read.
		return Color.web(text);
	}

	/**
	 * The "#rrggbb" text of an AWT colour; "" for null.
	 */
	public static String colorValueToHex(java.awt.Color color) {
		if (color == null) {
			return "";
		}
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * The "#rrggbb" text of a JavaFX colour (the designer's drawing colours); "" for null.
	 */
	public static String colorValueToHex(Color color) {
		if (color == null) {
			return "";
		}
		// Channels are 0..1 and are scaled to 0..255 with rounding: 0.5 gives 128, 1.0 gives ff.
		return String.format("#%02x%02x%02x", Math.round(color.getRed() * 255), Math.round(color.getGreen() * 255),
				Math.round(color.getBlue() * 255));
	}

	/**
	 * A new list holding the items of first and then those of second.
	 */
	public static List<String> concatList(List<String> first, List<String> second) {
		// Neither input is changed; a null list throws NullPointerException.
		List<String> list = new ArrayList<String>(first);
		list.addAll(second);
		return list;
	}

	/**
	 * The coordinates of a point text, in order (x1, y1, x2, y2, ...); empty for null or blank
	 * text.
	 */
	public static Double[] getPoints(String points) {
		if (points == null || points.trim().isEmpty()) {
			return new Double[0];
		}
		// Commas and whitespace both separate numbers, so "1,2 3,4" gives 1, 2, 3, 4. A part that
		// is not a number throws NumberFormatException.
		String[] parts = points.trim().split("[,\\s]+");
		Double[] values = new Double[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Double.valueOf(parts[i]);
		}
		return values;
	}

	/**
	 * The text of a point list, "x,y" pairs separated by a space.
	 */
	public static String points2String(List<Point> points) {
		StringBuilder sb = new StringBuilder();
		for (Point point : points) {
			// No space before the first pair: two points give "1,2 3,4", and an empty list gives
			// "".
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(point.getX()).append(',').append(point.getY());
		}
		return sb.toString();
	}
}
