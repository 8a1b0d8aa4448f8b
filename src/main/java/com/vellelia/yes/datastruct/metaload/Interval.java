/*
 * Models a value range with optional open or closed ends and tests whether it can overlap a Point,
 * Points or another Interval of the same type. A null bound leaves that side unbounded. ColumnExp
 * bounds are never compared by value, only by object identity, and mostly count as overlapping.
 * isIntersect rejects empty ranges before checking types, then dispatches on the class of the
 * other range, using containsValue for single values and bound comparisons for intervals.
 */
package com.vellelia.yes.datastruct.metaload;

/**
 * 区间
 */
class Interval extends ValueRange {

	/**
	 * A null value means no lower limit; containsValue and isEmpty both skip the check for a null
	 * bound.
	 */
	final Object lowerBound;
	final boolean lowerInclusive;// 是否包含下边界值
	final Object upperBound;
	final boolean upperInclusive;// 是否包含上边界值

	/**
	 * @param lowerBound
	 *            下边界值，可以为null
	 * @param lowerInclusive
	 *            为true时包含下边界，为false不包含下边界
	 * @param upperBound
	 *            上边界值，可以为null
	 * @param upperInclusive
	 *            为true时包含上边界，为false不包含上边界
	 */
	public Interval(Object lowerBound, boolean lowerInclusive, Object upperBound, boolean upperInclusive, int type) {
		super(type);
		this.lowerBound = lowerBound;
		this.lowerInclusive = lowerInclusive;
		this.upperBound = upperBound;
		this.upperInclusive = upperInclusive;
	}

	/**
	 * @return true表示单个数值区间
	 */
	private boolean isSinglePoint() {
		// For example, [5, 5] is a single point, while [5, 5) is not.
		return compare(lowerBound, upperBound, type) == 0 && lowerInclusive && upperInclusive;
	}

	/**
	 * 判断是否是空区间
	 * 
	 * @return true表示空区间
	 */
	private boolean isEmpty() {
		// A range with a null bound is never empty. With both bounds set, [7, 3] and (5, 5] are
		// empty, but [5, 5] is not.
		if (lowerBound != null && upperBound != null) {
			int result = compare(lowerBound, upperBound, type);
			return result > 0 || result == 0 && (lowerInclusive == false || upperInclusive == false);
		}
		return false;
	}

	@Override
	public boolean isIntersect(ValueRange compared) {
		if (compared == null) {
			throw new AssertionError("比较错误。");
		}
		if (this.isEmpty()) {
			// 空区间，和任何数据集都不重叠
			return false;
		}
		if (type != compared.type) {
			// 比较类型不一致
			throw new AssertionError("比较类型不一致。");
		}

		if (compared instanceof Point) {
			// 与单个数值相比
			Point point = (Point) compared;
			// A negated point means "not equal to value". The only range that fails to overlap it
			// is a closed single point equal to that value: [3, 3] against !3 gives false, and [3,
			// 4] against !3 gives true.
			if (point.negated == true) {
				return !this.isSinglePoint() || compare(lowerBound, point.value, type) != 0; // 非数值
			}
			return this.containsValue(point.value);
		} else if (compared instanceof Points) {
			// 与多个数值相比
			Object[] comparedValues = ((Points) compared).values;
			for (Object comparedValue : comparedValues) {
				if (this.containsValue(comparedValue)) {
					return true;
				}
			}
			return false;
		} else if (compared instanceof Interval) {
			// 与区段相比
			Interval interval = (Interval) compared;
			if (interval.isEmpty()) {
				return false;
			}
			if (interval.isSinglePoint()) {
				// 比较的区段是一个数值
				return this.containsValue(interval.lowerBound);
			} else if (interval.lowerBound instanceof ColumnExp) {
				// The ColumnExp bound is compared by identity with this range's opposite bound.
				// The result is false only if both are the same object and at least one of the
				// touching ends is open.
				return interval.lowerBound != upperBound || interval.lowerInclusive == true && upperInclusive == true;
			} else if (interval.upperBound instanceof ColumnExp) {
				return interval.upperBound != lowerBound || interval.upperInclusive == true && lowerInclusive == true;
			} else if (lowerBound instanceof ColumnExp || upperBound instanceof ColumnExp) {
				return true; // 列参数不判定
			} else {
				// Two non-empty ranges that are both unbounded on the same side always share
				// values.
				if (lowerBound == null && interval.lowerBound == null || upperBound == null && interval.upperBound == null) {
					return true;
				} else if (lowerBound == null && interval.upperBound == null) {
					// For example, (-∞, 5] and [5, ∞) overlap, but (-∞, 5) and [5, ∞) do not.
					int result = compare(upperBound, interval.lowerBound, type);
					return result > 0 || result == 0 && upperInclusive == true && interval.lowerInclusive == true;
					// 本区间的upperBound 在 [ interval.lowerBound , ∞) 之间
				} else if (upperBound == null && interval.lowerBound == null) {
					int result = compare(this.lowerBound, interval.upperBound, type);
					return result < 0 || result == 0 && lowerInclusive == true && interval.upperInclusive == true;
					// 本区间的lowerBound 在 (-∞, interval.upperBound ] 之间
				} else {
					// Worked example: [1, 5] against [5, 9] gives result < 0 and result1 == 0, and
					// both ends are closed, so the result is true. For [1, 5) against [5, 9], the
					// open upper end makes it false.
					int result = compare(this.lowerBound, interval.upperBound, type);
					int result1 = compare(upperBound, interval.lowerBound, type);
					return result < 0 && result1 > 0 ||

					result == 0 && this.lowerInclusive == true && interval.upperInclusive == true ||

					result1 == 0 && this.upperInclusive == true && interval.lowerInclusive == true;

					/*
					 * 需要分别处理下面3种情况 XX区间完全在区间内 XX区间左边界在区间内
					 * XX区间右边界在区间内
					 */
				}
			}
		} else {
			throw new AssertionError("不支持的类型，" + compared.getClass().getName());
		}
	}

	/**
	 * 判断时候包含指定数值
	 * 
	 * @param value
	 * @return true表示包含
	 */
	private boolean containsValue(Object value) {
		// A ColumnExp value counts as contained only if it is the very object used as an inclusive
		// bound.
		if (value instanceof ColumnExp) {
			return lowerBound == value && this.lowerInclusive == true || upperBound == value
					&& this.upperInclusive == true;
		} else if (lowerBound instanceof ColumnExp || upperBound instanceof ColumnExp) {
			return false; // 列参数不判定
		} else {
			if (this.lowerBound != null) {
				int result = compare(lowerBound, value, type);
				// With an open lower bound, equality also excludes the value: (2, 8] does not
				// contain 2.
				if (lowerInclusive ? result > 0 : result >= 0) {
					// value < lowerBound
					return false;
				}
			}
			if (this.upperBound != null) {
				int result = compare(upperBound, value, type);
				if (upperInclusive ? result < 0 : result <= 0) {
					// value > upperBound
					return false;
				}
			}
			return true;
		}
	}

	@Override
	public String toString() {
		// An unbounded side prints as an empty string, so a range with no lower limit and an open
		// upper bound of 5 prints as "(, 5)".
		return (this.lowerInclusive ? "[" : "(") + (this.lowerBound == null ? "" : String.valueOf(this.lowerBound))
				+ ", " + (this.upperBound == null ? "" : String.valueOf(this.upperBound))
				+ (this.upperInclusive ? "]" : ")");
	}
}
