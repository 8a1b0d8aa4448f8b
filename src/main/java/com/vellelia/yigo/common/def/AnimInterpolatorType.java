/*
 * Maps the animation rate curves between the integer codes 0 to 8 and their names. parse trims the
 * name and compares it with each name in code order, ignoring case. toString switches on the code.
 * Every code survives toString followed by parse. Any other code gives "", which parse turns into
 * LINEAR.
 */
package com.vellelia.yigo.common.def;

/**
 * The rate curve of an animation.
 * parse ignores case and gives LINEAR for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class AnimInterpolatorType {

	public static final int LINEAR = 0;
	public static final String STR_LINEAR = "Linear";

	public static final int ACCELERATE = 1;
	public static final String STR_ACCELERATE = "Accelerate";

	public static final int DECELERATE = 2;
	public static final String STR_DECELERATE = "Decelerate";

	public static final int ACCELERATEDECELERATE = 3;
	public static final String STR_ACCELERATEDECELERATE = "AccelerateDecelerate";

	public static final int ANTICIPATE = 4;
	public static final String STR_ANTICIPATE = "Anticipate";

	public static final int ANTICIPATEOVERSHOOT = 5;
	public static final String STR_ANTICIPATEOVERSHOOT = "AnticipateOvershoot";

	public static final int BOUNCE = 6;
	public static final String STR_BOUNCE = "Bounce";

	public static final int CYCLE = 7;
	public static final String STR_CYCLE = "Cycle";

	public static final int OVERSHOOT = 8;
	public static final String STR_OVERSHOOT = "Overshoot";

	public static int parse(String name) {
		// A null name gives LINEAR here, before trim would throw on it.
		if (name == null) {
			return LINEAR;
		}
		// Trimming lets " bounce " match Bounce. Inner spaces are kept, so "Accelerate Decelerate"
		// matches nothing and falls to LINEAR.
		String s = name.trim();
		if (STR_LINEAR.equalsIgnoreCase(s)) {
			return LINEAR;
		}
		if (STR_ACCELERATE.equalsIgnoreCase(s)) {
			return ACCELERATE;
		}
		if (STR_DECELERATE.equalsIgnoreCase(s)) {
			return DECELERATE;
		}
		if (STR_ACCELERATEDECELERATE.equalsIgnoreCase(s)) {
			return ACCELERATEDECELERATE;
		}
		if (STR_ANTICIPATE.equalsIgnoreCase(s)) {
			return ANTICIPATE;
		}
		if (STR_ANTICIPATEOVERSHOOT.equalsIgnoreCase(s)) {
			return ANTICIPATEOVERSHOOT;
		}
		if (STR_BOUNCE.equalsIgnoreCase(s)) {
			return BOUNCE;
		}
		if (STR_CYCLE.equalsIgnoreCase(s)) {
			return CYCLE;
		}
		if (STR_OVERSHOOT.equalsIgnoreCase(s)) {
			return OVERSHOOT;
		}
		// An unknown name is not an error: for example, "Spring" gives 0, the same code as
		// "Linear".
		return LINEAR;
	}

	public static String toString(int value) {
		switch (value) {
		case LINEAR:
			return STR_LINEAR;
		case ACCELERATE:
			return STR_ACCELERATE;
		case DECELERATE:
			return STR_DECELERATE;
		case ACCELERATEDECELERATE:
			return STR_ACCELERATEDECELERATE;
		case ANTICIPATE:
			return STR_ANTICIPATE;
		case ANTICIPATEOVERSHOOT:
			return STR_ANTICIPATEOVERSHOOT;
		case BOUNCE:
			return STR_BOUNCE;
		case CYCLE:
			return STR_CYCLE;
		case OVERSHOOT:
			return STR_OVERSHOOT;
		// A code outside 0 to 8, such as 9 or -1, gives an empty name.
		default:
			return "";
		}
	}
}
