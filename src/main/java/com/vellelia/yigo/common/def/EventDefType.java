package com.vellelia.yigo.common.def;

/**
 * The kind of a BPM event definition.
 * parse ignores case and gives SIGNAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class EventDefType {

	public static final int SIGNAL = 0;
	public static final String STR_SIGNAL = "Signal";

	public static final int MESSAGE = 1;
	public static final String STR_MESSAGE = "Message";

	public static final int TIMER = 2;
	public static final String STR_TIMER = "Timer";

	/**
	 * Null and unknown names give SIGNAL, which is also code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return SIGNAL;
		}
		String s = name.trim();
		if (STR_SIGNAL.equalsIgnoreCase(s)) {
			return SIGNAL;
		}
		if (STR_MESSAGE.equalsIgnoreCase(s)) {
			return MESSAGE;
		}
		if (STR_TIMER.equalsIgnoreCase(s)) {
			return TIMER;
		}
		// A misspelt "Timer" or "Message" is read as a signal, with no error.
		return SIGNAL;
	}

	public static String toString(int value) {
		switch (value) {
		case SIGNAL:
			return STR_SIGNAL;
		case MESSAGE:
			return STR_MESSAGE;
		case TIMER:
			return STR_TIMER;
		default:
			return "";
		}
	}
}
