/*
 * A single value, or with negated set its complement, that tests for overlap with other value
 * ranges of the same type. Point-to-point cases are decided here, and comparisons with Points or
 * Interval are passed to that class, so each mixed case is handled in one place.
 */
package com.vellelia.yes.datastruct.metaload;

/**
 * 单个数值
 */
class Point extends ValueRange {

	/**
	 * 常量
	 */
	final Object value;

	/**
	 * 是否取反，即值为非
	 */
	final boolean negated;

	/**
	 * @param value
	 *            对象 可以为数字、日期、字符、列参数等
	 * @param negated
	 *            为true取反
	 */
	public Point(Object value, boolean negated, int type) {
		super(type);
		this.value = value;
		this.negated = negated;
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
			if (this.negated == true && point.negated == true) {
				// Two "not equal" conditions always leave common values.
				return true;// 两个条件都取非
			}
			// One is negated and one is not: 3 against !3 gives false, and 3 against !4 gives
			// true.
			if (this.negated == false && point.negated == false) {
				// 两个值取等
				return compare(value, point.value, type) == 0;
			}
			// 一个条件取非 另一个条件取等
			return compare(value, point.value, type) != 0;
		} else if (compared instanceof Points) {
			// 与多个数值相比
			return ((Points) compared).isIntersect(this);
		} else if (compared instanceof Interval) {
			// 与区段相比
			return ((Interval) compared).isIntersect(this);
		} else {
			throw new AssertionError("不支持的类型，" + compared.getClass().getName());
		}
	}

	@Override
	public String toString() {
		// A negated point prints with a leading "!", for example "!5".
		return this.negated ? ("!" + this.value) : String.valueOf(this.value);
	}
}
