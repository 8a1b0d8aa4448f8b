/*
 * A set of listed values that tests for overlap with another range of the same type. Points are
 * handled here, other Points by pairwise comparison, and Interval by passing the test to that
 * class.
 */
package com.vellelia.yes.datastruct.metaload;

/**
 * 多个数值
 */
class Points extends ValueRange {

	/**
	 * 多个数值
	 */
	Object[] values;

	/**
	 * @param values
	 *            常数数组 可以为数字、日期、字符、列参数等
	 */
	public Points(Object[] values, int type) {
		super(type);
		this.values = values;
	}

	@Override
	public boolean isIntersect(ValueRange compared) {
		if (compared == null) {
			throw new AssertionError("比较错误。");
		}
		if (this.type != compared.type) {
			// 比较类型不一致
			throw new AssertionError("比较类型不一致。");
		}

		if (compared instanceof Point) {
			// 与单个数值相比
			Point point = (Point) compared;
			if (point.negated == true) {
				// Against "not v": a list of two or more values returns true, a single value
				// returns true unless it equals v, and an empty list returns false. For example,
				// [3] against !3 gives false.
				return this.values.length > 1 || (this.values.length == 1 && compare(this.values[0], point.value, type) != 0); // 取非
			}
			for (Object value : this.values) {
				if (compare(value, point.value, type) == 0) {
					return true;
				}
			}
			return false;
		} else if (compared instanceof Points) {
			// 与多个数值相比
			Points points = (Points) compared;
			// Every pair is compared, so the cost grows with the product of both list lengths, and
			// the loop stops at the first equal pair.
			for (Object thisValue : this.values) {
				for (Object comparedValue : points.values) {
					if (compare(thisValue, comparedValue, type) == 0) {
						return true;
					}
				}
			}
			return false;
		} else if (compared instanceof Interval) {
			// 与区段相比
			return ((Interval) compared).isIntersect(this);
		} else {
			throw new AssertionError("不支持的类型，" + compared.getClass().getName());
		}
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
