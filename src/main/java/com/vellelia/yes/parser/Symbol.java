/*
 * Maps the runtime classes of two operand values to a numeric result type code, and also gives
 * each instance an id, name and terminal flag that the constructor sets and the getters return.
 * resolveType and resolveStrictType both reorder the operands first, so that a null, if any, sits
 * in the second slot. Each then walks an instanceof chain on the first operand, with an inner
 * chain on the second operand. In both methods a Date paired with an Integer, Long, BigDecimal or
 * Boolean throws ParserException with the incompatible type code, and any pair a method does not
 * list returns -1.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.parser.ICustomObject;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;

/**
 * Grammar symbol identified by id, with a terminal flag and a display name. It also holds the
 * static operand type resolution.
 */
public final class Symbol {

	int id = -1;

	boolean terminal = false;

	String name = null;

	private HashSet<Integer> intIds = null;

	private String stringValue = null;

	private HashSet<Integer> otherIds = null;

	private String otherValue = null;

	public Symbol(int id, String name, boolean terminal) {
		this.id = id;
		this.name = name;
		this.terminal = terminal;
	}

	public int getID() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public boolean isTerminal() {
		return this.terminal;
	}

	// Result codes: 1 integer, 2 string, 3 date, 4 decimal, 6 boolean, 17 custom object, -1 unresolved.
	// Error code 3 means incompatible operand types.
	public static int resolveType(Object op1, Object op2) throws ParserException {
		int ret = -1;

		// If op1 is null the operands swap, so x2 holds the null. A null therefore resolves the
		// same whichever side it came from.
		Object x1 = null;
		Object x2 = null;
		if (op1 == null) {
			x1 = op2;
			x2 = op1;

		} else {
			x1 = op1;
			x2 = op2;
		}

		// Two null operands resolve to 1, integer.
		if (x1 == null) {
			ret = 1;
		} else if (x1 instanceof Integer) {
			// Integer and Long give 1 when paired with null, Integer or Long. A String anywhere
			// gives 2, BigDecimal or Double gives 4, and Boolean gives 6. For example,
			// resolveType(5, 2.5) reaches this branch with x2 a Double and returns 4.
			if (x2 == null) {
				ret = 1;
			} else if (x2 instanceof Integer) {
				ret = 1;
			} else if (x2 instanceof Long) {
				ret = 1;
			} else if (x2 instanceof String) {
				ret = 2;
			} else if (x2 instanceof BigDecimal) {
				ret = 4;
			} else if (x2 instanceof Boolean) {
				ret = 6;
			} else if (x2 instanceof Double) {
				ret = 4;
			}else if(x2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			}
			else if(x2 instanceof ICustomObject)
			{
				ret=17;
			}
		} else if (x1 instanceof Long) {
			// This Long branch matches the Integer branch case for case, so resolveType(5L, 7) and
			// resolveType(7, 5L) both return 1.
			if (x2 == null) {
				ret = 1;
			} else if (x2 instanceof Integer) {
				ret = 1;
			} else if (x2 instanceof Long) {
				ret = 1;
			} else if (x2 instanceof String) {
				ret = 2;
			} else if (x2 instanceof BigDecimal) {
				ret = 4;
			} else if (x2 instanceof Boolean) {
				ret = 6;
			} else if (x2 instanceof Double) {
				ret = 4;
			}else if(x2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			}
			else if(x2 instanceof ICustomObject)
			{
				ret=17;
			}
		} else if (x1 instanceof String) {
			// A String first operand turns every listed second type into 2, Date included. Only a
			// custom object gives 17. For example, resolveType(null, "a") swaps the operands to x1
			// = "a" and x2 = null, and returns 2.
			if (x2 == null) {
				ret = 2;
			} else if (x2 instanceof Integer) {
				ret = 2;
			} else if (x2 instanceof Long) {
				ret = 2;
			} else if (x2 instanceof String) {
				ret = 2;
			} else if (x2 instanceof BigDecimal) {
				ret = 2;
			} else if (x2 instanceof Boolean) {
				ret = 2;
			} else if (x2 instanceof Double) {
				ret = 2;
			}else if(x2 instanceof Date){
				ret = 2;
			}else if(x2 instanceof ICustomObject)
			{
				ret=17;
			}
		} else if (x1 instanceof BigDecimal || x1 instanceof Double) {
			// Double shares the BigDecimal branch here, so a decimal paired with a Boolean gives
			// 4, and with a String gives 2. Note that pairing with Boolean depends on order:
			// resolveType(2.5, true) reaches this branch and returns 4.
			if (x2 == null) {
				ret = 4;
			} else if (x2 instanceof Integer) {
				ret = 4;
			} else if (x2 instanceof Long) {
				ret = 4;
			} else if (x2 instanceof String) {
				ret = 2;
			} else if (x2 instanceof BigDecimal) {
				ret = 4;
			} else if (x2 instanceof Boolean) {
				ret = 4;
			} else if (x2 instanceof Double) {
				ret = 4;
			}else if(x2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			}else if(x2 instanceof ICustomObject)
			{
				ret=17;
			}
		}
		else if (x1 instanceof Boolean) {
			// A Boolean only resolves to 6 when the other operand is also a Boolean. With null,
			// Integer or Long it gives 1, so resolveType(true, null) returns 1 and
			// resolveType(true, 3) also returns 1.
			if (x2 == null) {
				ret = 1;
			} else if (x2 instanceof Integer) {
				ret = 1;
			} else if (x2 instanceof Long) {
				ret = 1;
			} else if (x2 instanceof String) {
				ret = 2;
			} else if (x2 instanceof BigDecimal) {
				ret = 4;
			} else if (x2 instanceof Boolean) {
				ret = 6;
			} else if (x2 instanceof Double) {
				ret = 4;
			}else if(x2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			}else if(x2 instanceof ICustomObject)
			{
				ret=17;
			}
		} else if (x1 instanceof Date) {
			// Here a Date resolves only with null (3), String (2) or a custom object (17), and
			// Date with Date throws. For example, resolveType(null, someDate) swaps to x1 =
			// someDate and x2 = null, and returns 3.
			if (x2 == null) {
				ret = 3;
			} else if (x2 instanceof Integer) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			} else if (x2 instanceof Long) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			} else if (x2 instanceof String) {
				ret = 2;
			} else if (x2 instanceof Double) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			} else if (x2 instanceof BigDecimal) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			} else if (x2 instanceof Boolean) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			} else if (x2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			}
			else if(x2 instanceof ICustomObject)
			{
				ret=17;
			}
		} 
		else if(x1 instanceof ICustomObject)
		{
			ret=17;
		}
		// Any pair not matched above, such as an Integer with a Float, stays -1.
		return ret;
	}

	
	
	/**
	 * Uses the same codes but has no Double or custom object branches, so those pairs yield -1.
	 * Both null also yields -1 instead of 1. Date with Date gives 3, and Date with String throws.
	 */
	public static int resolveStrictType(Object op1, Object op2) throws ParserException {
		int ret = -1;

		Object x1 = null;
		Object x2 = null;
		if (op1 == null) {
			x1 = op2;
			x2 = op1;

		} else {
			x1 = op1;
			x2 = op2;
		}

		 if (x1 instanceof Integer) {
			if (x2 == null) {
				ret = 1;
			} else if (x2 instanceof Integer) {
				ret = 1;
			} else if (x2 instanceof Long) {
				ret = 1;
			} else if (x2 instanceof String) {
				ret = 2;
			} else if (x2 instanceof BigDecimal) {
				ret = 4;
			} else if (x2 instanceof Boolean) {
				ret = 6;
			} else if (x2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			}
		} else if (x1 instanceof Long) {
			// Matches the Integer branch above, so Long with Integer, Long or null gives 1. A Date
			// second operand still throws.
			if (x2 == null) {
				ret = 1;
			} else if (x2 instanceof Integer) {
				ret = 1;
			} else if (x2 instanceof Long) {
				ret = 1;
			} else if (x2 instanceof String) {
				ret = 2;
			} else if (x2 instanceof BigDecimal) {
				ret = 4;
			} else if (x2 instanceof Boolean) {
				ret = 6;
			} else if (x2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			}
		} else if (x1 instanceof String) {
			// The String branch here lists no Double or custom object case. For example,
			// resolveStrictType("x", 3.0) falls through to -1, where resolveType would return 2.
			if (x2 == null) {
				ret = 2;
			} else if (x2 instanceof Integer) {
				ret = 2;
			} else if (x2 instanceof Long) {
				ret = 2;
			} else if (x2 instanceof String) {
				ret = 2;
			} else if (x2 instanceof BigDecimal) {
				ret = 2;
			} else if (x2 instanceof Boolean) {
				ret = 2;
			} else if (x2 instanceof Date) {
				ret = 2;
			}
		} else if (x1 instanceof BigDecimal) {
			if (x2 == null) {
				ret = 4;
			} else if (x2 instanceof Integer) {
				ret = 4;
			} else if (x2 instanceof Long) {
				ret = 4;
			} else if (x2 instanceof String) {
				ret = 2;
			} else if (x2 instanceof BigDecimal) {
				ret = 4;
			} else if (x2 instanceof Boolean) {
				ret = 4;
			} else if (x2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			}
		}
		else if (x1 instanceof Boolean) {
			// Boolean resolves the same way as in resolveType: only Boolean with Boolean gives 6,
			// and null, Integer or Long give 1.
			if (x2 == null) {
				ret = 1;
			} else if (x2 instanceof Integer) {
				ret = 1;
			} else if (x2 instanceof Long) {
				ret = 1;
			} else if (x2 instanceof String) {
				ret = 2;
			} else if (x2 instanceof BigDecimal) {
				ret = 4;
			} else if (x2 instanceof Boolean) {
				ret = 6;
			} else if (x2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			}
		} else if (x1 instanceof Date) {
			// Unlike resolveType, a String second operand throws here. A Double second operand
			// matches no case and gives -1 without throwing.
			if (x2 == null) {
				ret = 3;
			} else if (x2 instanceof Integer) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			} else if (x2 instanceof Long) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			} else if (x2 instanceof String) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			} else if (x2 instanceof BigDecimal) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			} else if (x2 instanceof Boolean) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,
						StringTable.getString(null, "", "IncompatibleType"));
			} else if (x2 instanceof Date) {
				ret = 3;
			}
		} 
		// A -1 result here also covers Integer with Double. For example, resolveStrictType(1, 2.0)
		// returns -1, while resolveType(1, 2.0) returns 4.
		return ret;
	}
}
