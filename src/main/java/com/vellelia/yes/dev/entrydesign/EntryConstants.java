/*
 * Holds the integers 1, 2 and 3 as named constants and collects them into a private array.
 */
package com.vellelia.yes.dev.entrydesign;

final class EntryConstants {
	public static final int VALUE_ONE = 1;
	public static final int VALUE_TWO = 2;
	public static final int VALUE_THREE = 3;
	private static final int[] VALUES = new int[] {
		VALUE_ONE, VALUE_TWO, VALUE_THREE
	};
}
