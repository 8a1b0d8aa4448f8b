/*
 * Immutable pair holding the low and high bounds of a range.
 */
package com.vellelia.yes.mid.mysqls.sql;

class BetweenValue<T> {
	final T low, high;

	BetweenValue(T low, T high) {
		super();
		this.low = low;
		this.high = high;
	}
}
