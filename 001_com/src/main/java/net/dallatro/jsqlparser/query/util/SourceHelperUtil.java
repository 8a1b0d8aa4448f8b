/*
 * Static helpers that inspect parsed SQL element trees: they collect Column references and test
 * whether a node sits inside another by walking each element with its traversal callback, infer a
 * numeric data-type code for a computed select expression by recursing through literals,
 * operators, CASE branches, functions and bound columns, and map a select item to the FromItem or
 * source it comes from. In every traversal visitor, returning false stops the walk from descending
 * below the current node and true continues it. The column-based helpers read the query source
 * already bound on a Column or item, so they give useful results only after source binding has
 * run.
 */
package net.dallatro.jsqlparser.query.util;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.common.util.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dallatro.jsqlparser.base.ISqlElement;
import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.DateValue;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.InverseExpression;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Modulo;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.query.source.AbstractQuerySource;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class SourceHelperUtil {

	public static final String STR_TMPONLYONEROW = "TmpOnlyOneRow";
	/**
	 * Function names that getCalcItemDataType compares case-insensitively against
	 * Function.getName().
	 */
	public static final String STR_FUN_SUM = "sum";
	public static final String STR_FUN_MAX = "max";
	public static final String STR_FUN_MIN = "min";
	public static final String STR_FUN_COUNT = "count";
	public static final String STR_FUN_COALESCE = "coalesce";
	public static final String STR_FUN_IFNULL = "ifnull";
	public static final String STR_FUN_CONCAT = "concat";
	public static final String STR_FUN_AVG = "avg";
	public static final String STR_FUN_GROUP_CONCAT = "group_concat";
	public static final String STR_FUN_DATEDIFF = "datediff";
	public static final String STR_FUN_DATEFORMAT = "date_format";

	/**
	 * 获取element中的所有字段引用，不进入子查询
	 * 
	 * @param element
	 * @return
	 */
	public static List<Column> getLinkedColumns(ISqlElement element) {
		// A null element yields the shared immutable empty list, so callers must not add to the
		// result.
		if (element == null) {
			return Collections.<Column>emptyList();
		} else {
			final ArrayList<Column> srcColumns = new ArrayList<Column>();
			// Returning false at a SubSelect keeps the walk out of nested queries, so only columns
			// of this query level are gathered, in traversal order and with duplicates kept.
			element.traversal(child -> {
				if (child instanceof SubSelect) {
					return false;
				}
				if (child instanceof Column) {
					srcColumns.add((Column) child);
				}
				return true;
			});
			return srcColumns;
		}
	}

	/**
	 * 判断 element 是不是 elementCondition 的一部分
	 * 
	 * @param elementCondition
	 * @param element
	 * @return
	 */
	public static boolean containElement(Expression elementCondition, ISqlElement element) {
		if (elementCondition == null) {
			return false;
		} else {
			// A mutable holder is needed because the lambda may only capture effectively final
			// locals.
			final RefObject<Boolean> isContain = new RefObject<Boolean>(false);
			elementCondition.traversal(child -> {
				if (child instanceof SubSelect) {
					return false;
				}
				// Identity comparison, not equals: it looks for this exact node instance, and
				// returning false stops descending below the match.
				if (element == child) {
					isContain.setValue(true);
					return false;
				}
				return true;
			});
			return isContain.getValue().booleanValue();
		}
	}

	/**
	 * 获取列表中各元素的所有字段引用
	 * 
	 * @param list
	 * @return
	 */
	public static List<Column> getLinkedColumns(List list) {
		if (list == null) {
			return Collections.<Column>emptyList();
		} else {
			final ArrayList<Column> srcColumns = new ArrayList<Column>();
			// Unlike the single-element overload, this walk does descend into SubSelects, so
			// nested-query columns are included; every list item must be a non-null ISqlElement or
			// the cast or the traversal call throws.
			for (ISqlElement element : (List<ISqlElement>) list) {
				element.traversal(child -> {
					if (child instanceof Column) {
						srcColumns.add((Column) child);
					}
					return true;
				});
			}

			return srcColumns;
		}
	}

	/**
	 * 判断 element 是不是列表中某个元素的一部分
	 * 
	 * @param list
	 * @param element
	 * @return
	 */
	public static boolean containElement(List list, ISqlElement element) {
		if (list == null) {
			return false;
		} else {
			final RefObject<Boolean> isContain = new RefObject<Boolean>(false);
			for (ISqlElement item : (List<ISqlElement>) list) {
				// Also descends into SubSelects and matches by identity; once the flag is set it
				// stays true for the remaining items.
				item.traversal(child -> {
					if (element == child) {
						isContain.setValue(true);
						return false;
					}
					return true;
				});
			}
			return isContain.getValue().booleanValue();
		}
	}

	/**
	 * 推算计算项的数据类型代码，无法识别的表达式抛出异常
	 */
	public static int getCalcItemDataType(ISqlElement item) throws SQLException {
		// A null element gives 0, which the CASE and function branches below treat as "no type,
		// take another candidate".
		if (item == null) {
			return 0;
		}
		// Wrappers (select item, parentheses, and further down WHEN, unary inverse) pass through
		// to the inner expression's code.
		if (item instanceof SelectExpressionItem) {
			return getCalcItemDataType(((SelectExpressionItem) item).getExpression());
		} else if (item instanceof LongValue) {
			return 1010;
		} else if (item instanceof DoubleValue) {
			return 1005;
		} else if (item instanceof StringValue) {
			return 1002;
		} else if (item instanceof DateValue) {
			return 1003;
		} else if (item instanceof Parenthesis) {
			return getCalcItemDataType(((Parenthesis) item).getExpression());
		}

		else if (item instanceof Addition || item instanceof Subtraction || item instanceof Multiplication
				|| item instanceof Modulo) {
			// Arithmetic other than division combines both operand codes by precedence: 1002 (the
			// StringValue code) wins, then 1005 (DoubleValue), then 1003 (DateValue), otherwise
			// the larger code; for example 1 + 2.5 gives 1010 and 1005, so 1005, and a column
			// reporting 1001 plus 3 gives max(1001, 1010) = 1010.
			int leftType = getCalcItemDataType(((BinaryExpression) item).getLeftExpression());
			int rightType = getCalcItemDataType(((BinaryExpression) item).getRightExpression());
			if (leftType == 1002 || rightType == 1002) {
				return 1002;
			}
			if (leftType == 1005 || rightType == 1005) {
				return 1005;
			}
			if (leftType == 1003 || rightType == 1003) {
				return 1003;
			}
			if (leftType == rightType) {
				return leftType;
			}
			return Math.max(leftType, rightType);
		} else if (item instanceof Division) {
			// Division always yields the DoubleValue code, even for two LongValue operands, and
			// its operands are not examined.
			return 1005;
		}

		else if (item instanceof EqualsTo || item instanceof NotEqualsTo || item instanceof GreaterThan
				|| item instanceof GreaterThanEquals || item instanceof MinorThan || item instanceof MinorThanEquals) {
			// Comparisons return 1009 without examining their operands, so an operand of
			// unsupported kind never raises the exception here.
			return 1009;
		}

		else if (item instanceof CaseExpression) {
			// Codes are gathered from each WHEN's THEN expression in order, then the ELSE, which
			// contributes 0 when absent.
			int elseDataType = getCalcItemDataType(((CaseExpression) item).getElseExpression());
			List whenclauses = ((CaseExpression) item).getWhenClauses();
			List list = new ArrayList<Integer>(whenclauses.size());
			for (Object o : whenclauses) {
				list.add(getCalcItemDataType((WhenClause) o));
			}
			list.add(elseDataType);

			int temDataType = 0;
			boolean isStringType = false;
			boolean isDoubleType = false;
			boolean isDateType = false;
			boolean isLongType = false;
			boolean isBooleanType = false;
			for (int datatype : (List<Integer>) list) {
				// The result is the last non-zero code in that list, so a present ELSE decides it;
				// the only blending is that a mix of the LongValue and DoubleValue codes becomes
				// 1005, e.g. THEN 2.0 THEN 1 with no ELSE gives [1005, 1010, 0], last non-zero
				// 1010, overridden to 1005.
				temDataType = datatype != 0 ? datatype : temDataType;
				switch (datatype) {
				case 1002:
					isStringType = true;
					break;
				case 1005:
					isDoubleType = true;
					break;
				case 1003:
					isDateType = true;
					break;
				case 1010:
					isLongType = true;
					break;
				case 1009:
					isBooleanType = true;
					break;
				}
			}
			if (isLongType && isDoubleType) {
				temDataType = 1005;
			}
			return temDataType;
		} else if (item instanceof WhenClause) {
			return getCalcItemDataType(((WhenClause) item).getThenExpression());
		}

		else if (item instanceof Function) {
			Function func = (Function) item;
			String cfunc = func.getName();
			// datediff, concat, date_format, count and sum get fixed codes regardless of their
			// arguments.
			if (cfunc.equalsIgnoreCase(STR_FUN_DATEDIFF)) {
				return 1010;
			}
			if (cfunc.equalsIgnoreCase(STR_FUN_CONCAT) || cfunc.equalsIgnoreCase(STR_FUN_DATEFORMAT)) {
				return 1002;
			}
			if (STR_FUN_COUNT.equalsIgnoreCase(cfunc)) {
				return 1001;
			}
			if (STR_FUN_SUM.equalsIgnoreCase(cfunc)) {
				return 1005;
			}
			if (STR_FUN_IFNULL.equalsIgnoreCase(cfunc)) {
				// ifnull takes its first argument's code when positive, otherwise the second's;
				// the indexing expects at least two parameters.
				int type = getCalcItemDataType((Expression) func.getParameters().getExpressions().get(0));
				if (type > 0) {
					return type;
				}
				return getCalcItemDataType((Expression) func.getParameters().getExpressions().get(1));
			}
			if (STR_FUN_COALESCE.equalsIgnoreCase(cfunc)) {
				// coalesce looks only at its first argument.
				return getCalcItemDataType((Expression) func.getParameters().getExpressions().get(0));
			} else {
				// Any other function (max, min, avg and so on) takes the first argument, left to
				// right, with a positive code, e.g. max(price) with price bound to a field of code
				// 1005 gives 1005; no parameters or all-zero codes give 0, and an argument of
				// unsupported kind throws rather than being skipped.
				if (func.getParameters() == null) {
					return 0;
				}
				int size = func.getParameters().getExpressions().size();
				for (int i = 0; i < size; i++) {
					int type = getCalcItemDataType((Expression) func.getParameters().getExpressions().get(i));
					if (type > 0) {
						return type;
					}
				}
				return 0;
			}
		}

		else if (item instanceof InverseExpression) {
			return getCalcItemDataType(((InverseExpression) item).getExpression());
		} else if (item instanceof Column) {
			Column col = (Column) item;
			// A column asks its bound source for the field of the same name; a column with no
			// bound source falls through to the exception below.
			if (col.getQuerySource() != null) {
				return col.getQuerySource().getField(col.getColumnName()).getDataType();
			}
		}

		// Reached by every unrecognised element type and by unbound columns; the exception is
		// unchecked, so it is not caught by handlers that catch only SQLException.
		throw new RuntimeException("分库分表，未支持的计算表达式，" + item + "。");
	}

	public static Object getFirstSelectItem(PlainSelect sqlItem) {
		// Throws IndexOutOfBoundsException when the select list is empty.
		return sqlItem.getSelectItems().get(0);
	}

	/**
	 * 此方法用于判断 SelectItem 中是否有 columnName 这个字段
	 * 
	 * @param columnName
	 * @param selItem
	 * @return
	 */
	public static boolean matchSelectItemByColumnName(String columnName, SelectExpressionItem selItem) {
		// An unqualified column (no table, or a table without alias) matches on its name first;
		// otherwise a non-blank alias decides alone; failing both, a column matches on its name
		// even if qualified. Example: for t.code AS c, "code" skips the first test because t is an
		// alias, then compares with "c" and returns false, whereas code AS c matches both "code"
		// and "c".
		if (selItem.getExpression() instanceof Column) {
			Column col = (Column) selItem.getExpression();
			if ((col.getTable() == null || col.getTable().getAliasName() == null)
					&& columnName.equalsIgnoreCase(col.getColumnName())) {
				return true;
			}
		}
		if (!StringUtil.isBlankOrNull(selItem.getAlias())) {
			return columnName.equalsIgnoreCase(selItem.getAlias());
		}
		return (selItem.getExpression() instanceof Column
				&& columnName.equalsIgnoreCase(((Column) selItem.getExpression()).getColumnName()));
	}

	/**
	 * 此方法用于获取 SelectItem 的 FromItem，如果是Column，则取其所属源的SQL项
	 * 
	 * @param item
	 * @return
	 */
	public static FromItem getFromItemSelectItem(SelectItem item) {
		// A column expression yields its bound source's SQL item, so the column must already be
		// bound; t.* is resolved by looking up the table alias in the item's own source; other
		// item kinds, non-column expressions and unknown aliases give null.
		if (item instanceof SelectExpressionItem) {
			SelectExpressionItem aitem = (SelectExpressionItem) item;
			if (aitem.getExpression() instanceof Column) {
				return (FromItem) ((Column) aitem.getExpression()).getQuerySource().getSqlItem();
			}
		} else if (item instanceof AllTableColumns) {
			AllTableColumns aitem = (AllTableColumns) item;
			AbstractQuerySource<?> source = (AbstractQuerySource<?>) aitem.getQuerySource()
					.getSourceByTableAlias(aitem.getTable().getAliasName());
			if (source != null) {
				return (FromItem) source.getSqlItem();
			}
		}
		return null;
	}

	/**
	 * 此方法用于判断 SelectItem 是否来自于数据表，若是则为 true，若不是则为 false
	 * @param item
	 * @return
	 */
	public static boolean isSelectItemFromTable(SelectItem item) {
		// Same resolution as getFromItemSelectItem, but reports whether the source is a table; a
		// non-column expression or an unresolved t.* alias gives false.
		if (item instanceof SelectExpressionItem) {
			SelectExpressionItem aitem = (SelectExpressionItem) item;
			if (aitem.getExpression() instanceof Column) {
				AbstractQuerySource<?> source = (AbstractQuerySource<?>) ((Column) aitem.getExpression()).getQuerySource();
				return source.isTable();
			}
		} else if (item instanceof AllTableColumns) {
			AllTableColumns aitem = (AllTableColumns) item;
			AbstractQuerySource<?> source = (AbstractQuerySource<?>) aitem.getQuerySource()
					.getSourceByTableAlias(aitem.getTable().getAliasName());
			return source != null && source.isTable();
		}
		return false;
	}

}
