/*
 * Evaluates a parsed SQL expression by visiting its tree. Each visit method computes its children
 * through calcExpression, which calls accept and pops the one value that visit left on the shared
 * stack, then pushes its own result. Row values, parameters and group rows come only from the
 * ISQLEvalContext given at construction; each aggregate builds a second visitor over a
 * DetailEvalContext. Subqueries, EXISTS, ANY/ALL, MATCHES and a lone WHEN clause throw a
 * RuntimeException naming the expression, and SQLExceptions from the context or functions are
 * wrapped in RuntimeException.
 */
package com.vellelia.yes.mid.mysqls.result.eval;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.result.eval.context.DetailEvalContext;
import com.vellelia.yes.mid.mysqls.result.eval.context.ISQLEvalContext;
import com.vellelia.yes.mid.mysqls.result.function.ISqlFunction;
import com.vellelia.yes.mid.mysqls.result.function.JSqlFunctions;
import com.vellelia.yes.mid.mysqls.result.function.util.MathUtils;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

import net.dallatro.jsqlparser.expression.AllComparisonExpression;
import net.dallatro.jsqlparser.expression.AnyComparisonExpression;
import net.dallatro.jsqlparser.expression.BinaryExpression;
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
 * 在结果集的当前行上计算表达式的值：列取自上下文的当前行，"?"取自上下文的参数，
 * 聚合函数(sum/max/min/count/avg/group_concat)在上下文当前分组的明细行上计算，其余函数由JSqlFunctions提供。
 * 与SQL相同，NULL参与的运算和比较结果为NULL（未知），AND/OR按三值逻辑计算。
 */
public class ExpressionExecuteVisitor implements ExpressionVisitor {

	/**
	 * Supplies the current row's column values, the parameters and the current group's detail
	 * rows; it is fixed at construction.
	 */
	private ISQLEvalContext context;

	/**
	 * Each visit pushes exactly one value, and calcExpression pops it.
	 */
	private final Stack<Object> stackValues = new Stack<Object>();

	public ExpressionExecuteVisitor(ISQLEvalContext context) {
		this.context = context;
	}

	/**
	 * A null expression returns null without touching the stack, so an absent ELSE or operand
	 * counts as SQL NULL.
	 */
	public Object calcExpression(Expression expression) {
		if (expression == null) {
			return null;
		}
		expression.accept(this);
		return stackValues.pop();
	}

	/**
	 * Returns the exception instead of throwing it, so each caller writes throw unsupport(...) and
	 * the compiler sees that branch end.
	 */
	private static RuntimeException unsupport(Expression expression) {
		return new RuntimeException("Unsupport Expression:" + expression.toString());
	}

	@Override
	public void visit(NullValue nullValue) {
		stackValues.push(null);
	}

	@Override
	public void visit(Function function) {
		String name = function.getName();
		List<Expression> paras = getExpressions(function.getParameters());
		// Aggregate names are matched without regard to case and passed on lowercased, and
		// calcGroupFunction compares that name with equals. The arguments are not evaluated on
		// this row, because they have to be read on each detail row.
		if (isGroupFunction(name)) {
			stackValues.push(calcGroupFunction(function, name.toLowerCase(), paras));
			return;
		}
		// Any other function is looked up by name. Its arguments are evaluated left to right on
		// the current row before the call, and the function also receives the context.
		ISqlFunction sqlFunction = JSqlFunctions.getInstance().getFunction(name);
		if (sqlFunction == null) {
			throw unsupport(function);
		}
		Object[] values = new Object[paras.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = calcExpression(paras.get(i));
		}
		try {
			stackValues.push(sqlFunction.eval(values, context));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean isGroupFunction(String name) {
		return JSqlFunctions.STR_FUN_SUM.equalsIgnoreCase(name) || JSqlFunctions.STR_FUN_MAX.equalsIgnoreCase(name)
				|| JSqlFunctions.STR_FUN_MIN.equalsIgnoreCase(name) || JSqlFunctions.STR_FUN_COUNT.equalsIgnoreCase(name)
				|| JSqlFunctions.STR_FUN_AVG.equalsIgnoreCase(name) || JSqlFunctions.STR_FUN_GROUP_CONCAT.equalsIgnoreCase(name);
	}

	/**
	 * Evaluates the argument on every detail row of the current group through a context of its
	 * own, so the row this visitor's context stands on is not moved. NULL values are skipped, as
	 * in SQL; count(*) counts every row.
	 */
	private Object calcGroupFunction(Function function, String name, List<Expression> paras) {
		List<ResultSetAndPos> details;
		try {
			details = context.getCurGroupDetails();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// A null detail list is treated as an empty group.
		if (details == null) {
			details = Collections.emptyList();
		}
		// This returns before paras is checked, so count(*) needs no argument and gives 0 on an
		// empty group.
		if (function.isAllColumns()) {
			return Long.valueOf(details.size());
		}
		// Only paras.get(0) is evaluated below.
		if (paras.isEmpty()) {
			throw unsupport(function);
		}
		// Exactly one of these two is non-null. The list keeps duplicates; the LinkedHashSet used
		// for DISTINCT keeps first-seen order and drops values that are equal by equals, so Long 1
		// and BigDecimal 1 both stay.
		List<Object> values = function.isDistinct() ? null : new ArrayList<Object>();
		LinkedHashSet<Object> distinctValues = function.isDistinct() ? new LinkedHashSet<Object>() : null;
		if (!details.isEmpty()) {
			Parameters parameters = context.getParameters();
			// One detail context and one visitor are reused for every detail row; setResultSetPos
			// moves the context to each row in turn.
			DetailEvalContext detailContext = new DetailEvalContext(details.get(0).resultSet, parameters);
			ExpressionExecuteVisitor detailVisitor = new ExpressionExecuteVisitor(detailContext);
			for (ResultSetAndPos detail : details) {
				detailContext.setResultSetPos(detail);
				Object value = detailVisitor.calcExpression(paras.get(0));
				if (value != null) {
					if (values != null) {
						values.add(value);
					} else {
						distinctValues.add(value);
					}
				}
			}
		}
		Iterable<Object> items = values != null ? values : distinctValues;
		int count = values != null ? values.size() : distinctValues.size();
		// Count leaves out NULLs: over the values 3, NULL, 3, count(x) gives 2 and count(distinct
		// x) gives 1.
		if (JSqlFunctions.STR_FUN_COUNT.equals(name)) {
			return Long.valueOf(count);
		}
		// An empty or all-NULL group gives NULL for sum, max, min, avg and group_concat, where
		// count gives 0.
		if (count == 0) {
			return null;
		}
		Object result = null;
		// Values are joined with a comma and no space, in detail order. Over a, b, a this gives
		// "a,b,a", or "a,b" with DISTINCT.
		if (JSqlFunctions.STR_FUN_GROUP_CONCAT.equals(name)) {
			StringBuilder sb = new StringBuilder();
			for (Object value : items) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(TypeConvertor.toString(value));
			}
			return sb.toString();
		}
		// result starts as null, so MathUtils receives null as the running value on the first
		// step; avg also runs through the sum branch.
		for (Object value : items) {
			if (JSqlFunctions.STR_FUN_MAX.equals(name)) {
				result = MathUtils.max(result, value);
			} else if (JSqlFunctions.STR_FUN_MIN.equals(name)) {
				result = MathUtils.min(result, value);
			} else {
				result = MathUtils.sum(result, value);
			}
		}
		// Divides by the non-null count through divide. A sum of 10 over 3 values gives
		// 3.3333333333.
		if (JSqlFunctions.STR_FUN_AVG.equals(name)) {
			result = divide(result, Long.valueOf(count));
		}
		return result;
	}

	@Override
	public void visit(InverseExpression inverseExpression) {
		// A whole number stays long through TypeConvertor.toLong; any other value goes through
		// BigDecimal, and a value that is neither a Number nor a String throws.
		Object value = calcExpression(inverseExpression.getExpression());
		if (value == null) {
			stackValues.push(null);
		} else if (isIntegral(value)) {
			stackValues.push(-TypeConvertor.toLong(value));
		} else {
			stackValues.push(toDecimal(value, inverseExpression).negate());
		}
	}

	@Override
	public void visit(JdbcParameter jdbcParameter) {
		// The same numbering as the route convertors: the position stored by the caller wins over
		// the parser's number.
		int index = jdbcParameter.getIndexInSql() < 0 ? jdbcParameter.getIndex() : jdbcParameter.getIndexInSql() + 1;
		// Parameters are numbered from 1. An index of 0 or one past getCount throws, with the
		// index in the message. For example, getIndexInSql 2 gives index 3.
		Parameters parameters = context.getParameters();
		if (parameters == null || index < 1 || index > parameters.getCount()) {
			throw new RuntimeException("表达式计算缺少参数值，参数序号：" + index);
		}
		stackValues.push(parameters.getValue(index));
	}

	@Override
	public void visit(DoubleValue doubleValue) {
		stackValues.push(doubleValue.getValue());
	}

	@Override
	public void visit(LongValue longValue) {
		stackValues.push(longValue.getValue());
	}

	@Override
	public void visit(DateValue dateValue) {
		stackValues.push(dateValue.getValue());
	}

	@Override
	public void visit(TimeValue timeValue) {
		stackValues.push(timeValue.getValue());
	}

	@Override
	public void visit(TimestampValue timestampValue) {
		stackValues.push(timestampValue.getValue());
	}

	@Override
	public void visit(Parenthesis parenthesis) {
		Object value = calcExpression(parenthesis.getExpression());
		// A NOT on the parenthesis uses three-valued not, so NULL stays NULL.
		stackValues.push(parenthesis.isNot() ? not(value) : value);
	}

	@Override
	public void visit(StringValue stringValue) {
		stackValues.push(stringValue.getValue());
	}

	/**
	 * A text operand makes + a concatenation, as in the constant evaluator of the route service.
	 */
	@Override
	public void visit(Addition addition) {
		stackValues.push(calcArithmetic(addition, '+'));
	}

	@Override
	public void visit(Division division) {
		stackValues.push(calcArithmetic(division, '/'));
	}

	@Override
	public void visit(Multiplication multiplication) {
		stackValues.push(calcArithmetic(multiplication, '*'));
	}

	@Override
	public void visit(Subtraction subtraction) {
		stackValues.push(calcArithmetic(subtraction, '-'));
	}

	@Override
	public void visit(Modulo modulo) {
		stackValues.push(calcArithmetic(modulo, '%'));
	}

	/**
	 * Integers stay Long except in a division; any other number is worked as BigDecimal; the
	 * bitwise operators work on whole numbers. A zero divisor gives NULL, as MySQL does.
	 */
	private Object calcArithmetic(BinaryExpression expression, char operator) {
		// Both operands are evaluated before the null check, so a NULL on the left still evaluates
		// the right side, along with any error it throws.
		Object value1 = calcExpression(expression.getLeftExpression());
		Object value2 = calcExpression(expression.getRightExpression());
		if (value1 == null || value2 == null) {
			return null;
		}
		// Only + with a String operand concatenates: 'a' + 1 gives "a1". Other operators pass text
		// through toDecimal instead.
		if (operator == '+' && (value1 instanceof String || value2 instanceof String)) {
			return TypeConvertor.toString(value1) + TypeConvertor.toString(value2);
		}
		if (operator == '/') {
			// Division always goes through BigDecimal, even for two integers: 7 / 2 gives
			// 3.5000000000, and 1 / 0 gives NULL.
			return divide(toDecimal(value1, expression), toDecimal(value2, expression));
		}
		if (operator == '&' || operator == '|' || operator == '^') {
			// Decimal operands are cut toward zero by longValue before the bit operation, so 5.7 &
			// 3 becomes 5 & 3 = 1.
			long l1 = toDecimal(value1, expression).longValue();
			long l2 = toDecimal(value2, expression).longValue();
			return operator == '&' ? l1 & l2 : operator == '|' ? l1 | l2 : l1 ^ l2;
		}
		// With two whole numbers, +, - and * use long arithmetic, which wraps on overflow as Java
		// does.
		if (isIntegral(value1) && isIntegral(value2)) {
			long l1 = TypeConvertor.toLong(value1);
			long l2 = TypeConvertor.toLong(value2);
			switch (operator) {
			case '+':
				return l1 + l2;
			case '-':
				return l1 - l2;
			case '*':
				return l1 * l2;
			default:
				// Only '%' reaches the default branch here. The remainder takes the sign of the
				// dividend, so -7 % 3 gives -1, and 7 % 0 gives NULL.
				return l2 == 0 ? null : l1 % l2;
			}
		}
		// Mixed or fractional operands use BigDecimal add, subtract and multiply, with no rounding
		// or scale limit; a remainder by zero gives NULL.
		BigDecimal d1 = toDecimal(value1, expression);
		BigDecimal d2 = toDecimal(value2, expression);
		switch (operator) {
		case '+':
			return d1.add(d2);
		case '-':
			return d1.subtract(d2);
		case '*':
			return d1.multiply(d2);
		default:
			return d2.signum() == 0 ? null : d1.remainder(d2);
		}
	}

	/**
	 * Ten decimal places, rounding half down, like the constant evaluator of the route service.
	 */
	private static Object divide(Object value1, Object value2) {
		// Shared by '/' and avg. With HALF_DOWN, 1 / 3 gives 0.3333333333 and 2 / 3 gives
		// 0.6666666667, because the dropped digit 6 is above half.
		BigDecimal d2 = TypeConvertor.toBigDecimal(value2);
		if (d2.signum() == 0) {
			return null;
		}
		return TypeConvertor.toBigDecimal(value1).divide(d2, 10, RoundingMode.HALF_DOWN);
	}

	/**
	 * Double, Float and BigDecimal are not integral, so 2.0 + 1 takes the BigDecimal path.
	 */
	private static boolean isIntegral(Object value) {
		return value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte
				|| value instanceof BigInteger;
	}

	/**
	 * Only Numbers and Strings are accepted. A date, a Boolean or any other object throws, and the
	 * error names the whole enclosing expression.
	 */
	private static BigDecimal toDecimal(Object value, Expression expression) {
		if (!(value instanceof Number || value instanceof String)) {
			throw unsupport(expression);
		}
		return TypeConvertor.toBigDecimal(value);
	}

	@Override
	public void visit(AndExpression andExpression) {
		// FALSE on either side gives FALSE even when the other side is NULL, and TRUE with NULL
		// gives NULL. A FALSE left side skips the right side, so a right side that would throw is
		// never reached.
		Boolean value1 = toLogic(calcExpression(andExpression.getLeftExpression()));
		Object result;
		if (Boolean.FALSE.equals(value1)) {
			result = Boolean.FALSE;
		} else {
			Boolean value2 = toLogic(calcExpression(andExpression.getRightExpression()));
			if (Boolean.FALSE.equals(value2)) {
				result = Boolean.FALSE;
			} else {
				result = (value1 == null || value2 == null) ? null : Boolean.TRUE;
			}
		}
		stackValues.push(andExpression.isNot() ? not(result) : result);
	}

	@Override
	public void visit(OrExpression orExpression) {
		// TRUE on either side gives TRUE, and FALSE with NULL gives NULL. A TRUE left side skips
		// the right side.
		Boolean value1 = toLogic(calcExpression(orExpression.getLeftExpression()));
		Object result;
		if (Boolean.TRUE.equals(value1)) {
			result = Boolean.TRUE;
		} else {
			Boolean value2 = toLogic(calcExpression(orExpression.getRightExpression()));
			if (Boolean.TRUE.equals(value2)) {
				result = Boolean.TRUE;
			} else {
				result = (value1 == null || value2 == null) ? null : Boolean.FALSE;
			}
		}
		stackValues.push(orExpression.isNot() ? not(result) : result);
	}

	/**
	 * Keeps NULL apart from false; any other value goes through TypeConvertor.toBoolean.
	 */
	private static Boolean toLogic(Object value) {
		return value == null ? null : TypeConvertor.toBoolean(value);
	}

	private static Boolean not(Object value) {
		return value == null ? null : !TypeConvertor.toBoolean(value);
	}

	@Override
	public void visit(Between between) {
		Object value = calcExpression(between.getLeftExpression());
		Object start = calcExpression(between.getBetweenExpressionStart());
		Object end = calcExpression(between.getBetweenExpressionEnd());
		// A NULL operand or bound gives NULL. Both bounds are included, so 5 BETWEEN 1 AND 5 is
		// true, and NOT flips only a non-null result.
		if (value == null || start == null || end == null) {
			stackValues.push(null);
			return;
		}
		boolean result = TypeConvertor.compare(value, start) >= 0 && TypeConvertor.compare(value, end) <= 0;
		stackValues.push(result != between.isNot());
	}

	@Override
	public void visit(EqualsTo equalsTo) {
		stackValues.push(calcCompare(equalsTo));
	}

	@Override
	public void visit(GreaterThan greaterThan) {
		stackValues.push(calcCompare(greaterThan));
	}

	@Override
	public void visit(GreaterThanEquals greaterThanEquals) {
		stackValues.push(calcCompare(greaterThanEquals));
	}

	@Override
	public void visit(MinorThan minorThan) {
		stackValues.push(calcCompare(minorThan));
	}

	@Override
	public void visit(MinorThanEquals minorThanEquals) {
		stackValues.push(calcCompare(minorThanEquals));
	}

	@Override
	public void visit(NotEqualsTo notEqualsTo) {
		stackValues.push(calcCompare(notEqualsTo));
	}

	/**
	 * Either side NULL gives NULL. Otherwise TypeConvertor.compare decides, and result != isNot
	 * inverts the answer when the NOT flag is set.
	 */
	private Boolean calcCompare(BinaryExpression expression) {
		Object value1 = calcExpression(expression.getLeftExpression());
		Object value2 = calcExpression(expression.getRightExpression());
		if (value1 == null || value2 == null) {
			return null;
		}
		int compare = TypeConvertor.compare(value1, value2);
		boolean result;
		if (expression instanceof EqualsTo) {
			result = compare == 0;
		} else if (expression instanceof NotEqualsTo) {
			result = compare != 0;
		} else if (expression instanceof GreaterThan) {
			result = compare > 0;
		} else if (expression instanceof GreaterThanEquals) {
			result = compare >= 0;
		} else if (expression instanceof MinorThan) {
			result = compare < 0;
		} else {
			// Only MinorThanEquals is left to reach this branch among the visits that call here.
			result = compare <= 0;
		}
		return result != expression.isNot();
	}

	/**
	 * x IN (...) is true on a match; without one it is NULL when the list holds a NULL, else
	 * false. Only value lists are evaluated, a subquery cannot run on a result set.
	 */
	@Override
	public void visit(InExpression inExpression) {
		// A subquery list throws before the left side is evaluated.
		if (!(inExpression.getItemsList() instanceof ExpressionList)) {
			throw unsupport(inExpression);
		}
		Object value = calcExpression(inExpression.getLeftExpression());
		if (value == null) {
			stackValues.push(null);
			return;
		}
		boolean hasNull = false;
		// Items are evaluated in order and the loop stops at the first match. So 2 IN (NULL, 2) is
		// true, while 2 IN (1, NULL) and 2 NOT IN (1, NULL) are both NULL.
		for (Expression item : getExpressions((ExpressionList) inExpression.getItemsList())) {
			Object itemValue = calcExpression(item);
			if (itemValue == null) {
				hasNull = true;
			} else if (TypeConvertor.compare(value, itemValue) == 0) {
				stackValues.push(!inExpression.isNot());
				return;
			}
		}
		stackValues.push(hasNull ? null : inExpression.isNot());
	}

	/**
	 * (a, b) IN ((1, 2), (3, 4)): a row matches when every column equals the value at its place.
	 */
	@Override
	public void visit(MultiInExpression multiInExpression) {
		// Every column value is evaluated first. Each tuple must hold at least as many values as
		// there are columns, because values.get(i) is read for each column.
		List<Column> columns = multiInExpression.getColumnList();
		Object[] rowValues = new Object[columns.size()];
		for (int i = 0; i < rowValues.length; i++) {
			rowValues[i] = calcExpression(columns.get(i));
		}
		boolean hasNull = false;
		for (List<Expression> values : multiInExpression.getValuesList()) {
			Boolean match = Boolean.TRUE;
			// The loop stops at the first mismatch. With row (1, NULL), the tuple (1, 2) gives
			// NULL, while (2, 2) gives FALSE at the first column.
			for (int i = 0; i < rowValues.length && match != Boolean.FALSE; i++) {
				Object value = calcExpression(values.get(i));
				if (rowValues[i] == null || value == null) {
					match = null;
				} else if (TypeConvertor.compare(rowValues[i], value) != 0) {
					match = Boolean.FALSE;
				}
			}
			if (match == Boolean.TRUE) {
				stackValues.push(!multiInExpression.isNot());
				return;
			}
			// A NULL tuple makes the overall answer NULL, unless some later tuple matches.
			hasNull |= match == null;
		}
		stackValues.push(hasNull ? null : multiInExpression.isNot());
	}

	@Override
	public void visit(IsNullExpression isNullExpression) {
		Object value = calcExpression(isNullExpression.getLeftExpression());
		// IS NULL never gives NULL itself; it gives true or false, and NOT flips that.
		stackValues.push((value == null) != isNullExpression.isNot());
	}

	/**
	 * % matches any run of characters and _ one character; the ESCAPE character, when given,
	 * makes the next character literal.
	 */
	@Override
	public void visit(LikeExpression likeExpression) {
		Object value = calcExpression(likeExpression.getLeftExpression());
		Object pattern = calcExpression(likeExpression.getRightExpression());
		if (value == null || pattern == null) {
			stackValues.push(null);
			return;
		}
		String escape = likeExpression.getEscape();
		// Character 0 means no escape, and only the first character of the ESCAPE text counts.
		char escapeChar = escape == null || escape.isEmpty() ? 0 : escape.charAt(0);
		String like = TypeConvertor.toString(pattern);
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < like.length(); i++) {
			char c = like.charAt(i);
			// An escape character at the end of the pattern falls through to the branches below.
			// For 'a!%' with ESCAPE '!', the % is quoted and matches only the text "a%".
			if (escapeChar != 0 && c == escapeChar && i + 1 < like.length()) {
				regex.append(Pattern.quote(String.valueOf(like.charAt(++i))));
			} else if (c == '%') {
				regex.append(".*");
			} else if (c == '_') {
				regex.append('.');
			} else {
				// Every other character is quoted, so regex metacharacters in the pattern, such as
				// '.' or '(', match only themselves.
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		// matches() needs the whole text to match. DOTALL lets % and _ cover line breaks, and no
		// case flag is set, so 'ABC' LIKE 'a%' is false.
		boolean result = Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(TypeConvertor.toString(value)).matches();
		stackValues.push(result != likeExpression.isNot());
	}

	@Override
	public void visit(Column column) {
		try {
			stackValues.push(context.getValue(column));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void visit(SubSelect subSelect) {
		throw unsupport(subSelect);
	}

	/**
	 * CASE x WHEN v THEN r compares x with each v; CASE WHEN c THEN r takes the first true c.
	 * Without a match the ELSE value, or NULL.
	 */
	@Override
	public void visit(CaseExpression caseExpression) {
		// In a simple CASE, a NULL switch value matches no WHEN. In a searched CASE, a WHEN that
		// gives NULL or false is skipped. WHEN values are evaluated in order until the first
		// match, and only the matching clause's THEN is evaluated.
		Object switchValue = null;
		boolean hasSwitch = caseExpression.getSwitchExpression() != null;
		if (hasSwitch) {
			switchValue = calcExpression(caseExpression.getSwitchExpression());
		}
		if (caseExpression.getWhenClauses() != null) {
			for (Object obj : caseExpression.getWhenClauses()) {
				WhenClause whenClause = (WhenClause) obj;
				Object whenValue = calcExpression(whenClause.getWhenExpression());
				boolean matched = hasSwitch
						? switchValue != null && whenValue != null && TypeConvertor.compare(switchValue, whenValue) == 0
						: Boolean.TRUE.equals(toLogic(whenValue));
				if (matched) {
					stackValues.push(calcExpression(whenClause.getThenExpression()));
					return;
				}
			}
		}
		// A missing ELSE reaches calcExpression(null) and pushes NULL.
		stackValues.push(calcExpression(caseExpression.getElseExpression()));
	}

	@Override
	public void visit(WhenClause whenClause) {
		// A WHEN clause is only evaluated by its CASE.
		throw unsupport(whenClause);
	}

	@Override
	public void visit(ExistsExpression existsExpression) {
		throw unsupport(existsExpression);
	}

	@Override
	public void visit(AllComparisonExpression allComparisonExpression) {
		throw unsupport(allComparisonExpression);
	}

	@Override
	public void visit(AnyComparisonExpression anyComparisonExpression) {
		throw unsupport(anyComparisonExpression);
	}

	@Override
	public void visit(Concat concat) {
		Object value1 = calcExpression(concat.getLeftExpression());
		Object value2 = calcExpression(concat.getRightExpression());
		// Any NULL operand gives NULL; other values are turned to text, so 1 || 2 gives "12".
		stackValues.push(value1 == null || value2 == null ? null : TypeConvertor.toString(value1) + TypeConvertor.toString(value2));
	}

	@Override
	public void visit(Matches matches) {
		throw unsupport(matches);
	}

	@Override
	public void visit(BitwiseAnd bitwiseAnd) {
		stackValues.push(calcArithmetic(bitwiseAnd, '&'));
	}

	@Override
	public void visit(BitwiseOr bitwiseOr) {
		stackValues.push(calcArithmetic(bitwiseOr, '|'));
	}

	@Override
	public void visit(BitwiseXor bitwiseXor) {
		stackValues.push(calcArithmetic(bitwiseXor, '^'));
	}

	@SuppressWarnings("unchecked")
	private static List<Expression> getExpressions(ExpressionList expressionList) {
		// A null list, or one without expressions, gives an empty list, so a call with no
		// parameter list evaluates with zero arguments.
		if (expressionList == null || expressionList.getExpressions() == null) {
			return Collections.emptyList();
		}
		return expressionList.getExpressions();
	}
}
