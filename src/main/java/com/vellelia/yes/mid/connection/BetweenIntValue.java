/*
 * Inclusive integer range; contains is true at both ends and never true when start exceeds end.
 */
package com.vellelia.yes.mid.connection;

class BetweenIntValue {
	final int start;
	final int end;
	
	BetweenIntValue(int start, int end) {
		this.start = start;
		this.end = end;
	}
	
	public boolean contains(int v) {
		if (v >= start && v <= end) {
			return true;
		}
		return false;
	}
}
