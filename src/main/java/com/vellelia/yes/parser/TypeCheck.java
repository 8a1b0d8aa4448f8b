/*
 * Returns an int code for the type that two operands should be brought to, found by nested
 * instanceof tests on the left and right values. getCompatibleType knows Integer, Long, String,
 * BigDecimal, Double, Boolean, Date and ICustomObject. getCompatibleType4Logic is a narrower table
 * without Double and ICustomObject. Both throw ParserException with the localized IncompatibleType
 * message for pairings they reject, and both return -1 for types outside their table. The result
 * can depend on operand order, so the two arguments are not interchangeable.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.parser.ICustomObject;

import java.math.BigDecimal;
import java.util.Date;

class TypeCheck {
	// A null operand is moved to the right-hand side before the lookup.
	public static final int getCompatibleType(Object left, Object right) throws ParserException {
		int t;
		Object value1, value2;
		// Because of the swap, a call with exactly one null is answered from the row of the
		// non-null operand: (null, 5) is read as Integer against null and gives 1.
		if (left != null) {
			value1 = left;
			value2 = right;
		} else {
			value1 = right;
			value2 = left;
		}
		// Reached only when both operands are null, which gives 1 here, while
		// getCompatibleType4Logic returns -1 for the same pair.
		if (value1 == null) {
			t = 1;
		} else if (value1 instanceof Integer) {
			// Order matters: Integer then Boolean gives 6, but Boolean then Integer gives 1;
			// Integer with Double gives 4, and with Date it throws.
			if (value2 == null)
				t = 1;
			else if (value2 instanceof Integer)
				t = 1;
			else if (value2 instanceof Long)
				t = 1;
			else if (value2 instanceof String)
				t = 2;
			else if (value2 instanceof BigDecimal)
				t = 4;
			else if (value2 instanceof Boolean)
				t = 6;
			else if (value2 instanceof Double)
				t = 4;
			else if (value2 instanceof Date)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof ICustomObject)
				t = 17;
			else
				t = -1;
		} else if (value1 instanceof Long) {
			if (value2 == null)
				t = 1;
			else if (value2 instanceof Integer)
				t = 1;
			else if (value2 instanceof Long)
				t = 1;
			else if (value2 instanceof String)
				t = 2;
			else if (value2 instanceof BigDecimal)
				t = 4;
			else if (value2 instanceof Boolean)
				t = 6;
			else if (value2 instanceof Double)
				t = 4;
			else if (value2 instanceof Date)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof ICustomObject)
				t = 17;
			else
				t = -1;
		} else if (value1 instanceof String) {
			// A String on the left gives 2 against every listed type, Date included, and Date then
			// String also gives 2, so this pairing is accepted in both orders here.
			if (value2 == null)
				t = 2;
			else if (value2 instanceof Integer)
				t = 2;
			else if (value2 instanceof Long)
				t = 2;
			else if (value2 instanceof String)
				t = 2;
			else if (value2 instanceof BigDecimal)
				t = 2;
			else if (value2 instanceof Boolean)
				t = 2;
			else if (value2 instanceof Double)
				t = 2;
			else if (value2 instanceof Date)
				t = 2;
			else if (value2 instanceof ICustomObject)
				t = 17;
			else
				t = -1;
		} else if (value1 instanceof BigDecimal || value1 instanceof Double) {
			// Double shares the BigDecimal row: (2.5, 3) gives 4, (2.5, "x") gives 2, and a
			// Boolean on the right is also folded into 4.
			if (value2 == null)
				t = 4;
			else if (value2 instanceof Integer)
				t = 4;
			else if (value2 instanceof Long)
				t = 4;
			else if (value2 instanceof String)
				t = 2;
			else if (value2 instanceof BigDecimal)
				t = 4;
			else if (value2 instanceof Boolean)
				t = 4;
			else if (value2 instanceof Double)
				t = 4;
			else if (value2 instanceof Date)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof ICustomObject)
				t = 17;
			else
				t = -1;
		} else if (value1 instanceof Boolean) {
			// With Boolean on the left, a Boolean gives 6, Integer or Long gives 1, and BigDecimal
			// or Double gives 4.
			if (value2 == null)
				t = 1;
			else if (value2 instanceof Integer)
				t = 1;
			else if (value2 instanceof Long)
				t = 1;
			else if (value2 instanceof String)
				t = 2;
			else if (value2 instanceof BigDecimal)
				t = 4;
			else if (value2 instanceof Boolean)
				t = 6;
			else if (value2 instanceof Double)
				t = 4;
			else if (value2 instanceof Date)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof ICustomObject)
				t = 17;
			else
				t = -1;
		} else if (value1 instanceof Date) {
			// Date pairs only with null (3), String (2) or ICustomObject (17); a second Date
			// throws here, unlike in getCompatibleType4Logic.
			if (value2 == null)
				t = 3;
			else if (value2 instanceof Integer)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof Long)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof String)
				t = 2;
			else if (value2 instanceof Double)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof BigDecimal)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof Boolean)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof Date)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof ICustomObject)
				t = 17;
			else
				t = -1;
		} else if (value1 instanceof ICustomObject) {
			// An ICustomObject on the left gives 17 whatever the right side is, even a Date, so
			// the throwing branches of the other rows are never reached.
			t = 17;
		} else {
			// Any left type outside the table, such as a Character, gives -1 without throwing.
			t = -1;
		}
		return t;
	}

	/**
	 * A second table with the same null swap and three differences from getCompatibleType: Double
	 * and ICustomObject are not recognized and give -1, Date pairs only with another Date or with
	 * null, and two nulls give -1.
	 */
	public static final int getCompatibleType4Logic(Object left, Object right) throws ParserException {
		int t;
		Object value1, value2;
		if (left != null) {
			value1 = left;
			value2 = right;
		} else {
			value1 = right;
			value2 = left;
		}
		// There is no null branch, so two null operands fall through to the final else and give
		// -1.
		if (value1 instanceof Integer) {
			if (value2 == null)
				t = 1;
			else if (value2 instanceof Integer)
				t = 1;
			else if (value2 instanceof Long)
				t = 1;
			else if (value2 instanceof String)
				t = 2;
			else if (value2 instanceof BigDecimal)
				t = 4;
			else if (value2 instanceof Boolean)
				t = 6;
			else if (value2 instanceof Date)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else
				t = -1;
		} else if (value1 instanceof Long) {
			if (value2 == null)
				t = 1;
			else if (value2 instanceof Integer)
				t = 1;
			else if (value2 instanceof Long)
				t = 1;
			else if (value2 instanceof String)
				t = 2;
			else if (value2 instanceof BigDecimal)
				t = 4;
			else if (value2 instanceof Boolean)
				t = 6;
			else if (value2 instanceof Date)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else
				t = -1;
		} else if (value1 instanceof String) {
			// String then Date still gives 2, although Date then String throws below, so here too
			// the result depends on operand order.
			if (value2 == null)
				t = 2;
			else if (value2 instanceof Integer)
				t = 2;
			else if (value2 instanceof Long)
				t = 2;
			else if (value2 instanceof String)
				t = 2;
			else if (value2 instanceof BigDecimal)
				t = 2;
			else if (value2 instanceof Boolean)
				t = 2;
			else if (value2 instanceof Date)
				t = 2;
			else
				t = -1;
		} else if (value1 instanceof BigDecimal) {
			// Only BigDecimal is matched, so Double gives -1 on either side: (2.5, 1) falls to the
			// final else, and (1, 2.5) falls to the Integer row's else.
			if (value2 == null)
				t = 4;
			else if (value2 instanceof Integer)
				t = 4;
			else if (value2 instanceof Long)
				t = 4;
			else if (value2 instanceof String)
				t = 2;
			else if (value2 instanceof BigDecimal)
				t = 4;
			else if (value2 instanceof Boolean)
				t = 4;
			else if (value2 instanceof Date)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else
				t = -1;
		} else if (value1 instanceof Boolean) {
			if (value2 == null)
				t = 1;
			else if (value2 instanceof Integer)
				t = 1;
			else if (value2 instanceof Long)
				t = 1;
			else if (value2 instanceof String)
				t = 2;
			else if (value2 instanceof BigDecimal)
				t = 4;
			else if (value2 instanceof Boolean)
				t = 6;
			else if (value2 instanceof Date)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else
				t = -1;
		} else if (value1 instanceof Date) {
			// Unlike getCompatibleType, two Dates give 3 here, while a Date with a String throws.
			if (value2 == null)
				t = 3;
			else if (value2 instanceof Integer)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof Long)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof String)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof BigDecimal)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof Boolean)
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			else if (value2 instanceof Date)
				t = 3;
			else
				t = -1;
		} else {
			// Double, ICustomObject and any unlisted left type all land here.
			t = -1;
		}
		return t;
	}
}
