/*
 * Evaluates a parsed SQL condition tree from its literal constants alone and returns true or
 * false, or null when the outcome depends on something the expression itself does not fix, such as
 * a column, a JDBC parameter, a function call or NULL. The class is a visitor: each visit method
 * that returns normally pushes exactly one value onto stackValues, and calcExpression calls accept
 * and then pops that value, so nested operands are evaluated recursively, left operand first. The
 * private ANY_RESULT sentinel marks an unknown value. Arithmetic and comparisons turn any unknown
 * operand into an unknown result, while AND and OR apply three-valued rules that can still decide
 * true or false. Subqueries, ANY/ALL comparisons, MATCHES and bitwise operators throw
 * RuntimeException instead of yielding unknown. The stack is instance state, so concurrent execute
 * calls on one instance would interleave their values.
 */
package com.vellelia.yes.mid.mysqls.route.service.eval;

import com.vellelia.yes.mid.mysqls.result.util.TypeUtils;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.Stack;

import net.dallatro.jsqlparser.expression.AllComparisonExpression;
import net.dallatro.jsqlparser.expression.AnyComparisonExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.DateValue;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.InverseExpression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.NullValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.TimeValue;
import net.dallatro.jsqlparser.expression.TimestampValue;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseAnd;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseOr;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseXor;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Concat;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Modulo;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExistsExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.LikeExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Matches;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * 对Where表达式中的常量的运算执行运算结果返回true或false
 * 如果不能判断则返回null
 */
public class ConstConditionExecutor implements ExpressionVisitor {

	/**
	 * Sentinel for an undeterminable value; it is always compared by identity, so no literal,
	 * number or string can be mistaken for it.
	 */
	private final static Object ANY_RESULT = new Object();
	
	/**
	 * Carries each result from a visit method back to the calcExpression call that triggered it;
	 * after every execute that returns normally it is empty again.
	 */
	private final Stack<Object> stackValues = new Stack<Object>();

	/**
	 * Maps the internal result to the public one: the sentinel becomes null, and any other value
	 * goes through TypeConvertor.toBoolean, so "1 = 1" yields true and "a = 1" yields null.
	 */
	public Boolean execute(Expression expression) {	
		Object result = calcExpression(expression);
		if(result == ANY_RESULT) {
			return null;
		}
		return TypeConvertor.toBoolean(result);
	}

	/**
	 * A missing operand counts as unknown rather than failing; otherwise accept must leave exactly
	 * one pushed value for the pop to take.
	 */
	private Object calcExpression(Expression expression) {
		if (expression == null) {
			return ANY_RESULT;
		}
		expression.accept(this);
		return stackValues.pop();
	}

	/**
	 * Function calls are never evaluated, so even calls on constants count as unknown.
	 */
	public void visit(Function function) {
		stackValues.push(ANY_RESULT);
	}

	/**
	 * A NULL literal is unknown, so "1 = NULL" makes execute return null rather than false.
	 */
	public void visit(NullValue nullValue) {
		stackValues.push(ANY_RESULT);
	}

	public void visit(InverseExpression expression) {
		// Only Long, Integer and Double operands are negated; anything else, including BigDecimal
		// results of decimal arithmetic, strings and unknown values, becomes unknown, so a Long
		// sum of 1 + 2 in parentheses negates to -3 while a BigDecimal sum turns unknown.
		Object value = calcExpression(expression.getExpression());
		if (value instanceof Long) {
			stackValues.push(-1l * (Long) value);
		}
		else if (value instanceof Integer) {
			stackValues.push(-1 * (Integer) value);
		}
		else if (value instanceof Double) {
			stackValues.push(-1d * (Double) value);
		} else {
			stackValues.push(ANY_RESULT);
		}
	}

	public void visit(JdbcParameter jdbcParameter) {
		stackValues.push(ANY_RESULT);
	}

	/**
	 * Literals push their parsed values unchanged; later comparisons rely on TypeConvertor.compare
	 * to relate them across types.
	 */
	public void visit(DoubleValue doubleValue) {
		stackValues.push(doubleValue.getValue());
	}

	public void visit(LongValue longValue) {
		stackValues.push(longValue.getValue());
	}

	/**
	 * Date, time and timestamp literals are pushed as the objects their getValue returns, so how
	 * they compare with strings or numbers depends on TypeConvertor.compare.
	 */
	public void visit(DateValue dateValue) {
		stackValues.push(dateValue.getValue());
	}

	public void visit(TimeValue timeValue) {
		stackValues.push(timeValue.getValue());
	}

	public void visit(TimestampValue timestampValue) {
		stackValues.push(timestampValue.getValue());
	}

	//TODO 是否需要判断 表达式前面的正负号，这里直接去除了
	public void visit(Parenthesis parenthesis) {
		// The inner result passes through as is, because grouping is already fixed by the tree
		// shape.
		Object result = calcExpression(parenthesis.getExpression());
		stackValues.push(result);
	}

	public void visit(StringValue stringValue) {
		stackValues.push(stringValue.getValue());
	}

	//加法运算 ， 可进行字符运算和数字运算
	public void visit(Addition addition) {
		// Both operands are evaluated before any check, so an unsupported node on either side
		// throws even if the other side is unknown.
		Object result1 = calcExpression(addition.getLeftExpression());
		Object result2 = calcExpression(addition.getRightExpression());
		
		// An unknown or null operand is caught before getCompatibleType, so the sentinel never
		// reaches the type conversions.
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
			return;
		}
		// The compatible type code picks the operation: the integer code adds as Long, the string
		// code concatenates, the decimal code adds as BigDecimal, and any other code throws.
		int dataType = TypeUtils.getCompatibleType(result1, result2);
		switch(dataType) {
			case 1:{ // 整数
				Long l1 = TypeConvertor.toLong(result1);
				Long l2 = TypeConvertor.toLong(result2);
				// Long addition wraps silently on overflow.
				stackValues.push(l1 + l2);
				return;
			}
			case 2:{ // 字符串
				String s1 = TypeConvertor.toString(result1);
				String s2 = TypeConvertor.toString(result2);
				stackValues.push(s1 + s2);
				return;
			}
			case 4:{ // 小数
				BigDecimal d1 = TypeConvertor.toBigDecimal(result1);
				BigDecimal d2 = TypeConvertor.toBigDecimal(result2);
				stackValues.push(d1.add(d2));
				return;
			}
			default:{
				throw new RuntimeException("Unsupport Expression:" + addition.toString());
			}
		}
	}

	public void visit(Subtraction subtraction) {
		// Unlike addition there is no string case, so string-compatible operands throw here.
		Object result1 = calcExpression(subtraction.getLeftExpression());
		Object result2 = calcExpression(subtraction.getRightExpression());
		
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
			return;
		}
		int dataType = TypeUtils.getCompatibleType(result1, result2);
		switch(dataType) {
			case 1:{ // 整数
				Long l1 = TypeConvertor.toLong(result1);
				Long l2 = TypeConvertor.toLong(result2);
				stackValues.push(l1 - l2);
				return;
			}
			case 4:{ // 小数
				BigDecimal d1 = TypeConvertor.toBigDecimal(result1);
				BigDecimal d2 = TypeConvertor.toBigDecimal(result2);
				stackValues.push(d1.subtract(d2));
				return;
			}
			default:{
				throw new RuntimeException("Unsupport Expression:" + subtraction.toString());
			}
		}
	}

	public void visit(Multiplication multiplication) {
		// Same scheme as subtraction: a Long product for the integer code, BigDecimal for the
		// decimal code, and an exception otherwise; Long products wrap on overflow.
		Object result1 = calcExpression(multiplication.getLeftExpression());
		Object result2 = calcExpression(multiplication.getRightExpression());
		
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
			return;
		}
		int dataType = TypeUtils.getCompatibleType(result1, result2);
		switch(dataType) {
			case 1:{ // 整数
				Long l1 = TypeConvertor.toLong(result1);
				Long l2 = TypeConvertor.toLong(result2);
				stackValues.push(l1 * l2);
				return;
			}
			case 4:{ // 小数
				BigDecimal d1 = TypeConvertor.toBigDecimal(result1);
				BigDecimal d2 = TypeConvertor.toBigDecimal(result2);
				stackValues.push(d1.multiply(d2));
				return;
			}
			default:{
				throw new RuntimeException("Unsupport Expression:" + multiplication.toString());
			}
		}
	}

	public void visit(Division division) {
		Object result1 = calcExpression(division.getLeftExpression());
		Object result2 = calcExpression(division.getRightExpression());
		
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
			return;
		}
		// Division skips the type switch. Both sides become BigDecimal and the quotient keeps 10
		// decimal places with ROUND_HALF_DOWN, so 1 / 3 gives 0.3333333333 and 6 / 3 gives
		// 2.0000000000. A zero divisor makes BigDecimal.divide throw ArithmeticException.
		BigDecimal d1 = TypeConvertor.toBigDecimal(result1);
		BigDecimal d2 = TypeConvertor.toBigDecimal(result2);
		stackValues.push(d1.divide(d2, 10,BigDecimal.ROUND_HALF_DOWN));
	}

	public void visit(AndExpression andExpression) {
		// Both sides are always evaluated, with no short-circuit, so an exception on the right
		// propagates even when the left is false.
		Object result1 = calcExpression(andExpression.getLeftExpression());
		Object result2 = calcExpression(andExpression.getRightExpression());
		
		Object result = null;
		// Three-valued AND: unknown with true stays unknown because the unknown side decides,
		// while unknown with false is false either way.
		if(result1 == ANY_RESULT && result2 == ANY_RESULT) {
			/*
			 * a = 1 and b = 2
			 */
			result = ANY_RESULT;
		} else if(result1 == ANY_RESULT) {
			/*
			 * a = 1 and false
			 */
			result = TypeConvertor.toBoolean(result2)?ANY_RESULT:false;
		} else if(result2 == ANY_RESULT) {
			/*
			 * false and b = 1
			 */
			result = TypeConvertor.toBoolean(result1)?ANY_RESULT:false;
		} else {
			result = TypeConvertor.toBoolean(result1) && TypeConvertor.toBoolean(result2);
		}
		stackValues.push(result); 
	}

	public void visit(OrExpression orExpression) {
		// Three-valued OR mirrors AND: unknown with true is true, and unknown with false stays
		// unknown.
		Object result1 = calcExpression(orExpression.getLeftExpression());
		Object result2 = calcExpression(orExpression.getRightExpression());
		
		Object result = null;
		if(result1 == ANY_RESULT && result2 == ANY_RESULT) {
			/*
			 * a = 1 or b = 2
			 */
			result = ANY_RESULT;
		} else if(result1 == ANY_RESULT) {
			/*
			 * a = 1 or true
			 */
			result = TypeConvertor.toBoolean(result2)?true:ANY_RESULT;
		} else if(result2 == ANY_RESULT) {
			/*
			 * true or b = 1
			 */
			result = TypeConvertor.toBoolean(result1)?true:ANY_RESULT;
		} else {
			result = TypeConvertor.toBoolean(result1) || TypeConvertor.toBoolean(result2);
		}
		stackValues.push(result); 
	}

	public void visit(Between between) {
		// Bounds are inclusive: for 5 BETWEEN 1 AND 5, compare(5,1) >= 0 and compare(5,5) <= 0, so
		// the result is true; if any of the three values is unknown, the result is unknown.
		Object value = calcExpression(between.getLeftExpression());
		Object start = calcExpression(between.getBetweenExpressionStart());
		Object end = calcExpression(between.getBetweenExpressionEnd());
		if(containsUnknowValue(value, start, end)) {
			stackValues.push(ANY_RESULT);
		} else {
			stackValues.push(TypeConvertor.compare(value, start) >= 0
				&& TypeConvertor.compare(value, end) <= 0);
		}
	}

	/**
	 * This and the other comparison visitors share one pattern: evaluate both sides, return
	 * unknown if either is unknown, and otherwise test the sign of TypeConvertor.compare, so
	 * equality means compare returns 0 rather than that the objects are equal.
	 */
	public void visit(EqualsTo equalsTo) {
		Object result1 = calcExpression(equalsTo.getLeftExpression());
		Object result2 = calcExpression(equalsTo.getRightExpression());
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
		} else {
			stackValues.push(TypeConvertor.compare(result1, result2) == 0);
		}
	}

	public void visit(GreaterThan greaterThan) {
		Object result1 = calcExpression(greaterThan.getLeftExpression());
		Object result2 = calcExpression(greaterThan.getRightExpression());
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
		} else {
			stackValues.push(TypeConvertor.compare(result1, result2) > 0);
		}
	}

	public void visit(GreaterThanEquals greaterThanEquals) {
		Object result1 = calcExpression(greaterThanEquals.getLeftExpression());
		Object result2 = calcExpression(greaterThanEquals.getRightExpression());
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
		} else {
			stackValues.push(TypeConvertor.compare(result1, result2) >= 0);
		}
	}

	public void visit(InExpression inExpression) {
		// An unknown tested value makes the result unknown; the list items are evaluated and
		// compared one by one, and unknown items are skipped.
		Object value = calcExpression(inExpression.getLeftExpression());
		if(containsUnknowValue(value)) {
			stackValues.push(ANY_RESULT);
		} else {
			// With 2 IN (1, a, 2), the 1 misses, a is skipped as unknown and 2 matches, giving
			// true; with 3 IN (1, a), nothing matches and an unknown item was seen, giving
			// unknown.
			Object[] inValues = calcExpressionListResults((ExpressionList)inExpression.getItemsList());
			boolean hasUnknown = false;
			for(Object invalue : inValues) {
				if(containsUnknowValue(invalue)) {
					hasUnknown = true;
				} else if(TypeConvertor.compare(value, invalue) == 0) {
					// A match decides at once even if unknown items came before it: IN yields true
					// and NOT IN yields false.
					stackValues.push(!inExpression.isNot());
					return;
				}
			}
			// No match: unknown if any item was unknown, otherwise IN gives false and NOT IN gives
			// true; an empty list gives this result too.
			stackValues.push(hasUnknown ? ANY_RESULT : (Object) inExpression.isNot());
		}
	}

	/**
	 * Row-value IN lists are not evaluated.
	 */
	public void visit(MultiInExpression inExpression) {
		stackValues.push(ANY_RESULT);
	}

	//is [not] null 肯定不是常量
	public void visit(IsNullExpression isNullExpression) {
		stackValues.push(ANY_RESULT);
	}

	/**
	 * LIKE patterns are not matched, so any LIKE is unknown.
	 */
	public void visit(LikeExpression likeExpression) {
		stackValues.push(ANY_RESULT);
	}

	public void visit(MinorThan minorThan) {
		// Strictly less means compare must be negative; MinorThanEquals below also accepts zero.
		Object result1 = calcExpression(minorThan.getLeftExpression());
		Object result2 = calcExpression(minorThan.getRightExpression());
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
		} else {
			stackValues.push(TypeConvertor.compare(result1, result2) < 0);
		}
	}

	public void visit(MinorThanEquals minorThanEquals) {
		Object result1 = calcExpression(minorThanEquals.getLeftExpression());
		Object result2 = calcExpression(minorThanEquals.getRightExpression());
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
		} else {
			stackValues.push(TypeConvertor.compare(result1, result2) <= 0);
		}
	}

	public void visit(NotEqualsTo notEqualsTo) {
		Object result1 = calcExpression(notEqualsTo.getLeftExpression());
		Object result2 = calcExpression(notEqualsTo.getRightExpression());
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
		} else {
			stackValues.push(TypeConvertor.compare(result1, result2) != 0);
		}
	}

	
	/**
	 * Column values are not available here, which is the usual reason a condition ends as unknown.
	 */
	public void visit(Column tableColumn) {
		stackValues.push(ANY_RESULT);
	}

	public void visit(SubSelect subSelect) {
		// A subquery throws rather than yielding unknown, so callers must expect RuntimeException
		// for conditions that contain one.
		throw new RuntimeException("Unsupport Expression:" + subSelect.toString());
	}

	public void visit(CaseExpression caseExpression) {
		// CASE and its WHEN clauses are not evaluated.
		stackValues.push(ANY_RESULT);
	}

	public void visit(WhenClause whenClause) {
		stackValues.push(ANY_RESULT);
	}

	public void visit(ExistsExpression existsExpression) {
		// EXISTS depends on a subquery result, so it is unknown here.
		stackValues.push(ANY_RESULT);
	}

	public void visit(AllComparisonExpression allComparisonExpression) {
		throw new RuntimeException("Unsupport Expression:" + allComparisonExpression.toString());
	}

	public void visit(AnyComparisonExpression anyComparisonExpression) {
		throw new RuntimeException("Unsupport Expression:" + anyComparisonExpression.toString());
	}

	public void visit(Concat concat) {
		Object result1 = calcExpression(concat.getLeftExpression());
		Object result2 = calcExpression(concat.getRightExpression());
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
			return;
		}
		
		// Concatenation accepts only string-compatible code 2; numeric operands throw rather than
		// being joined.
		int dataType = TypeUtils.getCompatibleType(result1, result2);
		if(dataType == 2) { // 字符串
			String s1 = TypeConvertor.toString(result1);
			String s2 = TypeConvertor.toString(result2);
			stackValues.push((s1 + s2));
			return;
		}
		throw new RuntimeException("Unsupport Expression:" + concat.toString());
	}

	//matches 一般用于oracle,非常规SQL
	public void visit(Matches matches) {
		// Unlike LIKE, which is unknown, MATCHES ends evaluation with an exception.
		throw new RuntimeException("Unsupport Expression:" + matches.toString());
	}

	public void visit(BitwiseAnd bitwiseAnd) {
		// Bitwise operators are rejected even when both operands are constants.
		throw new RuntimeException("Unsupport Expression:" + bitwiseAnd.toString());
	}

	public void visit(BitwiseOr bitwiseOr) {
		throw new RuntimeException("Unsupport Expression:" + bitwiseOr.toString());
	}

	public void visit(BitwiseXor bitwiseXor) {
		throw new RuntimeException("Unsupport Expression:" + bitwiseXor.toString());
	}
	
	public void visit(Modulo modulo) {
		Object result1 = calcExpression(modulo.getLeftExpression());
		Object result2 = calcExpression(modulo.getRightExpression());
		if(containsUnknowValue(result1, result2)) {
			stackValues.push(ANY_RESULT);
			return;
		}
		
		// Integer modulo uses Java %, whose sign follows the left operand, so -7 % 3 gives -1; a
		// zero divisor throws ArithmeticException in both the Long and BigDecimal branches.
		int dataType = TypeUtils.getCompatibleType(result1, result2);
		switch(dataType) {
			case 1:{ // 整数
				Long l1 = TypeConvertor.toLong(result1);
				Long l2 = TypeConvertor.toLong(result2);
				stackValues.push(l1 % l2);
				return;
			}
			case 4:{ // 小数
				BigDecimal d1 = TypeConvertor.toBigDecimal(result1);
				BigDecimal d2 = TypeConvertor.toBigDecimal(result2);
				stackValues.push(d1.remainder(d2));
				return;
			}
			default:{
				throw new RuntimeException("Unsupport Expression:" + modulo.toString());
			}
		}
	}
	
	private Object[] calcExpressionListResults(ExpressionList expList) {
		// A missing list or expression collection yields an empty array, which makes IN false and
		// NOT IN true.
		if(expList == null || expList.getExpressions() == null) {
			return new Object[0];
		}
		int index =0;
		Expression paraExp = null;
		Object[] results = new Object[expList.getExpressions().size()];
		// Items are evaluated in list order, and index keeps each result at its item's position.
		for(Object obj : expList.getExpressions()) {
			paraExp = (Expression)obj;
			results[index] = calcExpression(paraExp);
			index++;
		}
		return results;
	}
	/**
	 * 判断是否包含无法确定的值（未知结果或空值）
	 */
	private boolean containsUnknowValue(Object...values) {
		// Checks go by identity or type only, so values such as 0, false or an empty string count
		// as known, and a call with no arguments returns false.
		for(Object value : values) {
			if(value == ANY_RESULT 
					|| value == null
					|| value instanceof NullValue) {
				return true;
			}
		}
		return false;
	}
}
