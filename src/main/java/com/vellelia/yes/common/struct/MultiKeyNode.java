package com.vellelia.yes.common.struct;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * One value of a MultiKey with the JavaDataType code it is compared as.
 */
public class MultiKeyNode implements Comparable<MultiKeyNode> {

	/**
	 * dataType takes no part in compareTo, equals or hashCode.
	 */
	private final int dataType;

	private final Object value;

	public MultiKeyNode(int dataType, Object value) {
		this.dataType = dataType;
		this.value = value;
	}

	public int getDataType() {
		return dataType;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public int compareTo(MultiKeyNode other) {
		// Only the values are compared, so nodes of different dataType can be equal.
		return TypeConvertor.compare(value, other.value);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof MultiKeyNode)) {
			return false;
		}
		return compareTo((MultiKeyNode) obj) == 0;
	}

	@Override
	public int hashCode() {
		if (value == null) {
			return 0;
		}
		// Example: stripTrailingZeros turns 1.00 and 1.0 into the same BigDecimal 1.
		if (value instanceof Number) {
			// Numbers equal by value must hash alike whatever their class or scale.
			return TypeConvertor.toBigDecimal(value).stripTrailingZeros().hashCode();
		}
		return value.hashCode();
	}

	@Override
	public String toString() {
		return TypeConvertor.toString(value);
	}
}
