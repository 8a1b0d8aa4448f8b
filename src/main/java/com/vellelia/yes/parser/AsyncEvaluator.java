/*
 * Evaluates a parsed expression tree by walking its Item nodes recursively and choosing the
 * evaluation step from each node's rule index; the walk can pause when an asynchronous function or
 * macro is dispatched. Each node starts untouched and is marked touched once its value is stored,
 * so a rerun from the root skips finished subtrees and reuses their cached values. The shared
 * EvalScope carries a control-flow flag, which return and break set and loops reset, plus a heap
 * of let variables. exec(context) starts a run, resume(value) stores a pending async result and
 * reruns from the root, and terminate reports failure to the listener.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds the state of one evaluation of one syntax tree. cacheContext and asyncItem survive between
 * the first exec and a later resume, so an instance tracks at most one suspended call at a time.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class AsyncEvaluator<EC extends IEvalContext> implements IExecutor {
	// Tree being evaluated; the return rule writes its result straight into this tree's root.
	private SyntaxTree syntaxTree 				= null;
	private IFuncImplMap functionImplMap		= null;
	private IEvalEnv<EC> evalEnv 				= null;
	// Shared with the whole run: its control-flow flag is read after nearly every child
	// evaluation, and its heap holds variables created by let.
	private EvalScope scope 					= null;
	// May stay null, in which case results are only returned from exec and failures only printed
	// by resume.
	private IAsyncListener listener 			= null;
	// Context from the latest exec call, reused when resume reruns the tree; terminate clears it.
	private EC cacheContext 					= null;
	// The function node waiting for an async result. Only the most recent dispatch is kept, and
	// resume writes into it.
	private Item asyncItem 						= null;

	public AsyncEvaluator(IFuncImplMap functionImplMap, IEvalEnv<EC> evalEnv, SyntaxTree syntaxTree, EvalScope scope) {
		this.functionImplMap = functionImplMap;
		this.evalEnv = evalEnv;
		this.syntaxTree = syntaxTree;
		this.scope = scope;
	}
	
	public void setListener(IAsyncListener listener) {
		this.listener = listener;
	}
	
	
	// Runs the tree from the root and returns the root's current value even when the run
	// suspended, so while a call is pending that value may still be null. Only a run that reaches
	// the end calls evalEnv.finish and listener.successed. Because evaluated nodes stay touched,
	// calling this again after resume continues past work already done.
	public Object exec(EC context) throws Throwable {
		cacheContext = context;
		// Becomes false as soon as any node on the path suspends waiting for an async result.
		boolean finished = this.exec(context, syntaxTree.getRoot());
		Object value = syntaxTree.getRoot().getValue();
		if (finished) {
			evalEnv.finish();
			if (this.listener != null) {
				listener.successed(value);
			}
		}
		return value;
	}

	// Returns true when the node completed and false when it suspended. A node with no rule, or
	// with an index that has no case, also yields false, and callers treat that result the same
	// way as a suspension.
	private boolean exec(EC context, Item item) throws Throwable {
		// a pending 'break' (1) or 'return' (0) skips further evaluation
		if (scope.getCtrlFlow() == 1 || scope.getCtrlFlow() == 0)
			return true;
		boolean finished = false;
		Rule rule = item.getRule();
		if (rule != null) {
			switch (rule.index) {
			case 0:
				finished = execRule0(context, item);
				break;
			case 1:
				finished = execRule1(context, item);
				break;
			case 2:
				finished = execRule2(context, item);
				break;
			case 3:
				finished = execRule3(context, item);
				break;
			case 4:
				finished = execRule4(context, item);
				break;
			case 5:
				finished = execRule5(context, item);
				break;
			case 6:
				finished = execRule6(context, item);
				break;
			case 7:
				finished = execRule7(context, item);
				break;
			case 8:
				finished = execRule8(context, item);
				break;
			case 9:
				finished = execRule9(context, item);
				break;
			case 10:
				finished = execRule10(context, item);
				break;
			case 11:
				finished = execRule11(context, item);
				break;
			case 12:
				finished = execRule12(context, item);
				break;
			case 13:
				finished = execRule13(context, item);
				break;
			case 14:
				finished = execRule14(context, item);
				break;
			case 15:
				finished = execRule15(context, item);
				break;
			case 16:
				finished = execRule16(context, item);
				break;
			case 17:
				finished = execRule17(context, item);
				break;
			case 18:
				finished = execRule18(context, item);
				break;
			case 19:
				finished = execRule19(context, item);
				break;
			case 20:
				finished = execRule20(context, item);
				break;
			case 21:
				finished = execRule21(context, item);
				break;
			case 22:
				finished = execRule22(context, item);
				break;
			case 23:
				finished = execRule23(context, item);
				break;
			case 24:
				finished = execRule24(context, item);
				break;
			case 25:
				finished = execRule25(context, item);
				break;
			case 26:
				finished = execRule26(context, item);
				break;
			case 27:
				finished = execRule27(context, item);
				break;
			case 28:
				finished = execRule28(context, item);
				break;
			case 29:
				finished = execRule29(context, item);
				break;
			case 30:
				finished = execRule30(context, item);
				break;
			case 31:
				finished = execRule31(context, item);
				break;
			case 32:
				finished = execRule32(context, item);
				break;
			case 33:
				finished = execRule33(context, item);
				break;
			case 34:
				finished = execRule34(context, item);
				break;
			case 35:
				finished = execRule35(context, item);
				break;
			}
		}
		return finished;
	}

	// Evaluates the single statement list only if it is still untouched, so a rerun after resume
	// does not repeat finished work.
	private boolean execRule0(EC context, Item item) throws Throwable {
		// ProgramAgent -> StmtList
		Item child = item.getFactor(0);
		if (child.isUntouched() == true) {
			if (!exec(context, child)) {
				return false;
			}
		}
		// While a return is pending, the root already holds the returned value written by the
		// return rule, and skipping setValue keeps it from being overwritten.
		if (scope.getCtrlFlow() != 0) {
			item.setValue(child.getValue());
		}
		item.setUntouched(false);
		return true;
	}
	
	private boolean execRule1(EC context, Item item) throws Throwable {
		// StmtList -> StmtList ; Stmt | Stmt
		int iRepeat = (item.getChildCount() + 1) / 2;
		Object last = null;
		for (int i = 0; i < iRepeat; i++) {
			Item child = item.getFactor(i << 1);
			if (child.isUntouched() == true) {
				if (!exec(context, child)) {
					return false;
				}
			}
			// A pending return or break stops the list, so the statements after it are never run.
			if (scope.getCtrlFlow() != -1) {
				break;
			}
			// The list's value is that of the last statement that completed normally.
			last = child.getValue();
		}
		if (scope.getCtrlFlow() != 0) {
			item.setValue(last);
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule2(EC context, Item item) throws Throwable {
		// StmtSingle -> StmtSingle + StmtSingle
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		// The type class from TypeCheck.getCompatibleType picks the arithmetic. Integers, strings and decimals are handled
		// here; for any other class the value stays unset.
		switch (TypeCheck.getCompatibleType(child1.getValue(), child2.getValue())) {
		// Long arithmetic: 2 + 3 gives 5. The unboxed long addition wraps silently on overflow.
		case 1:
			Long int_v1 = TypeConvertor.toLong(child1.getValue());
			Long int_v2 = TypeConvertor.toLong(child2.getValue());
			item.setValue(int_v1 + int_v2);
			break;
		case 2:
			String string_v1 = TypeConvertor.toString(child1.getValue());
			String string_v2 = TypeConvertor.toString(child2.getValue());
			item.setValue(string_v1 + string_v2);
			break;
		case 4:
			BigDecimal decimal_v1 = TypeConvertor.toBigDecimal(child1.getValue());
			BigDecimal decimal_v2 = TypeConvertor.toBigDecimal(child2.getValue());
			item.setValue(decimal_v1.add(decimal_v2));
			break;
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule3(EC context, Item item) throws Throwable {
		// StmtSingle -> StmtSingle - StmtSingle
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		// Only the integer and decimal classes are handled, so subtracting strings leaves this
		// node's value unset.
		switch (TypeCheck.getCompatibleType(child1.getValue(), child2.getValue())) {
		case 1:
			Long int_v1 = TypeConvertor.toLong(child1.getValue());
			Long int_v2 = TypeConvertor.toLong(child2.getValue());
			item.setValue(int_v1 - int_v2);
			break;
		case 4:
			BigDecimal decimal_v1 = TypeConvertor.toBigDecimal(child1.getValue());
			BigDecimal decimal_v2 = TypeConvertor.toBigDecimal(child2.getValue());
			item.setValue(decimal_v1.subtract(decimal_v2));
			break;
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule4(EC context, Item item) throws Throwable {
		// StmtSingle -> StmtSingle * StmtSingle
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		switch (TypeCheck.getCompatibleType(child1.getValue(), child2.getValue())) {
		case 1:
			Long int_v1 = TypeConvertor.toLong(child1.getValue());
			Long int_v2 = TypeConvertor.toLong(child2.getValue());
			item.setValue(int_v1 * int_v2);
			break;
		case 4:
			BigDecimal decimal_v1 = TypeConvertor.toBigDecimal(child1.getValue());
			BigDecimal decimal_v2 = TypeConvertor.toBigDecimal(child2.getValue());
			item.setValue(decimal_v1.multiply(decimal_v2));
			break;
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule5(EC context, Item item) throws Throwable {
		// StmtSingle -> StmtSingle / StmtSingle
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		switch (TypeCheck.getCompatibleType(child1.getValue(), child2.getValue())) {
		case 1:
			Long int_v1 = TypeConvertor.toLong(child1.getValue());
			Long int_v2 = TypeConvertor.toLong(child2.getValue());
			// Long division truncates toward zero, so 7 / 2 gives 3. A zero integer divisor throws
			// ArithmeticException.
			item.setValue(int_v1 / int_v2);
			break;
		case 4:
			BigDecimal decimal_v1 = TypeConvertor.toBigDecimal(child1.getValue());
			BigDecimal decimal_v2 = TypeConvertor.toBigDecimal(child2.getValue());
			// Decimal quotients keep 10 fractional digits and round half down, so 1 / 3 gives
			// 0.3333333333.
			item.setValue(decimal_v1.divide(decimal_v2, 10, BigDecimal.ROUND_HALF_DOWN));
			break;
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule6(EC context, Item item) throws Throwable {
		// string concatenation
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		// Only the string class produces a value here. Operands of any other class leave this
		// node's value unset.
		switch (TypeCheck.getCompatibleType(child1.getValue(), child2.getValue())) {
		case 2:
			String string_v1 = TypeConvertor.toString(child1.getValue());
			String string_v2 = TypeConvertor.toString(child2.getValue());
			item.setValue(string_v1 + string_v2);
			break;
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule7(EC context, Item item) throws Throwable {
		// StmtSingle -> ( CompareExp )
		Item child1 = item.getFactor(1);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		item.setValue(child1.getValue());
		item.setUntouched(false);
		return true;
	}

	private boolean execRule8(EC context, Item item) throws Throwable {
		// CompareExp -> ! CompareExp
		Item child1 = item.getFactor(1);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		// The operand is converted to a boolean before negation, using TypeConvertor's rules.
		item.setValue(!TypeConvertor.toBoolean(child1.getValue()));
		item.setUntouched(false);
		return true;
	}

	private boolean execRule9(EC context, Item item) throws Throwable {
		// CompareExp -> CompareExp || CompareExp
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		// Both operands were already evaluated above, so a call on the right side runs even when
		// the left side decides the result.
		Boolean boolean_v1 = TypeConvertor.toBoolean(child1.getValue());
		Boolean boolean_v2 = TypeConvertor.toBoolean(child2.getValue());
		item.setValue(boolean_v1 || boolean_v2);
		item.setUntouched(false);
		return true;
	}

	private boolean execRule10(EC context, Item item) throws Throwable {
		// CompareExp -> CompareExp && CompareExp
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		// As with ||, there is no short-circuit: the right operand is always evaluated before the
		// values are combined.
		Boolean boolean_v1 = TypeConvertor.toBoolean(child1.getValue());
		Boolean boolean_v2 = TypeConvertor.toBoolean(child2.getValue());
		item.setValue(boolean_v1 && boolean_v2);
		item.setUntouched(false);
		return true;
	}

	private boolean execRule11(EC context, Item item) throws Throwable {
		// CompareExp -> CompareExp == CompareExp
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		// The logic variant of the type check adds a boolean class (6) and a date class (3) to the
		// arithmetic ones.
		switch (TypeCheck.getCompatibleType4Logic(child1.getValue(), child2.getValue())) {
		case 1:
			Long int_v1 = TypeConvertor.toLong(child1.getValue());
			Long int_v2 = TypeConvertor.toLong(child2.getValue());
			item.setValue(int_v1.equals(int_v2));
			break;
		case 2:
			String string_v1 = TypeConvertor.toString(child1.getValue());
			String string_v2 = TypeConvertor.toString(child2.getValue());
			// String equality ignores case, so "ABC" == "abc" is true.
			item.setValue(string_v1.equalsIgnoreCase(string_v2));
			break;
		case 6:
			Boolean boolean_v1 = TypeConvertor.toBoolean(child1.getValue());
			Boolean boolean_v2 = TypeConvertor.toBoolean(child2.getValue());
			item.setValue(boolean_v1.equals(boolean_v2));
			break;
		case 3:
			Date date_v1 = TypeConvertor.toDate(child1.getValue());
			Date date_v2 = TypeConvertor.toDate(child2.getValue());
			item.setValue(date_v1.equals(date_v2));
			break;
		case 4:
			BigDecimal decimal_v1 = TypeConvertor.toBigDecimal(child1.getValue());
			BigDecimal decimal_v2 = TypeConvertor.toBigDecimal(child2.getValue());
			// compareTo is used instead of equals so that scale is ignored: 1.0 and 1.00 compare
			// equal, while BigDecimal.equals would call them different.
			item.setValue(decimal_v1.compareTo(decimal_v2) == 0);
			break;
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule12(EC context, Item item) throws Throwable {
		// CompareExp -> CompareExp != CompareExp
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		switch (TypeCheck.getCompatibleType4Logic(child1.getValue(), child2.getValue())) {
		case 1:
			Long int_v1 = TypeConvertor.toLong(child1.getValue());
			Long int_v2 = TypeConvertor.toLong(child2.getValue());
			item.setValue(!int_v1.equals(int_v2));
			break;
		case 2:
			String string_v1 = TypeConvertor.toString(child1.getValue());
			String string_v2 = TypeConvertor.toString(child2.getValue());
			item.setValue(!string_v1.equalsIgnoreCase(string_v2));
			break;
		case 6:
			Boolean boolean_v1 = TypeConvertor.toBoolean(child1.getValue());
			Boolean boolean_v2 = TypeConvertor.toBoolean(child2.getValue());
			item.setValue(!boolean_v1.equals(boolean_v2));
			break;
		case 3:
			Date date_v1 = TypeConvertor.toDate(child1.getValue());
			Date date_v2 = TypeConvertor.toDate(child2.getValue());
			item.setValue(!date_v1.equals(date_v2));
			break;
		case 4:
			BigDecimal decimal_v1 = TypeConvertor.toBigDecimal(child1.getValue());
			BigDecimal decimal_v2 = TypeConvertor.toBigDecimal(child2.getValue());
			item.setValue(decimal_v1.compareTo(decimal_v2) != 0);
			break;
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule13(EC context, Item item) throws Throwable {
		// CompareExp -> CompareExp > CompareExp
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		// Two null operands give false before any type class is chosen.
		if (child1.getValue() == null && child2.getValue() == null) {
			item.setValue(Boolean.FALSE);
			item.setUntouched(false);
			return true;
		}
		switch (TypeCheck.getCompatibleType4Logic(child1.getValue(), child2.getValue())) {
		case 1:
			Long int_v1 = TypeConvertor.toLong(child1.getValue());
			Long int_v2 = TypeConvertor.toLong(child2.getValue());
			item.setValue(int_v1 > int_v2);
			break;
		case 2:
			String string_v1 = TypeConvertor.toString(child1.getValue());
			String string_v2 = TypeConvertor.toString(child2.getValue());
			item.setValue(string_v1.compareToIgnoreCase(string_v2) > 0);
			break;
		case 6:
			Boolean boolean_v1 = TypeConvertor.toBoolean(child1.getValue());
			Boolean boolean_v2 = TypeConvertor.toBoolean(child2.getValue());
			// Boolean.compareTo returns 1 only when the left is true and the right is false, so
			// true > false and nothing else holds.
			item.setValue(boolean_v1.compareTo(boolean_v2) == 1);
			break;
		case 3:
			boolean dateResult = false;
			// A null left date makes the comparison false instead of calling toDate on null.
			if (child1.getValue() == null)
				dateResult = false;
			else {
				Date date_v1 = TypeConvertor.toDate(child1.getValue());
				Date date_v2 = TypeConvertor.toDate(child2.getValue());
				dateResult = date_v1.compareTo(date_v2) == 1;
			}

			item.setValue(dateResult);
			break;
		case 4:
			BigDecimal decimal_v1 = TypeConvertor.toBigDecimal(child1.getValue());
			BigDecimal decimal_v2 = TypeConvertor.toBigDecimal(child2.getValue());
			item.setValue(decimal_v1.compareTo(decimal_v2) == 1);
			break;
		}
		item.setUntouched(false);
		return true;

	}

	private boolean execRule14(EC context, Item item) throws Throwable {
		// CompareExp -> CompareExp >= CompareExp
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		switch (TypeCheck.getCompatibleType4Logic(child1.getValue(), child2.getValue())) {
		case 1:
			Long int_v1 = TypeConvertor.toLong(child1.getValue());
			Long int_v2 = TypeConvertor.toLong(child2.getValue());
			item.setValue(int_v1 >= int_v2);
			break;
		case 2:
			String string_v1 = TypeConvertor.toString(child1.getValue());
			String string_v2 = TypeConvertor.toString(child2.getValue());
			item.setValue(string_v1.compareToIgnoreCase(string_v2) >= 0);
			break;
		case 6:
			Boolean boolean_v1 = TypeConvertor.toBoolean(child1.getValue());
			Boolean boolean_v2 = TypeConvertor.toBoolean(child2.getValue());
			// Accepts 1 or 0. Boolean.compareTo returns only -1, 0 or 1, so this means left is at
			// least right.
			int cResult = boolean_v1.compareTo(boolean_v2);
			item.setValue(cResult == 1 || cResult == 0);
			break;
		case 3:
			Date date_v1 = TypeConvertor.toDate(child1.getValue());
			Date date_v2 = TypeConvertor.toDate(child2.getValue());
			// Date.compareTo also returns only -1, 0 or 1, so the same test applies here.
			int dResult = date_v1.compareTo(date_v2);
			item.setValue(dResult == 1 || dResult == 0);
			break;
		case 4:
			BigDecimal decimal_v1 = TypeConvertor.toBigDecimal(child1.getValue());
			BigDecimal decimal_v2 = TypeConvertor.toBigDecimal(child2.getValue());
			int result = decimal_v1.compareTo(decimal_v2);
			item.setValue(result == 1 || result == 0);
			break;
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule15(EC context, Item item) throws Throwable {
		// CompareExp -> CompareExp < CompareExp
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}

		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		switch (TypeCheck.getCompatibleType4Logic(child1.getValue(), child2.getValue())) {
		case 1:
			Long int_v1 = TypeConvertor.toLong(child1.getValue());
			Long int_v2 = TypeConvertor.toLong(child2.getValue());
			item.setValue(int_v1 < int_v2);
			break;
		case 2:
			String string_v1 = TypeConvertor.toString(child1.getValue());
			String string_v2 = TypeConvertor.toString(child2.getValue());
			item.setValue(string_v1.compareToIgnoreCase(string_v2) < 0);
			break;
		case 6:
			Boolean boolean_v1 = TypeConvertor.toBoolean(child1.getValue());
			Boolean boolean_v2 = TypeConvertor.toBoolean(child2.getValue());
			// Holds only for false < true.
			item.setValue(boolean_v1.compareTo(boolean_v2) == -1);
			break;
		case 3:
			Date date_v1 = TypeConvertor.toDate(child1.getValue());
			Date date_v2 = TypeConvertor.toDate(child2.getValue());
			item.setValue(date_v1.compareTo(date_v2) == -1);
			break;
		case 4:
			BigDecimal decimal_v1 = TypeConvertor.toBigDecimal(child1.getValue());
			BigDecimal decimal_v2 = TypeConvertor.toBigDecimal(child2.getValue());
			item.setValue(decimal_v1.compareTo(decimal_v2) == -1);
			break;
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule16(EC context, Item item) throws Throwable {
		// CompareExp -> CompareExp <= CompareExp
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		switch (TypeCheck.getCompatibleType4Logic(child1.getValue(), child2.getValue())) {
		case 1:
			Long int_v1 = TypeConvertor.toLong(child1.getValue());
			Long int_v2 = TypeConvertor.toLong(child2.getValue());
			item.setValue(int_v1 <= int_v2);
			break;
		case 2:
			String string_v1 = TypeConvertor.toString(child1.getValue());
			String string_v2 = TypeConvertor.toString(child2.getValue());
			item.setValue(string_v1.compareToIgnoreCase(string_v2) <= 0);
			break;
		case 6:
			Boolean boolean_v1 = TypeConvertor.toBoolean(child1.getValue());
			Boolean boolean_v2 = TypeConvertor.toBoolean(child2.getValue());
			int cResult = boolean_v1.compareTo(boolean_v2);
			item.setValue(cResult == -1 || cResult == 0);
			break;
		case 3:
			Date date_v1 = TypeConvertor.toDate(child1.getValue());
			Date date_v2 = TypeConvertor.toDate(child2.getValue());
			int dResult = date_v1.compareTo(date_v2);
			item.setValue(dResult == -1 || dResult == 0);
			break;

		case 4:
			BigDecimal decimal_v1 = TypeConvertor.toBigDecimal(child1.getValue());
			BigDecimal decimal_v2 = TypeConvertor.toBigDecimal(child2.getValue());
			int result = decimal_v1.compareTo(decimal_v2);
			item.setValue(result == -1 || result == 0);
			break;
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule17(EC context, Item item) throws Throwable {
		// CompareExp -> SingleExp 
		Item child = item.getFactor(0);
		// The child is not evaluated here; whatever value it currently has is copied as is.
		item.setValue(child.getValue());
		item.setUntouched(false);
		return true;
	}

	private boolean execRule18(EC context, Item item) throws Throwable {
		// SingleExp -> Variable
		Item child = item.getFactor(0);
		// The node's object prefix, if any, is the table key, and its lexeme is the field key.
		String tableKey = child.getObj(), fieldKey = child.getLexValue();
		Object value = null;
		boolean isOK = false;
		Heap heap = scope.getHeap();
		// A heap variable with the same name wins over the environment and ignores the table key,
		// so let variables shadow environment fields.
		if (heap.containVariable(fieldKey)) {
			value = heap.getVariable(fieldKey);
			isOK = true;
		}
		if (!isOK) {
			value = evalEnv.getValue(context, scope, tableKey, fieldKey);
		}
		item.setValue(value);
		item.setUntouched(false);
		return true;
	}

	// Evaluates the arguments, resolves an implementation, then calls it. It returns false while
	// the node waits for an async result, and true with the value stored once a synchronous call
	// completes. offset is subtracted from the child count when counting arguments.
	private boolean execFunction(EC context, Item item, int offset) throws Throwable {
		// Function -> SystemFunction ( FunctionArgs )
		if (item.isDispatched()) {
			return false;
		}
		Item identifier = item.getFactor(0);
		String simpleKey = identifier.getLexValue(), tableKey = identifier.getObj();
		boolean cond = false;
		
		IEvalContext implCtx = null;
		IFunImpl funImpl = null;
		if (tableKey != null) {
	        // With an object prefix, the object context is resolved first, then an object-specific
	        // implementation is looked up. If none is found, the global map is used.
	        implCtx = evalEnv.resolveObject(context, scope, tableKey);
			funImpl = evalEnv.evalFuncImpl(context, scope, tableKey, simpleKey);
			if (funImpl == null) {
				funImpl = functionImplMap.getFunctionImpl(simpleKey);
			}
		} else { // 没有对象变量前缀
			funImpl = functionImplMap.getFunctionImpl(simpleKey);
		}
		// Children are name, '(', the arguments separated by commas, then ')'. So f(a,b) has 6
		// children and gives (6-0-2)/2 = 2 arguments at indices 2 and 4, while f() has 3 children
		// and gives 0.
		int count = (item.getChildCount() - offset - 2) / 2;
		Object[] args = new Object[count];
		for (int i = 0; i < count; ++i) {
			Item arg = item.getFactor(2 + (i << 1));
			// Control functions evaluate their arguments lazily, so an argument they do not need
			// is never evaluated and its slot stays null.
			if (identifier.isCtrl()) {
				// iif evaluates its condition and then only the chosen branch. For iif(true, x,
				// y), only x runs and args becomes {true, x, null}.
				if ("iif".equalsIgnoreCase(simpleKey)) {
					if (i == 0) {
						if (!exec(context, arg)) return false;
						cond = TypeConvertor.toBoolean(arg.getValue());
						args[i] = cond;
					} else if (cond == true) {
						if (i == 1) {
							if (!exec(context, arg)) return false;
							args[i] = arg.getValue();
						}
					} else {
						if (i == 2) {
							if (!exec(context, arg)) return false;
							args[i] = arg.getValue();
						}
					}
				} else {
					// Other control functions take condition/value pairs. Each even index is a
					// condition, and the following value runs only when that condition is true,
					// after which the loop stops. With (c0, v0, c1, v1), c0 false and c1 true, the
					// evaluated items are c0, c1 and v1.
					if (i % 2 == 0) {
						if (!exec(context, arg)) return false;
						cond = TypeConvertor.toBoolean(arg.getValue());
						args[i] = cond;
					} else {
						if (cond == true) {
							if (!exec(context, arg)) return false;
							args[i] = arg.getValue();
							break;
						}
					}
				}
			} else {
				// Ordinary functions evaluate every argument in order, left to right.
				if (!exec(context, arg)) return false;
				args[i] = arg.getValue();
			}
		}
		Object value = null;
		boolean isAsyncFunction = false;
		if (funImpl != null) {
			if (tableKey != null) {
				// The prefix names no resolvable object, so the environment handles the call
				// directly and without suspension.
				if (implCtx == null) {
					value = evalEnv.evalObject(context, tableKey, simpleKey, args);
				} else {
					isAsyncFunction = funImpl.isAsync();
					// The node is marked dispatched before eval. A rerun that reaches it while the
					// result is still pending then stops at the check above instead of calling a
					// second time.
					item.setDispatched(true);
					if (isAsyncFunction) {
						asyncItem = item;
					}
					// The executor itself is passed to the implementation, so an async
					// implementation can later call resume or terminate on it.
					value = funImpl.eval(simpleKey, implCtx, args, this);
				}
			} else {
				isAsyncFunction = funImpl.isAsync();
				item.setDispatched(true);
				if (isAsyncFunction) {
					asyncItem = item;
				}
				value = funImpl.eval(simpleKey, context, args, this);
			}
		} else {
	        IEvalContext paramCtx = implCtx;
	        if (implCtx == null) {
	            paramCtx = context;
	        }
			// With no implementation found, a macro is looked up next, using the object context
			// when there is one and the call context otherwise.
			Object func = ((IEvalEnv)evalEnv).checkMacro(paramCtx, tableKey, simpleKey);
			if (func != null) {
				// A macro call is always treated as async: the walk suspends and its result
				// arrives through resume.
				isAsyncFunction = true;
				item.setDispatched(true);
				asyncItem = item;
				value = ((IEvalEnv)evalEnv).evalMacro(paramCtx, scope, simpleKey, func, args, this);
			} else if (tableKey != null) {
				value = evalEnv.evalObject(context, tableKey, simpleKey, args);
			} else {
				// An unprefixed name with neither an implementation nor a macro raises
				// ParserException code 5, with the function name formatted into the message.
				throw new ParserException(
						5,
						SimpleStringFormat.format(
								StringTable.getString(null, "", "UnImplementedFunction"),
								new Object[] { simpleKey }));
			}
		}
		// For async calls, the value returned by eval is discarded and the node stays untouched.
		// resume later stores the real result and marks the node touched.
		if (isAsyncFunction) {
			return false;
		}
		item.setUntouched(false);
		item.setValue(value);
		return true;
	}

	private boolean execRule19(EC context, Item item) throws Throwable {
		// SingleExp -> Function
		if (item.isUntouched()) {
			return execFunction(context, item, 0);
		} else {
			return true;
		}
	}

	// Rules with this body carry no value of their own. Marking them touched only lets a rerun
	// skip them.
	private boolean execRule20(EC context, Item item) throws Throwable {
		item.setUntouched(false);
		return true;
	}

	private boolean execRule21(EC context, Item item) throws Throwable {
		item.setUntouched(false);
		return true;
	}

	private boolean execRule22(EC context, Item item) throws Throwable {
		item.setUntouched(false);
		return true;
	}

	private boolean execRule23(EC context, Item item) throws Throwable {
		item.setUntouched(false);
		return true;
	}

	private boolean execRule24(EC context, Item item) throws Throwable {
		item.setUntouched(false);
		return true;
	}

	private boolean execRule25(EC context, Item item) throws Throwable {
		// NameAss -> let identifier =CompareExp
		Item child1 = item.getFactor(1);
		Item child2 = item.getFactor(3);
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}
		
		// let writes only to the scope heap, which later Variable reads and assignments check
		// before the environment.
		scope.getHeap().addVariable(child1.getLexValue(), child2.getValue());
		item.setUntouched(false);
		return true;
	}

	private boolean execRule26(EC context, Item item) throws Throwable {
		// NameAss -> if ( StmtSingle ) ThenBlock
		Item child1 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		// A false condition leaves this node's value unset.
		if (TypeConvertor.toBoolean(child1.getValue())) {
			Item child2 = item.getFactor(5);
			if (child2.isUntouched() == true) {
				if (!exec(context, child2)) {
					return false;
				}
			}
			// The block's value is not copied while a return is pending, so the root keeps the
			// returned value.
			if (scope.getCtrlFlow() != 0) {
				item.setValue(child2.getValue());
			}
		}
		item.setUntouched(false);
		return true;

	}

	private boolean execRule27(EC context, Item item) throws Throwable {
		// NameAss -> if ( StmtSingle ) ThenBlock else ElseBlock
		Item child1 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (TypeConvertor.toBoolean(child1.getValue())) {
			Item child2 = item.getFactor(5);
			if (child2.isUntouched() == true) {
				if (!exec(context, child2)) {
					return false;
				}
			}
			item.setValue(child2.getValue());
		} else {
			// The else-block sits at index 9 in this form of the rule.
			Item child3 = item.getFactor(9);
			if (child3.isUntouched() == true) {
				if (!exec(context, child3)) {
					return false;
				}
			}
			item.setValue(child3.getValue());
		}
		item.setUntouched(false);
		return true;

	}

	private boolean execRule28(EC context, Item item) throws Throwable {
		// NameAss -> if ( StmtSingle ) ThenBlock L_Value
		Item child1 = item.getFactor(2);
		if (child1.isUntouched() == true) {
			if (!exec(context, child1)) {
				return false;
			}
		}
		if (TypeConvertor.toBoolean(child1.getValue())) {
			Item child2 = item.getFactor(5);
			if (child2.isUntouched() == true) {
				if (!exec(context, child2)) {
					return false;
				}
			}
			if (scope.getCtrlFlow() != 0) {
				item.setValue(child2.getValue());
			}
		}
		item.setUntouched(false);

		return true;
	}

	private boolean execRule29(EC context, Item item) throws Throwable {
		item.setUntouched(false);
		return true;
	}

	private boolean execRule30(EC context, Item item) throws Throwable {
		// loop: runs the body while the condition holds, re-evaluating it after each pass
		Item cond = item.getFactor(2), code = item.getFactor(5);
		// The condition is passed to exec directly, not behind an untouched check, so it is
		// evaluated again before every pass.
		if (!exec(context, cond)) {
			return false;
		}
		while (TypeConvertor.toBoolean(cond.getValue())) {
			if (!exec(context, code)) {
				return false;
			}
			// A break or return inside the body ends the loop.
			if (scope.getCtrlFlow() != -1) {
				break;
			}
			if (!exec(context, cond)) {
				return false;
			}
		}
		// A break is consumed here and reset to -1 so the statements after the loop still run. A
		// pending return (0) stays set and unwinds further.
		if (scope.getCtrlFlow() == 1) {
			scope.setCtrlFlow(-1);
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule31(EC context, Item item) throws Throwable {
		// AssExp -> Variable =CompareExp
		Item child1 = item.getFactor(0);
		Item child2 = item.getFactor(2);
		String tableKey, fieldKey;
		Item child3 = child1.getFactor(0);
		tableKey = child3.getObj();
		// A first factor whose rule-factor id is 15 gives the field name directly from its lexeme.
		// Otherwise the variable node is evaluated and its value, converted to a string, is used
		// as the name.
		if (child3.getRuleFactor().id == 15) {
			fieldKey = child3.getLexValue();
		} else {
			exec(context, child1);
			fieldKey = TypeConvertor.toString(child1.getValue());
		}
		if (child2.isUntouched() == true) {
			if (!exec(context, child2)) {
				return false;
			}
		}

		Heap heap = scope.getHeap();
		// An existing heap variable is updated in place. Any other name is written to the
		// environment, so plain assignment never creates a heap variable; only let does.
		if (heap.containVariable(fieldKey)) {
			heap.addVariable(fieldKey, child2.getValue());
		} else {
			evalEnv.setValue(context, scope, tableKey, fieldKey, child2.getValue());
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule32(EC context, Item item) throws Throwable {
		// L_Value -> 'return' StmtSingle ;
		Item child = item.getFactor(1);
		if (child.isUntouched() == true) {
			if (!exec(context, child)) {
				return false;
			}
		}
		// The result is written to the root, so it survives while the enclosing nodes unwind
		// without copying values.
		syntaxTree.getRoot().setValue(child.getValue());
		// Setting 0 makes every enclosing list and loop stop. The guards in the statement-list and
		// if rules then skip setValue, so the root value is not overwritten.
		scope.setCtrlFlow(0);
		item.setUntouched(false);
		return true;
	}

	private boolean execRule33(EC context, Item item) throws Throwable {
		// L_Value -> 'break' ;
		scope.setCtrlFlow(1);
		item.setUntouched(false);
		return true;
	}
	
	private boolean execRule34(EC context, Item item) throws Throwable {
		// iterates the named object loop, running the block wherever the filter holds
		Item variableItem = item.getFactor(0), cond = item.getFactor(1), ifBlock = item.getFactor(3), block = item.getFactor(6);
		// The range expression is evaluated once, before iteration, and its value is passed to the
		// environment along with the loop's name and 0 to obtain the loop.
		exec(context, cond);
		String tableKey = variableItem.getLexValue();
		Object rangeValue = cond.getValue();
		IObjectLoop loop = evalEnv.getLoop(context, tableKey, 0, rangeValue);
		while (loop.hasNext()) {
			// The loop is advanced before the filter, so the filter and the block see the current
			// element.
			loop.next();
			exec(context, ifBlock);
			if (TypeConvertor.toBoolean(ifBlock.getValue())) {
				exec(context, block);
			}
			
			// A break or return ends iteration early, the same way it does in the while loop.
			if (scope.getCtrlFlow() != -1) {
				break;
			}
		}
		// clean runs once the loop exits, whether by exhaustion, break or return.
		loop.clean();
		if (scope.getCtrlFlow() == 1) {
			scope.setCtrlFlow(-1);
		}
		item.setUntouched(false);
		return true;
	}

	private boolean execRule35(EC context, Item item) throws Throwable {
		Item child1 = item.getFactor(0);
		// The child's value is copied without being evaluated again.
		item.setValue(child1.getValue());
		item.setUntouched(false);
		return true;
	}

	@Override
	public void resume(Object value) {
		// The async result is stored in the waiting node, and the node is marked touched so that
		// rule 19 accepts the cached value when the rerun reaches it.
		asyncItem.setValue(value);
		asyncItem.setUntouched(false);
		try {
			// Reruns the whole tree from the root; finished subtrees are skipped because they are
			// already touched.
			exec(cacheContext);
		} catch (Throwable e) {
			// Any failure during the rerun is printed, then reported through terminate together
			// with the resumed value.
			e.printStackTrace();
			terminate(value, e);
			return;
		}
	}

	@Override
	public void terminate(Object value, Throwable e) {
		// The cached context is cleared, so a later resume would rerun with a null context.
		cacheContext = null;
		if (listener != null) {
			listener.failed(value, e);
		}
	}

	public final IAsyncListener getListener() {
		return listener;
	}
}
