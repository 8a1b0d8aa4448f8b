/*
 * Wraps an Object array so RelationTable can use it as a HashMap key. The hash follows the
 * Arrays.hashCode pattern and is cached, while equality compares elements pairwise with
 * VarUtil.compare.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.util.VarUtil;

import java.util.Arrays;

class ObjectArrayKey {
	final Object[] values;

	public ObjectArrayKey(Object[] values) {
		this.values = values;
	}

	/**
	 * Zero means not yet computed, so an array whose hash is 0 is recomputed on each call.
	 */
	private int hash = 0;
	/**
	 * 简化版Arrays.hashCode。
	 */
	@Override
	public int hashCode() {
		if (this.hash != 0)
			return this.hash;
		int length = values == null ? 0 : values.length;
		if (length == 0)
			return 0;
		// Null elements count as 0; for {a, b} the result is 31 * hash(a) + hash(b).
		int result = values[0] == null ? 0 : values[0].hashCode();
		for (int i = 1; i < length; i++) {
			result = 31 * result;
			if (values[i] != null) {
				result += values[i].hashCode();
			}
		}
		this.hash = result;
		return result;
	}
	
	/**
	 * 简化版Arrays.equals。
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ObjectArrayKey))
			return false;
		ObjectArrayKey other = (ObjectArrayKey)obj;
		Object[] a = this.values;
		Object[] a2 = other.values;
        int length = a == null ? 0 : a.length;
        if (length != (a2 == null ? 0 : a2.length))
            return false;
        // A null array and an empty one compare equal.
        if (length == 0)
        	return true;
        
        for (int i = 0; i < length; i++) {
        	if (VarUtil.compare(a[i], a2[i]) != 0)
        		return false;
        }
        
        return true;
	}
	
	@Override
	public String toString() {
		return Arrays.toString(values);
	}
}
