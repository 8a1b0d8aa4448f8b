/*
 * Wraps one converted value combination so it can serve as a HashMap key, with hash and equality
 * computed position by position over the values.
 */
package com.vellelia.yigo.struct.datatable;

import java.math.BigDecimal;

/**
 * 某个字段或字段组合的值
 */
class IndexValue {
	
	/** 各索引字段的值，已按字段类型转换 */
	final Object[] indexValues;
	
	/** 构造函数，按字段类型转换各值 */
	IndexValue(Object[] indexValues, int[] fieldDataTypes) {
		this.indexValues = indexValues;
		int size = indexValues.length;
		for (int i = 0; i < size; i++) {
			indexValues[i] = Index.convertType(indexValues[i], fieldDataTypes[i]);
		}
	}
	
	/**
	 * A value of 0 means the hash has not been computed yet; a combination whose hash really is 0
	 * is recomputed on each call but yields the same result.
	 */
	private int hashCode = 0;

	@Override
	public int hashCode() {
		// 每次都计算效率比较差，缓存一下
		if(this.hashCode == 0) {
			for (Object obj: indexValues) {
				hashCode = hashCode * 31 + obj.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof IndexValue)) {
			return false;
		}
		return isSame(this.indexValues, ((IndexValue) obj).indexValues);
	}
	
	/**
	 * Values are compared position by position, starting from the last; passing the same array
	 * twice returns true at once.
	 */
	public static boolean isSame(Object[] values1, Object[] values2) {
		if(values1 == values2) {
			return true;
		}
		
		int i = values1.length - 1;
		for (; i >= 0; i--) {
			if (!isSameObj(values1[i], values2[i])) {
				return false;
			}
		}
		return true;
	}
	
	private static boolean isSameObj(Object obj1, Object obj2) {
		if(obj1 == obj2) {
			return true;
		}
		
		if(obj1 == null || obj2 == null) {
			return false;
		}
		
		// The classes must match as well as the values, so Integer 5 and Long 5 differ, and
		// BigDecimal equality counts scale, so 1.0 and 1.00 differ.
		if(obj1 instanceof Integer) {
			return obj2 instanceof Integer && obj1.equals(obj2);
		}
		if(obj1 instanceof Long) {
			return obj2 instanceof Long && obj1.equals(obj2);
		}
		if(obj1 instanceof String) {
			return obj2 instanceof String && obj1.equals(obj2);
		}
		if(obj1 instanceof BigDecimal) {
			return obj2 instanceof BigDecimal && obj1.equals(obj2);
		}
		
		throw new RuntimeException("不支持的类型比较，" + obj1.getClass().getName());
	}
}
