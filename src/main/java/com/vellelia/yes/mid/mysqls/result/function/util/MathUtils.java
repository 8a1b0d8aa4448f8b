/*
 * Arithmetic helpers that combine boxed values of mixed numeric types by choosing a result type
 * from the operands. For sum and mod, any Double, Float or BigDecimal operand sends both through
 * BigDecimal, else any Long gives long, else an Integer first operand gives int; abs applies the
 * same order to its single value. Any other type raises a RuntimeException naming the operation
 * and values. max and min treat null as absent, check Double before BigDecimal, and also compare
 * Strings.
 */
package com.vellelia.yes.mid.mysqls.result.function.util;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class MathUtils {
	
	public static boolean isZERO(Object value) {
		// Going through BigDecimal compareTo ignores scale, so 0.00 and 0 both count as zero.
		if (TypeConvertor.toBigDecimal(value).compareTo(BigDecimal.ZERO) == 0)
			return true;
		else
			return false;
	}

	public static Object sum(Object value1, Object value2) {
		// A null or zero operand returns the other unchanged, so sum(0, 5L) gives 5L with no
		// conversion and sum(null, null) gives null.
		if (value1 == null || isZERO(value1))
			return value2;
		else if (value2 == null || isZERO(value2))
			return value1;

		// A decimal type on either side wins: sum(2, 1.5) yields a BigDecimal.
		if (value1 instanceof Double || value1 instanceof Float || value1 instanceof BigDecimal || value2 instanceof Double || value2 instanceof Float || value2 instanceof BigDecimal) {
			return TypeConvertor.toBigDecimal(value1).add(TypeConvertor.toBigDecimal(value2));
		} else if (value1 instanceof Long || value2 instanceof Long) {
			return TypeConvertor.toLong(value1) + TypeConvertor.toLong(value2);
		} else if (value1 instanceof Integer) {
			return TypeConvertor.toInteger(value1) + TypeConvertor.toInteger(value2);
		} else {
			throw new RuntimeException("分库分表不支持值的Sum()，" + value1 + "，" + value2 + "。");
		}
	}

	public static Object mod(Object value1, Object value2) {
		if (value1 instanceof Double || value1 instanceof Float || value1 instanceof BigDecimal || value2 instanceof Double || value2 instanceof Float || value2 instanceof BigDecimal) {
			return TypeConvertor.toBigDecimal(value1).remainder(TypeConvertor.toBigDecimal(value2));
		} else if (value1 instanceof Long || value2 instanceof Long) {
			// Java % keeps the dividend's sign, so mod(-7L, 3) gives -1; a zero divisor throws
			// ArithmeticException, as does BigDecimal remainder above.
			return TypeConvertor.toLong(value1) % TypeConvertor.toLong(value2);
		} else if (value1 instanceof Integer) {
			return TypeConvertor.toInteger(value1) % TypeConvertor.toInteger(value2);
		} else {
			throw new RuntimeException("分库分表不支持值的mod()，" + value1 + "，" + value2 + "。");
		}
	}

	public static Object abs(Object value) {
		if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
			return TypeConvertor.toBigDecimal(value).abs();
		} else if (value instanceof Long) {
			// Math.abs of Long.MIN_VALUE stays negative, since the long range has no positive
			// counterpart.
			return Math.abs(TypeConvertor.toLong(value));
		} else if (value instanceof Integer) {
			return Math.abs(TypeConvertor.toInteger(value));
		} else {
			throw new RuntimeException("分库分表不支持值的abs()，" + value + "。");
		}
	}
	
	public static Object max(Object value1, Object value2) {
		if (value1 == null) {
			return value2;
		}
		else if (value2 == null) {
			return value1;
		}
		else if (value1 instanceof Double || value2 instanceof Double) {
			return Math.max(((Number)value1).doubleValue(), ((Number)value2).doubleValue());
		}
		else if (value1 instanceof Float || value2 instanceof Float) {
			return Math.max(((Float)value1).floatValue(), ((Float)value2).floatValue());
		}
		else if (value1 instanceof BigDecimal || value2 instanceof BigDecimal) {
			return ((BigDecimal)value1).max((BigDecimal)value2);
		}
		else if (value1 instanceof Long || value2 instanceof Long) {
			return Math.max(((Number)value1).longValue(), ((Number)value2).longValue());
		}
		else if (value1 instanceof Integer) {
			return Math.max(((Integer)value1).intValue(), ((Integer)value2).intValue());
		}
		else if (value1 instanceof String) {
			// Strings compare by code unit; on a tie value2 is returned, whereas min returns
			// value1 on a tie.
			return ((String)value1).compareTo((String)value2) > 0 ? value1 : value2;
		}
		else {
			throw new RuntimeException("分库分表不支持值的Max()，" + value1 + "，" + value2 + "。");
		}
	}

	public static Object min(Object value1, Object value2) {
		if (value1 == null) {
			return value2;
		}
		else if (value2 == null) {
			return value1;
		}
		else if (value1 instanceof Double || value2 instanceof Double) {
			return Math.min(((Number)value1).doubleValue(), ((Number)value2).doubleValue());
		}
		else if (value1 instanceof Float || value2 instanceof Float) {
			return Math.min(((Float)value1).floatValue(), ((Float)value2).floatValue());
		}
		else if (value1 instanceof BigDecimal || value2 instanceof BigDecimal) {
			return ((BigDecimal)value1).min((BigDecimal)value2);
		}
		else if (value1 instanceof Long || value2 instanceof Long) {
			return Math.min(((Number)value1).longValue(), ((Number)value2).longValue());
		}
		else if (value1 instanceof Integer || value2 instanceof Integer) {
			return Math.min(((Integer)value1).intValue(), ((Integer)value2).intValue());
		}
		else if (value1 instanceof String) {
			return ((String)value1).compareTo((String)value2) > 0 ? value2 : value1;
		}
		else {
			throw new RuntimeException("分库分表不支持值的Min()，" + value1 + "，" + value2 + "。");
		}
	}

}
