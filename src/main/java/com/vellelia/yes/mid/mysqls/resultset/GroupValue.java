/*
 * Hash-map key made of a row's column values, compared element by element, with two nulls counting
 * as equal. The hash is computed from the values once and cached, so callers writing values
 * directly must do so before the key is first hashed, as DistinctProcess does.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import java.util.Arrays;

public class GroupValue {
	Object[] values;
	private int hash;
	
	public GroupValue(int columnCount) {
		this.values = new Object[columnCount];
	}

	/**
	 * Sets one column of the key; the cached hash is dropped so it is computed from the new
	 * values.
	 */
	public void setValue(int index, Object value) {
		this.values[index] = value;
		this.hash = 0;
	}
	
	@Override
	public int hashCode() {
		int h = hash;
		// A cached 0 means not yet computed, so a key whose values hash to 0 is recomputed on each
		// call.
		if (h == 0 && values.length > 0) {
			for (int i = 0; i < values.length; i++) {
				h = 31 * h + (values[i] == null ? 0 : values[i].hashCode());
			}
			hash = h;
		}
		return h;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof GroupValue)) {
			return false;
		} else {
			GroupValue another = (GroupValue) o;
			int n = values.length;
			if (another.values.length != n) {
				return false;
			}
			for (int i = 0; i < n; i++) {
				Object s = values[i];
				Object t = another.values[i];
				if (s == null && t != null) {
					return false;
				}
				if (s != null && !s.equals(t)) {
					return false;
				}
			}
			return true;
		}
	}
	
	@Override
	public String toString() {
		return Arrays.toString(values);
	}

}
