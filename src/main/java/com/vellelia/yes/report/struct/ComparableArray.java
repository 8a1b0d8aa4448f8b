/*
 * Fixed-length tuple of values with a comparator that orders tuples element by element, so the
 * earliest differing element decides.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yes.report.base.ReportDataUtil;

import java.util.Comparator;

public class ComparableArray {

	/**
	 * Logical length, which can be smaller than the backing array; the array is kept as passed.
	 */
	private int size = 0;
	private Object[] values = null;

	public ComparableArray(int size, Object[] values) {
		this.size = size;
		this.values = values;
	}

	public int size() {
		return this.size;
	}

	public Object get(int index) {
		return this.values[index];
	}

	public static Comparator<ComparableArray> newComparator() {
		return new Comparator<ComparableArray>() {
			public int compare(ComparableArray o1, ComparableArray o2) {
				// Only o1's size bounds the loop, so o2 must hold at least as many elements. When
				// the first elements compare equal, the second pair decides, and so on.
				int size = o1.size();
				int result = 0;
				for (int i = 0; i < size; i++) {
					result = ReportDataUtil.compare(o1.get(i), o2.get(i));
					if (result != 0) {
						break;
					}
				}
				return result;
			}
		};
	}
}
