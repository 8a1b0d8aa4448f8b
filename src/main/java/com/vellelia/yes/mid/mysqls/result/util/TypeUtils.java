/*
 * Works out type codes for Java values and for parsed SQL expression trees, and builds zero-valued
 * literals for a given code. Two methods compare a pair of boxed values and return a small code
 * for their combined type, throwing ParserException for the date pairings they reject.
 * getCalcItemDataType walks an expression recursively and returns the codes that
 * getEmptyExpressionByType accepts. For columns it calls getColumnDataType, which either recurses
 * back into an aliased select expression or reads the stored column type from the DataObjects
 * metadata singleton. Nothing is cached or shared between calls.
 */
package com.vellelia.yes.mid.mysqls.result.util;

import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.parser.ParserException;
import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class TypeUtils {
	/**
	 * Only the four boxed types BigDecimal, Integer, Double and Long count as numeric; null and
	 * other Number subclasses such as Short or Float give false.
	 */
	public static boolean isNumeric(Object obj) {
		if(obj == null) {
			return false;
		}
		if (obj instanceof BigDecimal || obj instanceof Integer || obj instanceof Double || obj instanceof Long) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns 1 for whole-number pairs, 2 whenever a String is involved, 4 when BigDecimal or
	 * Double meets a number or Boolean, 6 for two Booleans and 3 for a Date with null. A Date
	 * paired with a number, a Boolean or another Date throws ParserException. Pairs that no branch
	 * matches, such as an Integer followed by a Double, keep -1.
	 */
	public static final int getCompatibleType(Object value1, Object value2) throws ParserException {
		int dataType = -1;
		// A single null operand is moved into value2, so each branch below only has to check its
		// second value for null. When both are null, value1 stays null and the result is 1.
		if (value1 == null) {
			// swap
			Object tmp = value2;
			value2 = value1;
			value1 = tmp;
		}
		if (value1 == null) {
			dataType = 1;
		} else if (value1 instanceof Integer) {
			if (value2 == null) {
				dataType = 1;
			} else if (value2 instanceof Integer) {
				dataType = 1;
			} else if (value2 instanceof Long) {
				dataType = 1;
			} else if (value2 instanceof String) {
				dataType = 2;
			} else if (value2 instanceof BigDecimal) {
				dataType = 4;
			} else if (value2 instanceof Boolean) {
				dataType = 6;
			} else if (value2 instanceof Date) {
				// This throw takes its message text from StringTable, while the other
				// incompatible-type throws in both methods use a fixed English message.
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));//不兼容的类型
			}
		} else if (value1 instanceof Long) {
			if (value2 == null) {
				dataType = 1;
			} else if (value2 instanceof Integer) {
				dataType = 1;
			} else if (value2 instanceof Long) {
				dataType = 1;
			} else if (value2 instanceof String) {
				dataType = 2;
			} else if (value2 instanceof BigDecimal) {
				dataType = 4;
			} else if (value2 instanceof Boolean) {
				dataType = 6;
			} else if (value2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			}
		} else if (value1 instanceof String) {
			if (value2 == null) {
				dataType = 2;
			} else if (value2 instanceof Integer) {
				dataType = 2;
			} else if (value2 instanceof Long) {
				dataType = 2;
			} else if (value2 instanceof String) {
				dataType = 2;
			} else if (value2 instanceof BigDecimal) {
				dataType = 2;
			} else if (value2 instanceof Boolean) {
				dataType = 2;
			} else if (value2 instanceof Date) {
				dataType = 2;
			}
		} else if (value1 instanceof BigDecimal || value1 instanceof Double) {
			if (value2 == null) {
				dataType = 4;
			} else if (value2 instanceof Integer) {
				dataType = 4;
			} else if (value2 instanceof Long) {
				dataType = 4;
			} else if (value2 instanceof String) {
				dataType = 2;
			} else if (value2 instanceof BigDecimal) {
				dataType = 4;
			} else if (value2 instanceof Boolean) {
				dataType = 4;
			}else if (value2 instanceof Double) {
				dataType = 4;
			}else if (value2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			}
		} else if (value1 instanceof Boolean) {
			if (value2 == null) {
				dataType = 1;
			} else if (value2 instanceof Integer) {
				dataType = 1;
			} else if (value2 instanceof Long) {
				dataType = 1;
			} else if (value2 instanceof String) {
				dataType = 2;
			} else if (value2 instanceof BigDecimal) {
				dataType = 4;
			} else if (value2 instanceof Boolean) {
				dataType = 6;
			} else if (value2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			}
		} else if (value1 instanceof Date) {
			if (value2 == null) {
				dataType = 3;
			} else if (value2 instanceof Integer) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			} else if (value2 instanceof Long) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			} else if (value2 instanceof String) {
				dataType = 2;
			} else if (value2 instanceof BigDecimal) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			} else if (value2 instanceof Boolean) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			} else if (value2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			}
		}
		return dataType;
	}
	
	/**
	 * Uses the same table as getCompatibleType with these differences: two nulls give -1 rather
	 * than 1, and Double is not recognised in either position, so any pair with a Double gives -1.
	 * Two Dates give 3 instead of throwing. A Date followed by a String throws, although a String
	 * followed by a Date still gives 2 in the String branch.
	 */
	public static final int getCompatibleType4Logic(Object value1, Object value2) throws ParserException {
		int dataType = -1;
		if (value1 == null) {
			// swap
			Object tmp = value2;
			value2 = value1;
			value1 = tmp;
		}
		if (value1 instanceof Integer) {
			if (value2 == null) {
				dataType = 1;
			} else if (value2 instanceof Integer) {
				dataType = 1;
			} else if (value2 instanceof Long) {
				dataType = 1;
			} else if (value2 instanceof String) {
				dataType = 2;
			} else if (value2 instanceof BigDecimal) {
				dataType = 4;
			} else if (value2 instanceof Boolean) {
				dataType = 6;
			} else if (value2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));//不兼容的类型
			}
		} else if (value1 instanceof Long) {
			if (value2 == null) {
				dataType = 1;
			} else if (value2 instanceof Integer) {
				dataType = 1;
			} else if (value2 instanceof Long) {
				dataType = 1;
			} else if (value2 instanceof String) {
				dataType = 2;
			} else if (value2 instanceof BigDecimal) {
				dataType = 4;
			} else if (value2 instanceof Boolean) {
				dataType = 6;
			} else if (value2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			}
		} else if (value1 instanceof String) {
			if (value2 == null) {
				dataType = 2;
			} else if (value2 instanceof Integer) {
				dataType = 2;
			} else if (value2 instanceof Long) {
				dataType = 2;
			} else if (value2 instanceof String) {
				dataType = 2;
			} else if (value2 instanceof BigDecimal) {
				dataType = 2;
			} else if (value2 instanceof Boolean) {
				dataType = 2;
			} else if (value2 instanceof Date) {
				dataType = 2;
			}
		} else if (value1 instanceof BigDecimal) {
			if (value2 == null) {
				dataType = 4;
			} else if (value2 instanceof Integer) {
				dataType = 4;
			} else if (value2 instanceof Long) {
				dataType = 4;
			} else if (value2 instanceof String) {
				dataType = 2;
			} else if (value2 instanceof BigDecimal) {
				dataType = 4;
			} else if (value2 instanceof Boolean) {
				dataType = 4;
			} else if (value2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			}
		} else if (value1 instanceof Boolean) {
			if (value2 == null) {
				dataType = 1;
			} else if (value2 instanceof Integer) {
				dataType = 1;
			} else if (value2 instanceof Long) {
				dataType = 1;
			} else if (value2 instanceof String) {
				dataType = 2;
			} else if (value2 instanceof BigDecimal) {
				dataType = 4;
			} else if (value2 instanceof Boolean) {
				dataType = 6;
			} else if (value2 instanceof Date) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			}
		} else if (value1 instanceof Date) {
			if (value2 == null) {
				dataType = 3;
			} else if (value2 instanceof Integer) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			} else if (value2 instanceof Long) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			} else if (value2 instanceof String) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			} else if (value2 instanceof BigDecimal) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			} else if (value2 instanceof Boolean) {
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, "Incompatible type");
			} else if (value2 instanceof Date) {
				dataType = 3;
			}
		}
		return dataType;
	}
	
	/**
	 * Code 1003, which getCalcItemDataType assigns to date literals, maps to the long 0 here. Any
	 * unlisted code, including the 0 that getCalcItemDataType returns for unknown types, throws a
	 * RuntimeException.
	 */
	public static Expression getEmptyExpressionByType(int dataType) {
		switch (dataType) {
		case 1001:
		case 1003:
		case 1004:
		case 1009:
		case 1010:
			return new LongValue("0");
		case 1002:
		case 1011:
		case 1012:
			return new StringValue("");
		case 1005:
		case 1006:
		case 1007:
			// BigDecimal.valueOf(0, 10) is zero with a scale of 10, so the literal's text carries
			// that scale instead of a bare 0.
			return new DoubleValue(BigDecimal.valueOf(0, 10).toString());
		default:
			throw new RuntimeException("分库,无法识别的数据类型:" + DataType.toString(dataType) + "。");
		}
	}
	
	/**
	 * Resolves a column's type in priority order. A reference in GROUP BY, ORDER BY or HAVING to a
	 * select item uses that item's expression. Next, a column linked to a select item uses that
	 * item's expression. Only then is the stored type read from DataObjects by table name and
	 * column. The method returns 0 when no table column is attached or when the source is not a
	 * Table.
	 */
	public static int getColumnDataType(Column column) throws Throwable {
		SelectExpressionItem selectExpressionItem = column.getExtendSelectItemInGroupByOrderByHaving();
		if (selectExpressionItem != null) {
			return getCalcItemDataType(selectExpressionItem.getExpression());
		}
		if (column.getExtendSelectItem() != null) {
			return getCalcItemDataType(column.getExtendSelectItem().getExpression());
		}
		
		if (column.getExtendTableColumn() == null || !(column.getExtendFromItem() instanceof Table)) {
			return 0;
		}
		// Any exception from this lookup propagates as Throwable; getCalcItemDataType wraps it in
		// a RuntimeException that names the expression.
		int columnDataType = DataObjects.getInstance().getColumnsByTableName(((Table)column.getExtendFromItem()).getName()).get(column.getExtendTableColumn()).getDataType();
		return columnDataType;
	}
	
	/**
	 * Returns the type code of an expression by recursion, with 0 meaning unknown: a null input, a
	 * column without table metadata, or a function whose arguments give no type. Literals map
	 * directly: 1 gives 1010, 2.5 gives 1005, 'a' gives 1002 and a date literal gives 1003.
	 */
	public static int getCalcItemDataType(Expression exp) {
		if(null == exp) {
			return 0;
		}
		if(exp instanceof LongValue) {
			return 1010;
		}
		if(exp instanceof DoubleValue) {
			return 1005;
		}
		if(exp instanceof StringValue) {
			return 1002;
		}
		if(exp instanceof DateValue) {
			return 1003;
		}
		// Columns go through getColumnDataType, which can call back into this method for an
		// aliased expression, so the two methods recurse together. Its checked Throwable is
		// rethrown unchecked.
		if(exp instanceof Column) {
			Column column = (Column)exp;
			try {
				return getColumnDataType(column);
			} catch (Throwable e) {
				throw new RuntimeException("分库出错，计算表达式" + exp +"的类型出错。", e);
			}
		}
		if (exp instanceof Parenthesis) {
			return getCalcItemDataType(((Parenthesis)exp).getExpression());
		}
		// For + the string code wins first, then the decimal code, then the date code; otherwise
		// the larger code wins. So count(x) + 1 gives max(1001, 1010) = 1010, and a side of
		// unknown type (0) simply takes the other side's code.
		if (exp instanceof Addition) {
			int leftDataType = getCalcItemDataType(((Addition)exp).getLeftExpression());
			int rightDataType = getCalcItemDataType(((Addition)exp).getRightExpression());
			if (leftDataType == 1002 || rightDataType == 1002) {
				return 1002;
			}
			if (leftDataType == 1005 || rightDataType == 1005) {
				return 1005;
			}
			if (leftDataType == 1003 || rightDataType == 1003) {
				return 1003;
			}
			if(leftDataType!=rightDataType) {
				return Math.max(leftDataType, rightDataType);
			}
			return leftDataType;
		}
		// Subtraction, multiplication and modulo repeat the rules used for addition. A date minus
		// a long therefore yields 1003, and 'a' * 2 yields 1002.
		if (exp instanceof Subtraction) {
			int leftDataType = getCalcItemDataType(((Subtraction)exp).getLeftExpression());
			int rightDataType = getCalcItemDataType(((Subtraction)exp).getRightExpression());
			if (leftDataType == 1002 || rightDataType == 1002) {
				return 1002;
			}
			if (leftDataType == 1005 || rightDataType == 1005) {
				return 1005;
			}
			
			if (leftDataType == 1003 || rightDataType == 1003) {
				return 1003;
			}
			if(leftDataType!=rightDataType) {
				return Math.max(leftDataType, rightDataType);
			}
			return leftDataType;
		}
		if (exp instanceof Multiplication) {
			int leftDataType = getCalcItemDataType(((Multiplication)exp).getLeftExpression());
			int rightDataType = getCalcItemDataType(((Multiplication)exp).getRightExpression());
			if (leftDataType == 1002 || rightDataType == 1002) {
				return 1002;
			}
			if (leftDataType == 1005 || rightDataType == 1005) {
				return 1005;
			}
			if (leftDataType == 1003 || rightDataType == 1003) {
				return 1003;
			}
			if(leftDataType!=rightDataType) {
				return Math.max(leftDataType, rightDataType);
			}
			return leftDataType;
		}
		if (exp instanceof Modulo) {
			int leftDataType = getCalcItemDataType(((Modulo)exp).getLeftExpression());
			int rightDataType = getCalcItemDataType(((Modulo)exp).getRightExpression());
			if (leftDataType == 1002 || rightDataType == 1002) {
				return 1002;
			}
			if (leftDataType == 1005 || rightDataType == 1005) {
				return 1005;
			}
			if (leftDataType == 1003 || rightDataType == 1003) {
				return 1003;
			}
			if(leftDataType!=rightDataType) {
				return Math.max(leftDataType, rightDataType);
			}
			return leftDataType;
		}
		// Division always gives 1005 without inspecting its operands, so 4 / 2 is typed 1005 even
		// though both sides are 1010.
		if (exp instanceof Division) {
			return 1005;
		}
		
		// Each of these comparison operators gives 1009, whatever the types of its operands.
		if (exp instanceof EqualsTo || exp instanceof NotEqualsTo 
				|| exp instanceof GreaterThan || exp instanceof GreaterThanEquals 
				|| exp instanceof MinorThan || exp instanceof MinorThanEquals) {
			return 1009;
		}
		
		if (exp instanceof CaseExpression) {
			CaseExpression caseExpression = (CaseExpression)exp;
			Expression elseExpression = caseExpression.getElseExpression();
			// A CASE without ELSE passes null here and contributes 0, which the loop below skips
			// when it picks ret.
			int elseType = getCalcItemDataType(elseExpression);
			List<WhenClause> whenClauses = ((CaseExpression)exp).getWhenClauses();
			List<Integer> whenThenTypes = new ArrayList<Integer>(whenClauses.size());
			for (WhenClause whenClause : whenClauses) {
				// Each WHEN contributes the type of its THEN result, through the WhenClause branch
				// further down, not the type of its condition.
				whenThenTypes.add(getCalcItemDataType(whenClause));
			}
			whenThenTypes.add(elseType);
			
			// ret starts as the last non-zero branch type, with ELSE counted last. Any string
			// branch then makes the whole CASE a string, so THEN 'a' ELSE 1 gives 1002; otherwise
			// long mixed with decimal widens to decimal, and a date branch gives a date.
			int ret = 0;
			boolean hasString = false;
			boolean hasNum = false;
			boolean hasDate = false;
			boolean hasBool = false;
			boolean hasLong = false;
			for (int i : whenThenTypes) {
				// With THEN 1, THEN 2.5 and no ELSE, the list is 1010, 1005, 0: ret ends at 1005,
				// and the long-plus-decimal rule keeps 1005. With THEN count(x) ELSE 1 the list is
				// 1001, 1010, and ret stays 1010 because only hasLong is set.
				ret = (i == 0 ? ret : i);
				switch (i) {
					case 1002: 
						hasString = true;
						break;
					
					case 1010: 
						hasLong = true;
						break;
					case 1005: 
						hasNum = true;
						break;
					case 1003: 
						hasDate = true;
						break;
					case 1009: 
						hasBool = true;
						break;
				}
			}
			// long branches mixed with numeric branches widen to numeric
			if (hasString) {
				ret = 1002;
			} else if(hasLong && hasNum) {
				ret = 1005;
			} else if (hasDate) {
				ret = 1003;
			}
			return ret;
		}
		if (exp instanceof WhenClause) {
			return getCalcItemDataType(((WhenClause)exp).getThenExpression());
		}
		if (exp instanceof Function) {
			String functionName = ((Function)exp).getName();
			// count is checked before the parameter list, so it yields 1001 even when it has no
			// parameters. Every other function without a parameter list gives 0, including
			// datediff, CONCAT and DATE_FORMAT.
			if (functionName.equalsIgnoreCase("count")) {
				return 1001;
			}
			if (((Function)exp).getParameters() == null) {
				return 0;
			}
			if (functionName.equalsIgnoreCase("datediff")) {
				return 1010;
			} else if (functionName.equalsIgnoreCase("CONCAT") || functionName.equalsIgnoreCase("DATE_FORMAT")) {
				return 1002;
			}
			// Otherwise the first argument with a positive code decides. max(price) takes the
			// price column's type, and ifnull(x, 0) gives 1010 only when x is unknown. sum falls
			// back to 1005 only when no argument has a type, so sum(1) gives 1010. Name checks
			// ignore case.
			int size = ((Function) exp).getParameters().getExpressions().size();
			for (int i=0; i < size; i++) {
				int calcItemDataType = getCalcItemDataType((Expression)((Function)exp).getParameters().getExpressions().get(i));
				if (calcItemDataType > 0) {
					return calcItemDataType;
				}
			}
			if (functionName.equalsIgnoreCase("sum")) {
				return 1005;
			}
			
			return 0;
		}
		if (exp instanceof InverseExpression) {
			// An InverseExpression takes the type of the expression it wraps, so wrapping 2.5
			// still gives 1005.
			return getCalcItemDataType(((InverseExpression)exp).getExpression());
		}
		
		if(exp instanceof SubSelect) {
			// A subquery takes the type of its first select item, which must be a
			// SelectExpressionItem for the cast to succeed; the remaining items are not examined.
			PlainSelect subPlainSelect = ParseHelper.getParsedSqlUtil().getPlainSelect(((SubSelect)exp).getSelectBody());
			return getCalcItemDataType(((SelectExpressionItem)subPlainSelect.getSelectItems().get(0)).getExpression());
		}
		// Any expression kind not handled above, for example AND, OR, IN or LIKE, ends here with
		// an exception that carries the expression text.
		throw new RuntimeException("分库分表，未支持的计算表达式，" + exp + "。");
	}
}
