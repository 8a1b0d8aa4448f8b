/*
 * Computes the value of a parsed syntax tree. Each node is dispatched on its rule index to a
 * matching execRule method, which runs the node's child items and stores the result on the node
 * with setValue. Variables are read and written in the scope's heap first and through evalEnv
 * otherwise. Function calls resolve through the function map, object-specific implementations,
 * macros or evalEnv. The single ctrlFlow field carries return and break between these calls: once
 * it leaves NORMAL, the dispatcher skips every later node until a loop clears a break. A return
 * writes its value straight onto the root, where the public exec reads it.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.ICustomObject;
import com.vellelia.yigo.parser.IEvalContext;

import java.math.BigDecimal;
import java.util.Date;

/**
 * EC is the context type handed to every rule method and passed on to evalEnv, the function
 * implementations and the type conversions.
 */
public class Evaluator<EC extends IEvalContext> {
	protected SyntaxTree syntaxTree = null;
	private IFuncImplMap functionImplMap = null;
	protected IEvalEnv<EC> evalEnv = null;
	/**
	 * May be null; rules 18 and 31 check for that and fall back to evalEnv, but rule 25
	 * dereferences it directly, so declarations need a scope.
	 */
	private EvalScope scope = null;
	/**
	 * Starts at NORMAL. Rule 32 sets it to RETURN and rule 33 sets it to BREAK. Loops reset BREAK
	 * to NORMAL, but RETURN is never cleared in this class, so after a return every later exec
	 * call on this instance stops at once.
	 */
	private int ctrlFlow = NORMAL;
	/**
	 * Several methods compare ctrlFlow with the literals 0 and 1, which are these RETURN and BREAK
	 * values.
	 */
	private static final int NORMAL = -1;
	private static final int RETURN = 0;
	private static final int BREAK = 1;
	

	public Evaluator(IFuncImplMap functionMap,
			IEvalEnv<EC> evalEnv,
			SyntaxTree syntaxTree,
			EvalScope scope) {
		this.functionImplMap = functionMap;
		this.evalEnv = evalEnv;
		this.syntaxTree = syntaxTree;
		this.scope = scope;
	}

	/**
	 * The root's value comes either from rules 0 and 1 passing a child's value up, or from a
	 * return statement writing it onto the root directly.
	 */
	public Object exec(EC ec) throws Throwable {
		exec(ec, syntaxTree.getRoot());
		return (syntaxTree.getRoot().getValue());
	}

	private void exec(EC ec, Item item) throws Throwable {
		// A pending return or break skips the whole subtree, which is how the rest of a block or
		// loop body is abandoned.
		if (ctrlFlow == 0 || ctrlFlow == 1) {
			return;
		}

		Rule rule;
		// Items with no rule, such as plain tokens, and rule indexes outside 0 to 39 do nothing
		// and keep whatever value they hold.
		if ((rule = item.getRule()) != null) {
			switch(rule.index){
			case 0:	execRule0(ec, item);return;
			case 1:	execRule1(ec, item);return;
			case 2:	execRule2(ec, item);return;
			case 3:	execRule3(ec, item);return;
			case 4:	execRule4(ec, item);return;
			case 5:	execRule5(ec, item);return;
			case 6:	execRule6(ec, item);return;
			case 7:	execRule7(ec, item);return;
			case 8:	execRule8(ec, item);return;
			case 9:	execRule9(ec, item);return;
			case 10:execRule10(ec, item);return;
			case 11:execRule11(ec, item);return;
			case 12:execRule12(ec, item);return;
			case 13:execRule13(ec, item);return;
			case 14:execRule14(ec, item);return;
			case 15:execRule15(ec, item);return;
			case 16:execRule16(ec, item);return;
			case 17:execRule17(ec, item);return;
			case 18:execRule18(ec, item);return;
			case 19:execRule19(ec, item);return;
			case 20:execRule20(ec, item);return;
			case 21:execRule21(ec, item);return;
			case 22:execRule22(ec, item);return;
			case 23:execRule23(ec, item);return;
			case 24:execRule24(ec, item);return;
			case 25:execRule25(ec, item);return;
			case 26:execRule26(ec, item);return;
			case 27:execRule27(ec, item);return;
			case 28:execRule28(ec, item);return;
			case 29:execRule29(ec, item);return;
			case 30:execRule30(ec, item);return;
			case 31:execRule31(ec, item);return;
			case 32:execRule32(ec, item);return;
			case 33:execRule33(ec, item);return;
			case 34:execRule34(ec, item);return;
			case 35:execRule35(ec, item);return;
			case 36:execRule36(ec, item);return;
			case 37:execRule37(ec, item);return;
			case 38:execRule38(ec, item);return;
			case 39:execRule39(ec, item);return;
			}
		}
		
	}

	private void execRule0(EC ec, Item item) throws Throwable {
		Item item0 = item.getFactor(0);	//#0
		exec(ec, item0);
		// After a return the root already holds the returned value, so copying the child's value
		// up is skipped to avoid overwriting it.
		if(ctrlFlow != 0){
			item.setValue(item0.getValue());
		}
	}


	private void execRule1(EC ec, Item item) throws Throwable {		
		// Statements sit at even positions with separators between them. For example, 5 children
		// give (5 + 1) / 2 = 3 statements at factors 0, 2 and 4.
		int itemCount = (item.getChildCount() + 1 ) / 2;
		Object res = null;
		for (int i = 0; i < itemCount; i++) {
			Item item0 = item.getFactor(i<<1);

			exec(ec, item0);
			// A break or return stops the remaining statements; res keeps the value of the last
			// statement that finished normally.
			if (ctrlFlow != NORMAL) {
				break;
			} else {
				res = item0.getValue();
			}
		}
		// On a break the block still takes res; on a return it leaves its value alone so the root
		// keeps the returned value.
		if(ctrlFlow != RETURN){
			item.setValue(res);
		}
	}

    private void execRule2(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
        exec(ec, item0);
        exec(ec, item2);
        
        Object value0 = item0.getValue();
        Object value2 = item2.getValue();
		IFunImpl funcImpl = null;
		// When a TypeCast implementation is registered, both operands pass through it before the
		// type check. Only this rule and rule 6 do this.
		if ((funcImpl = functionImplMap.getFunctionImpl("TypeCast")) != null) {
			value0 = funcImpl.eval("TypeCast", ec, new Object[] { value0 },
					null);
			value2 = funcImpl.eval("TypeCast", ec, new Object[] { value2 },
					null);
		}
		BigDecimal res = null;
		
		// Each type code is handled with the matching conversion: 1 as longs, 2 as strings joined,
		// 4 as BigDecimal, 17 as custom objects. Any other code leaves the item's value as it was.
		switch (TypeCheck.getCompatibleType(value0, value2)) {
		case 1:
			Long lvalue1 = TypeConvertor.toLong(value0);
			Long lvalue2 = TypeConvertor.toLong(value2);
			// Long addition wraps silently on overflow, for example Long.MAX_VALUE + 1 gives
			// Long.MIN_VALUE.
			Long r = (Long) (lvalue1 + lvalue2);
			item.setValue(r);
			return;
		case 2:
			String str1 = TypeConvertor.toString(value0);
			String str2 = TypeConvertor.toString(value2);
			String s = str1 + str2;
			item.setValue( s );
			return;
		case 4:
			res = TypeConvertor.toBigDecimal(value0).add(TypeConvertor.toBigDecimal(value2));
			item.setValue(res);
			return;
		case 17:
			// A custom left operand handles the operation itself through leftPlus. Otherwise a
			// non-null right operand is cast and asked through rightPlus with the left value. With
			// both null nothing is set.
			if (value0 != null
					&& value0 instanceof ICustomObject) {
				item.setValue(((ICustomObject) value0)
						.leftPlus(value2));
				return;
			} else if (value2 != null) {
				item.setValue(((ICustomObject) value2)
						.rightPlus(value0));
			}
		}
    }

    private void execRule3(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
        exec(ec, item0);
        exec(ec, item2);
        BigDecimal res = null;
		// The operands go to the type check as evaluated, with no TypeCast step. The codes and the
		// left-then-right custom dispatch follow the same pattern as addition.
		switch (TypeCheck.getCompatibleType(item0.getValue(), item2.getValue())) {
		case 17:
			Object value0 = item0.getValue();
			Object value2 = item2.getValue();
			if(value0 != null && value0 instanceof ICustomObject){
				item.setValue(((ICustomObject) value0).leftSub(value2));
				return;
			}
			if (value2 != null) {
				item.setValue(((ICustomObject) value2).rightSub(value0));
			}
			return;
		case 1:
			Long lvalue1 = TypeConvertor.toLong(item0.getValue());
			Long lvalue2 = TypeConvertor.toLong(item2.getValue());
			// Subtraction in longs wraps on overflow like addition does.
			Long r = (Long) (lvalue1 - lvalue2);
			item.setValue(r);
			return;
		case 4:
			res = TypeConvertor.toBigDecimal(item0.getValue()).subtract(TypeConvertor.toBigDecimal(item2.getValue()));
			item.setValue(res);
			return;
		}
    }

    private void execRule4(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
        exec(ec, item0);
        exec(ec, item2);
        
        BigDecimal res = null;
        switch (TypeCheck.getCompatibleType(item0.getValue(), item2.getValue())) {
			// A custom object on either side takes over multiplication. If both are null the
			// switch breaks and the value stays unset.
			case 17:
				Object value0 = item0.getValue();
				Object value2 = item2.getValue();
				if (value0 != null && value0 instanceof ICustomObject) {
					item.setValue(((ICustomObject) value0).leftMul(value2));
					return;
				}
				else if (value2 != null) {
					item.setValue(((ICustomObject) value2).rightMul(value0));
					return;
				}
				break;
			case 1:
				Long lvalue1 = TypeConvertor.toLong(item0.getValue());
				Long lvalue2 = TypeConvertor.toLong(item2.getValue());
				Long r = (Long) (lvalue1 * lvalue2);
				item.setValue(r);
				return;
			case 4:
				res = (TypeConvertor.toBigDecimal(item0.getValue()).multiply(TypeConvertor.toBigDecimal(item2.getValue())));
				item.setValue(res);
				return;
        }
    }

    private void execRule5(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
        exec(ec, item0);
        exec(ec, item2);
        Object value0 = item0.getValue();
        Object value2 = item2.getValue();
        // Division checks only for custom objects and skips the type check, so every other pair,
        // longs included, is divided as BigDecimal.
        if(value0 instanceof ICustomObject || value2 instanceof ICustomObject){
			if (value0 != null && value0 instanceof ICustomObject) {
				item.setValue(((ICustomObject) value0)
						.leftDiv(value2));
				return;
			} else if (value2 != null) {
				item.setValue(((ICustomObject) value2)
						.rightDiv(value0));
				return;
			}
        }else{
			// The result is rounded to scale 10 with mode 5, half-down. For example, 1 / 3 gives
			// 0.3333333333. A zero divisor makes BigDecimal.divide throw ArithmeticException.
			BigDecimal res = (TypeConvertor.toBigDecimal(item0.getValue()).divide(TypeConvertor.toBigDecimal(item2.getValue()), 10, 5));
			item.setValue(res);
			return;
        }
    }


    private void execRule6(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
        exec(ec, item0);
        exec(ec, item2);
        Object value0 = item0.getValue();
        Object value2 = item2.getValue();
		IFunImpl funcImpl = null;
		// Both operands go through TypeCast like rule 2. Only string and custom-object types
		// produce a value; numbers are not joined here unless the type check reports them as
		// strings.
		if ((funcImpl = functionImplMap.getFunctionImpl("TypeCast")) != null) {
			value0 = funcImpl.eval("TypeCast", ec, new Object[] { value0 },
					null);
			value2 = funcImpl.eval("TypeCast", ec, new Object[] { value2 },
					null);
		}
		switch(TypeCheck.getCompatibleType(value0, value2)){
		case 2:
			String str1 = TypeConvertor.toString(value0);
			String str2 = TypeConvertor.toString(value2);
			item.setValue(str1 + str2);
			return;
		case 17:
			if (value0 != null
					&& value0 instanceof ICustomObject) {
				item.setValue(((ICustomObject) value0)
						.leftStrcat(value2));
				return;
			} else if (value2 != null) {
				item.setValue(((ICustomObject) value2)
						.rightStrcat(value0));
			}
		}
    }

    private void execRule7(EC ec, Item item) throws Throwable {
    	// The value of factor 1 is passed through unchanged.
    	Item item1 = item.getFactor(1);
    	exec(ec, item1);
		item.setValue(item1.getValue());
    }

    private void execRule8(EC ec, Item item) throws Throwable {
    	Item item1 = item.getFactor(1);
    	exec(ec, item1);
		// The operand is converted with toBoolean and its result negated.
		item.setValue(!(TypeConvertor.toBoolean(item1.getValue())));
    }

    private void execRule9(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
	    exec(ec, item0);
	    Boolean	res = TypeConvertor.toBoolean(item0.getValue());
	    Boolean res2 = (Boolean)false;
	    // Short-circuit or: the right operand is executed only when the left is false. So a true
	    // left side returns true without running factor 2.
	    if ((!res))
	    {
	        exec(ec, item2);
	        res2 = TypeConvertor.toBoolean(item2.getValue());
	    }
	    item.setValue( (res || res2) );
    }

    private void execRule10(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
        exec(ec, item0);
        Boolean res = TypeConvertor.toBoolean(item0.getValue());
        Boolean res2 = (Boolean)false;
        // Short-circuit and: the right operand runs only when the left is true; otherwise res2
        // stays false and the result is false.
        if (res)
        {
            exec(ec, item2);
            res2 = TypeConvertor.toBoolean(item2.getValue());
        }
        item.setValue((res && res2));
    }

    private void execRule11(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
        exec(ec, item0);
        exec(ec, item2);
        // A null left side equals only a null right side. A non-null left with a null right still
        // goes through the type check below.
        if (item0.getValue() == null)
        {
            if (item2.getValue() == null) item.setValue(true);
            else item.setValue(false);
            return;
        }
        // Equality is decided per the logic type code: longs and booleans by equals, strings
        // ignoring case, dates by equals with null handling, decimals by compareTo. Unknown codes
        // leave the value unset.
        switch (TypeCheck.getCompatibleType4Logic(item0.getValue(), item2.getValue()))
        {
            case 1:
                item.setValue(TypeConvertor.toLong(item0.getValue()).equals(TypeConvertor.toLong(item2.getValue())) );
                return;
            case 2:
                // Comparison ignores case, so "abc" equals "ABC".
                item.setValue(TypeConvertor.toString(item0.getValue()).equalsIgnoreCase(TypeConvertor.toString(item2.getValue())) );
                return;
            case 3:
            {
                Date date1 = TypeConvertor.toDate(item0.getValue());
                Date date2 = TypeConvertor.toDate(item2.getValue());
                if (date1 == null)
                {
                    if (date2 == null) item.setValue( true );
                    else item.setValue( false );
                }
                else
                {
                    if (date2 == null) 
                    	item.setValue( false );
                    else 
                    	item.setValue( date1.equals(date2) );
                }
                return;
            }
            case 4:
                // compareTo ignores scale, so 1.0 and 1.00 count as equal, which BigDecimal.equals
                // would not.
                item.setValue( (TypeConvertor.toBigDecimal(item0.getValue()).compareTo(TypeConvertor.toBigDecimal(item2.getValue())) == 0));
                return;
            case 6:
            	item.setValue(TypeConvertor.toBoolean(item0.getValue()).equals(TypeConvertor.toBoolean(item2.getValue())));
            	return;
        }
        return;
    }
    
    private void execRule12(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
        exec(ec, item0);
        exec(ec, item2);
        // Both null is not unequal. Unlike equality, a null left with a non-null right falls
        // through to the type check.
        if (item0.getValue() == null && item2.getValue() == null)
        {
            item.setValue(false);
            return;
        }
        switch (TypeCheck.getCompatibleType4Logic(item0.getValue(), item2.getValue()))
        {
            case 1:
                item.setValue( (!TypeConvertor.toLong(item0.getValue()).equals(TypeConvertor.toLong(item2.getValue()))) );
                return;
            case 2:
                item.setValue( (!TypeConvertor.toString(item0.getValue()).equalsIgnoreCase(TypeConvertor.toString(item2.getValue()))) );
                return;
            case 3:
            {
                Date date1 = TypeConvertor.toDate(item0.getValue());
                Date date2 = TypeConvertor.toDate(item2.getValue());
                if (date1 == null)
                {
                    item.setValue( date2 == null ? false : true );
                }
                else
                {
                    // The result is true when exactly one date is null or the two dates differ.
                    item.setValue( date2 == null ? true : (date1.equals(date2) ? false : true) );
                }
                return;
            }
            case 4:
            	item.setValue((TypeConvertor.toBigDecimal(item0.getValue()).compareTo(TypeConvertor.toBigDecimal(item2.getValue())) != 0));
            	return;
            case 6:
            	item.setValue((!TypeConvertor.toBoolean(item0.getValue()).equals(TypeConvertor.toBoolean(item2.getValue()))));
            	return;
        }
        return;
    }

    private void execRule13(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
        exec(ec, item0);
        exec(ec, item2);
        // Two nulls are not greater than each other. In the date branch a null left is never
        // greater and a null right is always less.
        if (item0.getValue() == null && item2.getValue() == null)
        {
            item.setValue(false);
            return;
        }
        switch (TypeCheck.getCompatibleType4Logic(item0.getValue(), item2.getValue()))
        {
            case 1:
                item.setValue((TypeConvertor.toLong(item0.getValue()) > TypeConvertor.toLong(item2.getValue())) );
                return;
            case 2:
                item.setValue((TypeConvertor.toString(item0.getValue()).compareToIgnoreCase(TypeConvertor.toString(item2.getValue()))>0) );
                return;
            case 3:
            {
                if (item0.getValue() == null) item.setValue(false);
                else if (item2.getValue() == null) item.setValue(true);
                else
                {
                    Date date1 = TypeConvertor.toDate(item0.getValue());
                    Date date2 = TypeConvertor.toDate(item2.getValue());
                    // This relies on compareTo returning exactly 1; Date, BigDecimal and Boolean
                    // compareTo return only -1, 0 or 1. For booleans, true is greater than false.
                    item.setValue( (date1.compareTo(date2) == 1 ? true : false) );
                }
                return;
            }
            case 4:
            	item.setValue( (TypeConvertor.toBigDecimal(item0.getValue()).compareTo(TypeConvertor.toBigDecimal(item2.getValue())) == 1));
            	return;
            case 6:
            	item.setValue((TypeConvertor.toBoolean(item0.getValue()).compareTo(TypeConvertor.toBoolean(item2.getValue())) == 1));
            	return;
        }
        return;
    }

    private void execRule14(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
        exec(ec, item0);
        exec(ec, item2);

        // Two nulls count as greater-or-equal. In the date branch a null right is always satisfied
        // and a null left only when the right is also null.
        if (item0.getValue() == null && item2.getValue() == null)
        {
            item.setValue(true);
            return;
        }
        switch (TypeCheck.getCompatibleType4Logic(item0.getValue(), item2.getValue()))
        {
            case 1:
                item.setValue( (TypeConvertor.toLong(item0.getValue()) >= TypeConvertor.toLong(item2.getValue())) );
                return;
            case 2:
                // The string comparison ignores case, so "B" >= "a" holds.
                item.setValue((TypeConvertor.toString(item0.getValue()).compareToIgnoreCase(TypeConvertor.toString(item2.getValue()))>=0) );
                return;
            case 3:
            {
                Date date1 = TypeConvertor.toDate(item0.getValue());
                Date date2 = TypeConvertor.toDate(item2.getValue());
                if (date1 == null)
                {
                    item.setValue( (date2 == null) );
                }
                else
                {
                    if (date2 == null) item.setValue( (true));
                    else
                    {
                        int res = date1.compareTo(date2);
                        item.setValue( (res == 1 || res == 0) );
                    }
                }
                return;
            }
            case 4:
            {
            	int res = TypeConvertor.toBigDecimal(item0.getValue()).compareTo(TypeConvertor.toBigDecimal(item2.getValue()));
            	item.setValue((res == 1 || res == 0));
            	return;
            }
            case 6:
            {
            	int res = TypeConvertor.toBoolean(item0.getValue()).compareTo(TypeConvertor.toBoolean(item2.getValue()));
            	item.setValue((res == 1 || res == 0));
            	return;
            }
        }
        return;
    }

    private void execRule15(EC ec, Item item) throws Throwable {
    	Item item0 = item.getFactor(0);	//#0
    	Item item2 = item.getFactor(2); //#2
        exec(ec, item0);
        exec(ec, item2);
        // Two nulls are not less than each other. A null left date is less than any non-null right
        // date.
        if (item0.getValue() == null && item2.getValue() == null)
        {
            item.setValue(false);
            return;
        }
        switch (TypeCheck.getCompatibleType4Logic(item0.getValue(), item2.getValue()))
        {
            case 1:
                item.setValue( (TypeConvertor.toLong(item0.getValue()) < TypeConvertor.toLong(item2.getValue())) );
                return;
            case 2:
                item.setValue((TypeConvertor.toString(item0.getValue()).compareToIgnoreCase(TypeConvertor.toString(item2.getValue()))<0) );
                return;
            case 3:
            {
                Date date1 = TypeConvertor.toDate(item0.getValue());
                Date date2 = TypeConvertor.toDate(item2.getValue());
                if (date1 == null)
                {
                    item.setValue( (date2 == null ? false : true) );
                }
                else
                {
                    if (date2 == null) item.setValue( (false));
                    else item.setValue( (date1.compareTo(date2) == -1 ? true : false) );
                }
                return;
            }
            case 4:
            	item.setValue((TypeConvertor.toBigDecimal(item0.getValue()).compareTo(TypeConvertor.toBigDecimal(item2.getValue())) == -1));
            	return;
            case 6:
            	item.setValue((TypeConvertor.toBoolean(item0.getValue()).compareTo(TypeConvertor.toBoolean(item2.getValue())) == -1));
            	return;
        }
        return;
    }

	private void execRule16(EC ec, Item item) throws Throwable {
		Item item0 = item.getFactor(0); // #0
		Item item2 = item.getFactor(2); // #2
		exec(ec, item0);
		exec(ec, item2);
		// Two nulls count as less-or-equal. A null left date passes only against a null right, and
		// a non-null left against a null right fails.
		if (item0.getValue() == null && item2.getValue() == null) {
			item.setValue((true));
			return;
		}
		switch (TypeCheck.getCompatibleType4Logic(item0.getValue(), item2.getValue())) {
		case 1:
			item.setValue((TypeConvertor.toLong(item0.getValue()) <= TypeConvertor.toLong(item2.getValue()))) ;
			return;
		case 2:
			item.setValue( (TypeConvertor.toString(item0.getValue()).compareToIgnoreCase(
					TypeConvertor.toString(item2.getValue())) <= 0) );
			return;
		case 3:
			Date date1 = TypeConvertor.toDate(item0.getValue());
			Date date2 = TypeConvertor.toDate(item2.getValue());
			if (date1 == null) {
				item.setValue( (date2 == null ? true : false) );
			} else {
				if (date2 == null)
					item.setValue((false));
				else {
					int res = date1.compareTo(date2);
					item.setValue( (res == -1 || res == 0) );
				}
			}
			return;
		case 4:
		{
			int res = TypeConvertor.toBigDecimal(item0.getValue())
					.compareTo(TypeConvertor.toBigDecimal(item2.getValue()));
			item.setValue((res == -1 || res == 0));
			return;
		}
		case 6:
		{
			int res = TypeConvertor.toBoolean(item0.getValue())
					.compareTo(TypeConvertor.toBoolean(item2.getValue()));
			item.setValue((res == -1 || res == 0));
			return;
		}
		}
		return;
	}

    private void execRule17(EC ec, Item item) throws Throwable {
	    // Factor 0 is read without being executed, so the result is whatever value that item
	    // already holds.
	    item.setValue(item.getFactor(0).getValue());
    }

    private void execRule18(EC ec, Item item) throws Throwable {
	    Item factor0 = item.getFactor(0);

	    String obj = factor0.getObj();
		String key = factor0.getLexValue();
		
		Object v = null;
		boolean isValueSetted = false;
		
		Heap heap = null;
		// A variable in the scope's heap shadows the environment, which is consulted with the
		// object qualifier only when there is no scope or the key is not in the heap.
		if( this.scope != null ){
			heap = this.scope.getHeap();
			if(heap.containVariable(key)){
				v = heap.getVariable(key);
				isValueSetted = true;
			}
		}

		if(!isValueSetted){
			v = evalEnv.getValue(ec, scope, obj, key);
		}
		item.setValue(v);
	}

	/**
	 * Resolves the callee first, then evaluates the arguments, then invokes it. p is subtracted
	 * from the child count when sizing the argument array; the only caller, rule 19, passes 0.
	 */
	private void execFunction(EC ec, Item item, int p) throws Throwable {
		Item factor0 = item.getFactor(0);
		String name = factor0.getLexValue();
		String fullname = factor0.getFullLexValue();
		String obj = factor0.getObj();

		Object value = null;
		boolean flag = false;
		boolean b = false;

		IFunImpl funcImpl = null;
		// A registered implementation under the full name wins outright, and b records that path
		// for the call below.
		if((funcImpl = functionImplMap.getFunctionImpl(fullname)) != null){
			b = true;
		}
		IEvalContext context = null;
		// With an object qualifier, the object's own implementation is tried before the plain name
		// in the map. With no qualifier and no full-name match, funcImpl stays null and the macro
		// path below is used.
		if(!b && obj!=null){
			context = evalEnv.resolveObject(ec, scope, obj);   //得到obj的context
			if((funcImpl = evalEnv.evalFuncImpl(ec, scope, obj, name)) == null){		//非空，说明可以处理该obj类型
				funcImpl = functionImplMap.getFunctionImpl(name);
			}
		}
		// Arguments sit at factors 2, 4, 6 and so on, with separators between them. For example,
		// three arguments give a child count of 8, so (8 - 0 - 2) / 2 = 3.
		int count = (item.getChildCount() - p - 2) / 2;

		Object[] values = new Object[count];
		for (int i = 0; i < count; i++) {
			Item item2 = item.getFactor(2 + (i << 1));
			// Control functions evaluate arguments lazily. Skipped arguments stay null in values.
			if (factor0.isCtrl()){
				if(!"iif".equalsIgnoreCase(name)){
					// Arguments pair as condition and value. A value is evaluated only when the
					// condition just before it is true, and the first such value ends the loop.
					// For (c1, v1, c2, v2) with c1 false and c2 true, v1 is skipped and v2 is
					// taken.
					if (i % 2 == 0) {
						exec(ec, item2);
						flag = TypeConvertor.toBoolean(item2.getValue());
						values[i] = flag;
						continue;
					}
					else{
						if (flag) {
							exec(ec, item2);
							values[i] = item2.getValue();
							break;
						}
						else{
							continue;
						}
					}
				}
				else{
					// For iif, argument 0 is the condition; the empty branches fall through to the
					// shared evaluation below, so only argument 1 or argument 2 runs and the other
					// stays null.
					if(i == 0){
						exec(ec, item2);
						flag = TypeConvertor.toBoolean(item2.getValue());
						values[i] = flag;
						continue;
					}
					else if(flag && i == 1){
						
					}
					else if(!flag && i ==2){
					}
					else{
						continue;
					}
				}
			}
			exec(ec, item2);
			values[i] = item2.getValue();
		}
		// A full-name implementation gets the caller's context. An object-resolved one gets the
		// object's context when there is one, and otherwise the call goes to evalObject.
		if(funcImpl!=null){
			if(b){
				value = funcImpl.eval(funcImpl.needFullName()?fullname:name , ec, values, null);
			}else if(obj != null){
				if(context != null){
					value = funcImpl.eval(name, context, values, null);
				}else{
					value = evalEnv.evalObject(ec, obj, name, values);
				}
			}
		}else{
			// A macro is looked up against the object's context when one was resolved, else the
			// caller's. Failing a macro, a qualified call goes to evalObject, and an unqualified
			// one throws UNIMPLEMENTED_FUNCTION with the function name in the message.
			IEvalContext c = context;
			if(context == null){
				c = ec;
			}
			Object macro = null;
			if((macro = ((IEvalEnv) evalEnv).checkMacro(c, obj, name)) != null)
				value = ((IEvalEnv) evalEnv).evalMacro(c, scope, name, macro, values, null);
			else if(obj != null)
				value = evalEnv.evalObject(ec, obj, name, values);
			else
				throw new ParserException(ParserException.UNIMPLEMENTED_FUNCTION, SimpleStringFormat.format(StringTable.getString(null, "", "UnImplementedFunction"), new Object[]{name}));
		}
		item.setValue(value);
		
	}

    private void execRule19(EC ec, Item item) throws Throwable {
    	execFunction(ec, item, 0);
    }

    /**
     * Rules 20 to 24 do nothing and set no value.
     */
    private void execRule20(EC ec, Item item) throws Throwable {

    }

    private void execRule21(EC ec, Item item) throws Throwable {
    }

    private void execRule22(EC ec, Item item) throws Throwable {
    }

    private void execRule23(EC ec, Item item) throws Throwable {
    }

    private void execRule24(EC ec, Item item) throws Throwable {
    }

    private void execRule25(EC ec, Item item) throws Throwable {
	    Item item1 = item.getFactor(1);
	    Item item3 = item.getFactor(3);
        exec(ec, item3);
        // Declares a variable named by factor 1 with the value of factor 3. This is the only rule
        // that adds a new name to the heap; assignment in rule 31 only updates one.
        Heap heap = this.scope.getHeap();
        heap.addVariable(item1.getLexValue(), item3.getValue());
    }

    private void execRule26(EC ec, Item item) throws Throwable {
	    Item item2 = item.getFactor(2);
	    exec(ec, item2);

	    // Factor 2 is the condition and factor 5 the body. When the condition is false the item's
	    // value stays as it was.
	    if(TypeConvertor.toBoolean(item2.getValue())){
	    	Item item5 = item.getFactor(5);
	    	exec(ec, item5);
		    // Inside the body a return has already set the root's value, so this item's value is
		    // not overwritten in that case.
		    if(ctrlFlow != 0){
			    item.setValue(item5.getValue());
		    }
	    }
    }

    private void execRule27(EC ec, Item item) throws Throwable {
	    Item item2 = item.getFactor(2);
	    exec(ec, item2);

	    if(TypeConvertor.toBoolean(item2.getValue())){
		    Item item5 = item.getFactor(5);
		    exec(ec, item5);
		    if(ctrlFlow != 0){
			    item.setValue(item5.getValue());
		    }
	    }
	    else{
		    // The alternative branch at factor 9 runs only when the condition is false, with the
		    // same return guard.
		    Item item9 = item.getFactor(9);
		    exec(ec, item9);
		    if(ctrlFlow != 0){
			    item.setValue(item9.getValue());
		    }
	    }
    }

    private void execRule28(EC ec, Item item) throws Throwable {
	    Item item2 = item.getFactor(2);
	    exec(ec, item2);

	    // Behaves the same as rule 26: factor 2 is the condition and factor 5 the body.
	    if(TypeConvertor.toBoolean(item2.getValue())){
			Item item5 = item.getFactor(5);
			exec(ec, item5);
		    if(ctrlFlow != 0){
			    item.setValue(item5.getValue());
		    }
	    }
    }

    /**
     * Rule 29 does nothing and sets no value.
     */
    private void execRule29(EC ec, Item item) throws Throwable {
    }

    private void execRule30(EC ec, Item item) throws Throwable {
	    Item item2 = item.getFactor(2);
	    Item item5 = item.getFactor(5);
	    exec(ec, item2);

	    // The condition at factor 2 is re-executed after each pass of the body at factor 5. A
	    // break or return inside the body ends the loop; the loop item never gets a value.
	    while (TypeConvertor.toBoolean(item2.getValue())) {
            exec(ec, item5);
		    if(ctrlFlow != NORMAL){
		    	break;
		    }
		    exec(ec, item2);
	    }
	    // Only BREAK is cleared here, so code after the loop runs; a RETURN stays set and keeps
	    // unwinding through the enclosing rules.
	    if(ctrlFlow == BREAK){
	    	ctrlFlow = NORMAL;
	    }
    }

    private void execRule31(EC ec, Item item) throws Throwable {
	    Item item0 = item.getFactor(0); //#0
	    Item item2 = item.getFactor(2); //#2

	    Item item00 = item0.getFactor(0);
	    String obj = item00.getObj();
	    String key;
	    // When the target's first factor has rule factor id 15, its lexical text is the key and
	    // nothing is executed. Otherwise the target is executed and its value converted to a
	    // string becomes the key.
	    if(item00.getRuleFactor().id == 15){
	    	key = item00.getLexValue();
	    }
	    else{
	        exec(ec, item0);
	        key = TypeConvertor.toString(item0.getValue());
	    }

        exec(ec, item2);
        
        Heap heap = null;
		// The value is assigned to an existing heap variable; a key not in the heap, or no scope,
		// sends the value to evalEnv instead.
		if( this.scope != null && (heap = this.scope.getHeap()).containVariable(key) ){
			heap.addVariable(key, item2.getValue());
		}
		else{
			evalEnv.setValue(ec, scope, obj, key, item2.getValue());
		}
    }

	private void execRule32(EC ec, Item item) throws Throwable {
	    Item item1 = item.getFactor(1);
	    exec(ec, item1);
		// The value goes straight onto the root so the public exec returns it. Rules 0, 1 and the
		// conditionals then avoid overwriting it while the RETURN flag unwinds.
		syntaxTree.getRoot().setValue(item1.getValue());
		ctrlFlow = 0;
	}

    private void execRule33(EC ec, Item item) throws Throwable {
	    // Loops clear this flag. Outside any loop nothing in this class resets it, so the
	    // dispatcher skips all remaining nodes.
	    ctrlFlow = 1;
    }

    private void execRule34(EC ec, Item item) throws Throwable {
	    String name = item.getFactor(0).getLexValue();
	    Item item1 = item.getFactor(1);
	    exec(ec, item1);

	    Item cond = item.getFactor(3);
	    Item item6 = item.getFactor(6);
	    Object values = item1.getValue();
	    // evalEnv supplies an iterator for the name at factor 0 over the value of factor 1. Each
	    // next() advances it before the filter at factor 3 decides whether the body at factor 6
	    // runs.
	    IObjectLoop l = evalEnv.getLoop(ec, name, 0, values);
	    while(l.hasNext()){
	    	l.next();
	    	exec(ec, cond);
		    if(TypeConvertor.toBoolean(cond.getValue())){
			    exec(ec, item6);
		    }
		    // The check follows the body, so a break or return stops iteration at once; a false
		    // filter just moves on to the next element.
		    if(ctrlFlow != NORMAL){
			    break;
		    }
	    }
	    // clean() runs after the loop ends, whether by exhaustion, break or return.
	    l.clean();
		if(ctrlFlow == BREAK){
			ctrlFlow = NORMAL;
		}
    }

    private void execRule35(EC ec, Item item) throws Throwable {
	    // Like rule 17, this reads factor 0's existing value without executing it.
	    item.setValue(item.getFactor(0).getValue());
    }

    private void execRule36(EC ec, Item item) throws Throwable {
		Item factor2 = item.getFactor(2);
		exec(ec, factor2);
		Object value2 = factor2.getValue();
		// The switch value is at factor 2 and case items start at factor 5, every second child.
		// For example, 9 children give (9 - 5) / 2 = 2 cases at factors 5 and 7.
		int len = item.getChildCount();
		len -= 5;
		len = len / 2;
		for(int i = 0; i < len; i++)
		{
			Item caseItem = item.getFactor(5+(i<<1));
			// The first matching case supplies the value and ends the search. With no match the
			// item's value stays as it was.
			if(execCase(ec, value2, caseItem))
			{
				item.setValue(caseItem.getValue());
				return;
			}
		}
	}

	/**
	 * Runs the case label at factor 1, compares it with the switch value, and on a match runs the
	 * body at factor 4 and stores its value on the case item.
	 */
	private boolean execCase(EC ec, Object value2,  Item caseItem) throws Throwable
	{
		Item factor1 = caseItem.getFactor(1);
		exec(ec, factor1);
		Object value1 = factor1.getValue();
		boolean flag = false;
		 // The switch value is the left side. Matching follows rule 11's per-type rules without
		 // its null-left shortcut, so strings match ignoring case and 2.0 matches 2.
		 switch (TypeCheck.getCompatibleType4Logic(value2, value1))
	        {
	            case 1:
	                flag = TypeConvertor.toLong(value2).equals(TypeConvertor.toLong(value1));
	                break;
	            case 2:
	                flag = TypeConvertor.toString(value2).equalsIgnoreCase(TypeConvertor.toString(value1));
	                break;
	            case 3:
	            {
	                Date date1 = TypeConvertor.toDate(value2);
	                Date date2 = TypeConvertor.toDate(value1);
	                if (date1 == null)
	                {
	                    flag = date2 == null;
	                }
	                else
	                {
	                    if (date2 == null) flag = false;
	                    else flag = date1.equals(date2);
	                }
	                break;
	            }
	            case 4:
	                flag = TypeConvertor.toBigDecimal(value2).compareTo(TypeConvertor.toBigDecimal(value1)) == 0;
	                break;
	            case 6:
	            	flag = TypeConvertor.toBoolean(value2).equals(TypeConvertor.toBoolean(value1));
	            	break;
	        }
		 if(flag)
		 {
			 Item factor4 = caseItem.getFactor(4);
			 exec(ec, factor4);
			 caseItem.setValue(factor4.getValue());
		 }
		return flag;
	}

    /**
     * Rules 37, 38 and 39 do nothing and set no value.
     */
    private void execRule37(EC ec, Item item) throws Throwable {
    }

    private void execRule38(EC ec, Item item) throws Throwable {
    }

    private void execRule39(EC context, Item item) throws Throwable {
    }
}
