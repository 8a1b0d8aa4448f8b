/*
 * Mutable int box that starts at -1 until a caller stores a value.
 */
package com.vellelia.yes.parser;

final class IntHolder {
	int value = -1;


	public IntHolder() {
		value = -1;
	}
}
