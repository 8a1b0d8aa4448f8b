/*
 * Evaluates a parsed SQL expression tree against one row of a cached DataTable, taking placeholder
 * values from the query arguments. eval recurses over the tree and dispatches on node type:
 * comparisons go through isEqual2 and isGreaterThan, + and - through add2 and subtract2, while
 * constants, placeholders and column reads end the recursion. It writes resolved positions back
 * into JdbcParameter and Column nodes, so the parsed statement carries that state between calls
 * and later evaluations skip the lookups. The method argument can force a numeric type for
 * arithmetic, and Between or any node type without a branch ends in a RuntimeException.
 */
package com.vellelia.yes.mid.dbcache.structure;

import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbcache.datatable.ValueDiff;
import com.vellelia.yes.mid.dbcache.datatable.ValueNotLoad;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSql;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;

/** 表达式求值 */
public class Eval {
	/**
	 * method is passed down unchanged to every recursive call and only matters for Addition and
	 * Subtraction nodes.
	 */
	public static Object eval(DataTable dataTable, Row row, Expression expression, ParsedSql parsedSql,
			QueryArguments parameters, int method) {
		if (expression instanceof JdbcParameter) {
			JdbcParameter jdbcParameter = (JdbcParameter) expression;
			int i = jdbcParameter.getIndexInSql();
			// -1 marks an unresolved placeholder; its position in the statement's parameter list
			// is found once and stored on the node, and that position indexes the query arguments.
			if (i == -1) {
				i = parsedSql.getJdbcParameters().indexOf(jdbcParameter);
				jdbcParameter.setIndexInSql(i);
			}

			return parameters.get(i);
		} else if (expression instanceof Column) {
			Column column = (Column) expression;
			int columnIndex = column.getIndexInCache();
			// Same caching for columns: the index is looked up by key in the table's metadata on
			// the first evaluation and reused afterwards, so every table evaluated with this tree
			// must have the same column layout.
			if (columnIndex == -1) {
				String columnName = column.getColumnName();
				columnIndex = dataTable.getMetaData().findColumnIndexByKey(columnName);
				column.setIndexInCache(columnIndex);
			}
			return row.getObject(columnIndex);
		} else if (expression instanceof Parenthesis) {
			return eval(dataTable, row, ((Parenthesis) expression).getExpression(), parsedSql, parameters, method);
		} else if (expression instanceof AndExpression) {
			// Both sides are converted with TypeConvertor.toBoolean; && skips the right side when
			// the left is false.
			return TypeConvertor.toBoolean(eval(dataTable, row, ((AndExpression) expression).getLeftExpression(),
					parsedSql, parameters, method))
					&& TypeConvertor.toBoolean(eval(dataTable, row, ((AndExpression) expression).getRightExpression(),
							parsedSql, parameters, method));
		} else if (expression instanceof OrExpression) {
			// The right side is evaluated only when the left converts to false.
			if (TypeConvertor.toBoolean(eval(dataTable, row, ((OrExpression) expression).getLeftExpression(), parsedSql,
					parameters, method))) {
				return true;
			}
			return TypeConvertor.toBoolean(eval(dataTable, row, ((OrExpression) expression).getRightExpression(),
					parsedSql, parameters, method));
		} else if (expression instanceof EqualsTo) {
			EqualsTo equalsTo = (EqualsTo) expression;
			Expression left = equalsTo.getLeftExpression();
			// Whether the left operand is a column decides which side's type drives the comparison
			// in isEqual2.
			return isEqual2(eval(dataTable, row, left, parsedSql, parameters, method),
					eval(dataTable, row, equalsTo.getRightExpression(), parsedSql, parameters, method),
					left instanceof Column);
		} else if (expression instanceof InExpression) {
			InExpression inExpression = (InExpression) expression;
			ItemsList itemsList = inExpression.getItemsList();
			Object left = eval(dataTable, row, inExpression.getLeftExpression(), parsedSql, parameters, method);
			// Only literal lists are handled; any other ItemsList fails this cast. All items are
			// evaluated before any comparison.
			List<Expression> expressions = ((ExpressionList) itemsList).getExpressions();
			List<Object> list = new ArrayList<Object>();
			for (Expression exp : expressions) {
				list.add(eval(dataTable, row, exp, parsedSql, parameters, method));
			}
			for (Object right : list) {
				// The left operand is always treated as the column side, so a null left value
				// matches nothing and IN yields false.
				if (isEqual2(left, right, true)) {
					return true;
				}
			}
			return false;
		} else if (expression instanceof IsNullExpression) {
			// IS NULL tests evaluate to false here, whatever the row holds.
			return false;
		} else if (expression instanceof GreaterThanEquals) {
			GreaterThanEquals gte = (GreaterThanEquals) expression;
			Expression left = gte.getLeftExpression();
			Object left2 = eval(dataTable, row, left, parsedSql, parameters, method);
			Object right2 = eval(dataTable, row, gte.getRightExpression(), parsedSql, parameters, method);

			// Equality is checked first with the column-side rule; only when it fails are both
			// values compared as BigDecimal through isGreaterThan.
			return isEqual2(left2, right2, left instanceof Column) ? true : isGreaterThan(left2, right2);
		} else if (expression instanceof MinorThanEquals) {
			MinorThanEquals mte = (MinorThanEquals) expression;
			Expression left = mte.getLeftExpression();
			Object left2 = eval(dataTable, row, left, parsedSql, parameters, method);
			Object right2 = eval(dataTable, row, mte.getRightExpression(), parsedSql, parameters, method);
			// Mirror of >=: the operands are swapped so isGreaterThan(right, left) means left <
			// right.
			return isEqual2(left2, right2, left instanceof Column) ? true : isGreaterThan(right2, left2);
		} else if (expression instanceof NotEqualsTo) {
			NotEqualsTo equalsTo = (NotEqualsTo) expression;
			// Because isEqual2 returns false when the column value is null, <> yields true for a
			// null column.
			return !isEqual2(eval(dataTable, row, equalsTo.getLeftExpression(), parsedSql, parameters, method),
					eval(dataTable, row, equalsTo.getRightExpression(), parsedSql, parameters, method),
					equalsTo.getLeftExpression() instanceof Column);
		} else if (expression instanceof GreaterThan) {
			GreaterThan gt = (GreaterThan) expression;
			return isGreaterThan(eval(dataTable, row, gt.getLeftExpression(), parsedSql, parameters, method),
					eval(dataTable, row, gt.getRightExpression(), parsedSql, parameters, method));
		} else if (expression instanceof MinorThan) {
			MinorThan mt = (MinorThan) expression;
			Object left = eval(dataTable, row, mt.getLeftExpression(), parsedSql, parameters, method);
			// The left value is evaluated first, keeping left-to-right order, then passed as the
			// second argument so the test reads right > left.
			return isGreaterThan(eval(dataTable, row, mt.getRightExpression(), parsedSql, parameters, method), left);
		} else if (expression instanceof Between) {
			// Between不支持，由下面抛出异常
		} else if (expression instanceof LongValue) {
			// LongValue yields a long boxed to Long, so numeric literals enter isEqual2 and add2
			// as Long values.
			return ((LongValue) expression).getValue();
		} else if (expression instanceof StringValue) {
			return ((StringValue) expression).getValue();
		} else if (expression instanceof Addition) {
			Addition addition = (Addition) expression;
			return add2(eval(dataTable, row, addition.getLeftExpression(), parsedSql, parameters, method),
					eval(dataTable, row, addition.getRightExpression(), parsedSql, parameters, method), method,
					addition.getLeftExpression() instanceof Column);
		} else if (expression instanceof Subtraction) {
			Subtraction subtraction = (Subtraction) expression;
			return subtract2(eval(dataTable, row, subtraction.getLeftExpression(), parsedSql, parameters, method),
					eval(dataTable, row, subtraction.getRightExpression(), parsedSql, parameters, method), method,
					subtraction.getLeftExpression() instanceof Column);
		} else if (expression instanceof Function) {
			// Function calls are not evaluated; any function node yields false.
			return false;
		}

		// Reached by Between and by every node type without a branch above.
		throw new RuntimeException("com.vellelia.yes.mid.dbcache.structure.CachedTable." + "eval()，不支持的类型。" + expression);


	}

	/**
	 * Only the column side is checked for null and decides the type; the other side is converted
	 * to it. BigDecimal uses compareTo, so a column value 1.0 equals a literal converted to 1.00.
	 * A non-null column value of any other type throws.
	 */
	private static boolean isEqual2(Object left, Object right, boolean leftIsColumn) {
		Object obj = leftIsColumn ? left : right;
		if (obj == null) {
			return false;
		}
		Object oth = leftIsColumn ? right : left;
		if (obj instanceof Long) {
			return ((Long) obj).equals(TypeConvertor.toLong(oth));
		} else if (obj instanceof Integer) {
			return ((Integer) obj).equals(TypeConvertor.toInteger(oth));
		} else if (obj instanceof BigDecimal) {
			return ((BigDecimal) obj).compareTo(TypeConvertor.toBigDecimal(oth)) == 0;
		} else if (obj instanceof String) {
			return ((String) obj).equals(TypeConvertor.toString(oth));
		}
		throw new RuntimeException("isEqual()不支持的计算类型left:" + left + "\tright:" + right);
	}

	private static Object add2(Object left, Object right, int method, boolean leftIsColumn) {
		// A not-yet-loaded left side yields a ValueDiff holding only the right operand, the amount
		// to add, instead of a sum.
		if (left instanceof ValueNotLoad) {
			return new ValueDiff(right);
		}

		// Positive method codes force the arithmetic type: 1001 uses int, 1010 long and 1005
		// BigDecimal; any other positive code only handles a null left side and otherwise falls
		// through to the type-driven branches.
		if (method > 0) {
			if (method == 1001) {
				// addExact throws ArithmeticException when the int or long sum overflows.
				return Math.addExact(TypeConvertor.toInteger(left), TypeConvertor.toInteger(right));
			} else if (method == 1010) {
				return Math.addExact(TypeConvertor.toLong(left), TypeConvertor.toLong(right));
			} else if (method == 1005) {
				return TypeConvertor.toBigDecimal(left).add(TypeConvertor.toBigDecimal(right));
			} else if (left == null && right != null) {
				return right;
			}
		}

		// The runtime type on the column side picks the arithmetic: a column holding Integer 3
		// plus literal 2 takes the Integer branch and gives 5 through int addExact. A null on that
		// side returns the other operand, and two nulls reach the exception.
		if (leftIsColumn) {
			if (left instanceof Integer) {
				return Math.addExact(TypeConvertor.toInteger(left), TypeConvertor.toInteger(right));
			} else if (left instanceof Long) {
				return Math.addExact(TypeConvertor.toLong(left), TypeConvertor.toLong(right));
			} else if (left instanceof BigDecimal) {
				return TypeConvertor.toBigDecimal(left).add(TypeConvertor.toBigDecimal(right));
			} else if (left == null && right != null) {
				return right;
			}
		} else {
			if (right instanceof Integer) {
				return Math.addExact(TypeConvertor.toInteger(left), TypeConvertor.toInteger(right));
			} else if (right instanceof Long) {
				return Math.addExact(TypeConvertor.toLong(left), TypeConvertor.toLong(right));
			} else if (right instanceof BigDecimal) {
				return TypeConvertor.toBigDecimal(left).add(TypeConvertor.toBigDecimal(right));
			} else if (right == null && left != null) {
				return left;
			}
		}

		throw new RuntimeException("不支持的计算类型left:" + left + "\tright:" + right);
	}

	private static Object subtract2(Object left, Object right, int method, boolean leftIsColumn) {
		if (left instanceof ValueNotLoad) {

			// The ValueDiff gets the negated right operand, so a pending subtraction of 4 is
			// stored as a difference of -4.
			return new ValueDiff(negate2(right));
		}

		// With a forced type these branches subtract the right operand in that type, and a
		// null left side returns right negated.
		if (method > 0) {
			if (method == 1001) {
				return Math.subtractExact(TypeConvertor.toInteger(left), TypeConvertor.toInteger(right));
			} else if (method == 1010) {
				return Math.subtractExact(TypeConvertor.toLong(left), TypeConvertor.toLong(right));
			} else if (method == 1005) {
				return TypeConvertor.toBigDecimal(left).subtract(TypeConvertor.toBigDecimal(right));
			} else if (left == null && right != null) {
				return negate2(right);
			}
		}

		// Unlike add2, these branches have no null fallback, so a null on the type-deciding side
		// ends in the exception unless a positive method code handled it above.
		if (leftIsColumn) {
			if (left instanceof Integer) {
				return Math.subtractExact(TypeConvertor.toInteger(left), TypeConvertor.toInteger(right));
			} else if (left instanceof Long) {
				return Math.subtractExact(TypeConvertor.toLong(left), TypeConvertor.toLong(right));
			} else if (left instanceof BigDecimal) {
				return TypeConvertor.toBigDecimal(left).subtract(TypeConvertor.toBigDecimal(right));
			}
		} else {
			if (right instanceof Integer) {
				return Math.subtractExact(TypeConvertor.toInteger(left), TypeConvertor.toInteger(right));
			} else if (right instanceof Long) {
				return Math.subtractExact(TypeConvertor.toLong(left), TypeConvertor.toLong(right));
			} else if (right instanceof BigDecimal) {
				return TypeConvertor.toBigDecimal(left).subtract(TypeConvertor.toBigDecimal(right));
			}
		}

		throw new RuntimeException("不支持的计算类型left:" + left + "\tright:" + right);
	}

	/**
	 * Keeps the operand's type; values that are not Integer, Long or BigDecimal throw.
	 */
	private static Object negate2(Object obj) {
		if (obj instanceof Integer) {
			return -TypeConvertor.toInteger(obj);
		} else if (obj instanceof Long) {
			return -TypeConvertor.toLong(obj);
		} else if (obj instanceof BigDecimal) {
			return TypeConvertor.toBigDecimal(obj).negate();
		}

		throw new RuntimeException("不支持的计算类型obj:" + obj);
	}

	/**
	 * The left operand's type picks the comparison; for any other left type the result is null.
	 */
	private static Object max2(Object left, Object right) {
		Number newObj = null;
		if (left instanceof Integer) {
			newObj = Math.max(TypeConvertor.toInteger(left), TypeConvertor.toInteger(right));
		} else if (left instanceof Long) {
			newObj = Math.max(TypeConvertor.toLong(left), TypeConvertor.toLong(right));
		} else if (left instanceof BigDecimal) {
			newObj = TypeConvertor.toBigDecimal(left).max(TypeConvertor.toBigDecimal(right));
		}
		return newObj;
	}

	private static Object isGreaterThan(Object left, Object right) {
		// Both sides are compared as BigDecimal, so an Integer 3 and a Long 2 compare as 3 > 2 and
		// give true.
		return TypeConvertor.toBigDecimal(left).compareTo(TypeConvertor.toBigDecimal(right)) > 0;
	}
}
