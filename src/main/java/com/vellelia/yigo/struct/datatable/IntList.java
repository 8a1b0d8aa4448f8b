/*
 * Collects int values into an array that grows on demand; toArray hands back a copy trimmed to the
 * values added.
 */
package com.vellelia.yigo.struct.datatable;

import java.util.Arrays;

/**
 * A growing list of int values.
 */
class IntList {

	private int[] values;

	private int size = 0;

	IntList(int capacity) {
		this.values = new int[Math.max(capacity, 1)];
	}

	void add(int value) {
		ensure(size + 1);
		values[size++] = value;
	}

	void add(int[] array) {
		ensure(size + array.length);
		System.arraycopy(array, 0, values, size, array.length);
		size += array.length;
	}

	private void ensure(int capacity) {
		if (capacity > values.length) {
			// Growth at least doubles the array: with 4 slots full, one more value gives 8 slots,
			// and ten more values give 14.
			values = Arrays.copyOf(values, Math.max(capacity, values.length * 2));
		}
	}

	int[] toArray() {
		return Arrays.copyOf(values, size);
	}
}
