/*
 * Holds one parameter index or an array of them, which LongOrLongArray.getLongs reads from query
 * arguments.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

public class IntOrIntArray {
	private final int value;
	public static final int INT_InValid = Integer.MIN_VALUE;
	private final int[] valueArray;

	public IntOrIntArray(int value) {
		super();
		this.value = value;
		this.valueArray = null;
	}

	public IntOrIntArray(int[] valueArray) {
		super();
		this.value = INT_InValid;
		this.valueArray = valueArray;
	}

	public int getValue() {
		return value;
	}

	public int[] getValueArray() {
		return valueArray;
	}

	/**
	 * Passing a null array also makes it single, with value INT_InValid.
	 */
	public boolean isSingle() {
		return valueArray == null;
	}
}
