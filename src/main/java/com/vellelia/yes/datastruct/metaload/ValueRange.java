/*
 * Describes the set of values a condition allows for one column, so that two conditions can be
 * tested for overlap. Also holds the shared helpers that compare bound values by a type code and
 * that join two intervals, each carrying one bound, into one.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;

public abstract class ValueRange {
	/**
	 * Type code handed to compare; merge takes it from the first interval.
	 */
	int type;
	
	ValueRange(int type) {
		super();
		this.type = type;
	}
	public abstract boolean isIntersect(ValueRange another);
	
	public static int compare(Object x, Object y, int type)
	{
		// Column operands tie only with an equal column, and any other pairing returns 1, never a
		// negative value, so the result is no ordering.
		if (x instanceof ColumnExp && y instanceof ColumnExp)
		{
			return ((ColumnExp)x).equals(y) ? 0 : 1;
		}
		if (x instanceof ColumnExp || y instanceof ColumnExp)
		{
			return 1;
		}
		switch (type) {
		case 1001: return TypeConvertor.toInteger(x).compareTo(TypeConvertor.toInteger(y));
		case 1010: return TypeConvertor.toLong(x).compareTo(TypeConvertor.toLong(y));
		case 1002: return TypeConvertor.toString(x).compareTo(TypeConvertor.toString(y));
		}
		throw new AssertionError("不支持的类型，" + DataType.toString(type));
	}
	
	public static ValueRange merge(ValueRange x, ValueRange y)
	{
		if (x == null) return y;
		if (y == null) return x;
		// Only two intervals that each supply a different side can be joined: lower 5 inclusive
		// from x and upper 10 exclusive from y give [5, 10), while two lower bounds or two upper
		// bounds throw.
		if (x instanceof Interval && y instanceof Interval)
		{
			Interval ix = (Interval)x;
			Interval iy = (Interval)y;
			if ( (ix.lowerBound != null && iy.lowerBound != null) || (ix.upperBound != null && iy.upperBound != null) )
			{
				throw new AssertionError("不支持的区间合并");
			}
			return new Interval(ix.lowerBound != null ? ix.lowerBound : iy.lowerBound,
					ix.lowerBound != null ? ix.lowerInclusive : iy.lowerInclusive,
					ix.upperBound != null ? ix.upperBound : iy.upperBound,
					ix.upperBound != null ? ix.upperInclusive : iy.upperInclusive,
					ix.type);
		}
		throw new AssertionError("不支持的值范围合并");
	}
}
