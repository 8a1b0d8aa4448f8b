/*
 * Translates enum constants into small case numbers for switch statements: each array is indexed
 * by a constant's ordinal and holds 1 to n for the handled constants and 0 for any other, so
 * LINE_START reads 2 and an unlisted attribute reads 0. Each store sits in its own
 * NoSuchFieldError catch, so a constant missing from the loaded JavaFX enum is skipped while the
 * rest still fill in, and class initialization does not fail.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.geometry.VerticalDirection;
import javafx.scene.AccessibleAttribute;

/**
 * Ordinal lookup tables for switches on AccessibleAttribute and VerticalDirection.
 */
final class AccessibilitySwitchMap {
	static final int[] ACCESSIBLE_ATTRIBUTE_MAP;
	static final int[] VERTICAL_DIRECTION_MAP = new int[VerticalDirection.values().length];

	static {
		try {
			VERTICAL_DIRECTION_MAP[VerticalDirection.UP.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			VERTICAL_DIRECTION_MAP[VerticalDirection.DOWN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		// Sized from values() when the class initializes, so the array has a slot for every
		// ordinal the loaded enum has.
		ACCESSIBLE_ATTRIBUTE_MAP = new int[AccessibleAttribute.values().length];
		try {
			ACCESSIBLE_ATTRIBUTE_MAP[AccessibleAttribute.LINE_FOR_OFFSET.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ACCESSIBLE_ATTRIBUTE_MAP[AccessibleAttribute.LINE_START.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			ACCESSIBLE_ATTRIBUTE_MAP[AccessibleAttribute.LINE_END.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			ACCESSIBLE_ATTRIBUTE_MAP[AccessibleAttribute.BOUNDS_FOR_RANGE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			ACCESSIBLE_ATTRIBUTE_MAP[AccessibleAttribute.OFFSET_AT_POINT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
