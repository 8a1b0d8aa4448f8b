package com.vellelia.yigo.mq.util;

/**
 * Argument and state checks of the MQ layer: a failed check throws with the caller's message.
 */
public abstract class Assert {

	/**
	 * Fails with IllegalArgumentException when the text is null or empty.
	 */
	public static void hasLength(String text, String message) {
		// Only null and "" fail; a text made of spaces has a length and passes.
		if (text == null || text.isEmpty()) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Fails with IllegalArgumentException when the object is null.
	 */
	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Fails with IllegalStateException when the expression is false.
	 */
	public static void state(boolean expression, String message) {
		// State checks throw IllegalStateException, unlike the two argument checks above.
		if (!expression) {
			throw new IllegalStateException(message);
		}
	}
}
