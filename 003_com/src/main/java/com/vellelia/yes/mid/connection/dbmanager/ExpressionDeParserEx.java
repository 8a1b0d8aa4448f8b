/*
 * Rewrites SQL expressions as they are printed, so that date formatting, date differences, null
 * and length functions, current-time calls, string concatenation, integer division, modulo,
 * keyword column quoting and comparisons with empty strings come out in the dialect family chosen
 * by dbType. Each visit override tests the family with DBManagerUtil and the expression with a
 * static shape predicate. On a match it writes the replacement into the inherited buffer and calls
 * setChange() on the shared SelectDeParserEx; anything unmatched goes to the superclass. Date
 * differences take three steps: recognise the source form, pick out each date operand, then
 * rewrite that operand for the target.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yigo.mid.util.DBManagerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dallatro.jsqlparser.expression.CastExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Concat;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Modulo;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.create.table.ColDataType;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

import org.apache.commons.lang3.StringUtils;

class ExpressionDeParserEx extends ExpressionDeParser {
	/**
	 * Target database code, fixed for the life of this deparser, so every rewrite in one pass aims
	 * at the same dialect family.
	 */
	final int dbType;
	/**
	 * Shared with the parent select deparser. Every rewrite reports itself through setChange(),
	 * bound-parameter values are looked up through it, and its sub-select flag is toggled around
	 * nested queries.
	 */
	SelectDeParserEx selectVisitor;

	ExpressionDeParserEx(SelectDeParserEx selectVisitor, StringBuffer buffer, int dbType) {
		// The same select visitor is handed to the superclass, so sub-queries met inside
		// expressions are printed by it and can come back into this class.
		super(selectVisitor, buffer);
		this.selectVisitor = selectVisitor;
		this.dbType = dbType;
	}
	
	@Override
	public void visit(IsNullExpression isNullExpression) {
		// Plain delegation: IS NULL is printed unchanged for every dialect.
		super.visit(isNullExpression);
	}

	@Override
	public void visit(NotEqualsTo notEqualsTo) {
		// Oracle-like databases store an empty string as NULL, so "col <> ''" could never be true
		// there. It is printed as "col IS NOT NULL" and the empty literal is dropped.
		if (DBManagerUtil.isOracleLikeDatabase(dbType) == true && isEmptyString(notEqualsTo.getRightExpression())) {
			notEqualsTo.getLeftExpression().accept(this);
			this.buffer.append(" IS NOT NULL");// 直接取is not null
			selectVisitor.setChange();
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) == true
				&& isEmptValueJdbcParameter(notEqualsTo.getRightExpression())) {
			// 可能是列不为空字符串,也有可能传进来的值算出来也是空字符串
			this.buffer.append("(");
			notEqualsTo.getLeftExpression().accept(this);
			// The right side was a placeholder whose bound value is an empty string. Exactly one ?
			// is still written in the same place, so later parameters keep their positions. For
			// example "name <> ?" becomes "(name IS NOT NULL AND ? IS NULL)".
			this.buffer.append(" IS NOT NULL AND ? IS NULL");
			this.buffer.append(")");
			selectVisitor.setChange();
		} else {
			super.visit(notEqualsTo);
		}
	}
	
	/**
	 * True only for a placeholder whose bound value the select visitor reports as an empty string.
	 * The parser's index is shifted down by one for the lookup, so index 1 checks slot 0; a
	 * negative index is never looked up.
	 */
	private boolean isEmptValueJdbcParameter(Expression rightExpression) {
		if (!(rightExpression instanceof JdbcParameter)) {
			return false;
		}

		int index = ((JdbcParameter) rightExpression).getIndex();
		if (index < 0) {
			return false;
		}

		return selectVisitor.isEmptyStringJdbcParameter(index - 1);
	}

	/**
	 * True only for a quoted literal whose text is empty. Any other expression type, or a literal
	 * with a null value, gives false.
	 */
	private boolean isEmptyString(Expression rightExpression) {
		if (!(rightExpression instanceof StringValue)) {
			return false;
		}

		String value = ((StringValue) rightExpression).getValue();
		if (value == null) {
			return false;
		}

		return value.isEmpty();
	}

	@Override
	public void visit(CastExpression castExpression) {
		// A cast to a number of an 8-digit date string is recast for the target. The inner
		// date-format call is visited, not copied, so it is rewritten as well: on MySQL,
		// CAST(CONVERT(VARCHAR(8), d, 112) AS BIGINT) becomes CAST(DATE_FORMAT(d, '%Y%m%d') AS
		// UNSIGNED).
		if (DBManagerUtil.isMySQLLikeDatabase(dbType) && isSQLServerDateToNumberFunction(castExpression)) {
			this.buffer.append("CAST(");
			castExpression.getLeftExpression().accept(this);
			this.buffer.append(" AS UNSIGNED)");
			selectVisitor.setChange();
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && isMySQLDateToNumberFunction(castExpression)) {
			this.buffer.append("CAST(");
			castExpression.getLeftExpression().accept(this);
			this.buffer.append(" AS BIGINT)");
			selectVisitor.setChange();
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) && (isMySQLDateToNumberFunction(castExpression) || isSQLServerDateToNumberFunction(castExpression))) {
			// Oracle-like targets accept either cast form, UNSIGNED or BIGINT. They wrap the
			// rewritten inner call in TO_NUMBER, giving TO_NUMBER(TO_CHAR(d, 'yyyyMMdd')).
			this.buffer.append("TO_NUMBER(");
			castExpression.getLeftExpression().accept(this);
			this.buffer.append(")");
			selectVisitor.setChange();
		} else {
			super.visit(castExpression);
		}
	}

	@Override
	public void visit(Function function) {
		// The branches are tested in order and only the first match is printed, so a new rule
		// placed above an existing one can hide it.
		String functionName = function.getName();
		if (DBManagerUtil.isMySQLLikeDatabase(dbType) && isOracleDateToNumberFunction(function)) { // 转换数值
			// to_number(to_char(d, 'yyyyMMdd')) has exactly one argument, checked by
			// isOracleDateToNumberFunction. Visiting that argument turns the TO_CHAR into the
			// target's own date format inside the cast.
			this.buffer.append("CAST(");
			((Expression) function.getParameters().getExpressions().get(0)).accept(this);
			this.buffer.append(" AS UNSIGNED)");
			selectVisitor.setChange();
		}else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && isOracleDateToNumberFunction(function)) { // 转换数值
			this.buffer.append("CAST(");
			((Expression) function.getParameters().getExpressions().get(0)).accept(this);
			this.buffer.append(" AS BIGINT)");
			selectVisitor.setChange();
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && functionName.equalsIgnoreCase("length")) {
			selectVisitor.setChange();
			visitSimpleFunction("LEN", function);
		} else if (DBManagerUtil.isMySQLLikeDatabase(dbType) && functionName.equalsIgnoreCase("len")) {
			selectVisitor.setChange();
			visitSimpleFunction("LENGTH", function);
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) && functionName.equalsIgnoreCase("len")) {
			selectVisitor.setChange();
			visitSimpleFunction("LENGTH", function);
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && (functionName.equalsIgnoreCase("IFNULL") || functionName.equalsIgnoreCase("NVL"))) {
			selectVisitor.setChange();
			visitSimpleFunction("ISNULL", function);
		} else if (DBManagerUtil.isMySQLLikeDatabase(dbType) && (isSQLServerIsNull(function) || functionName.equalsIgnoreCase("NVL"))) {
			selectVisitor.setChange();
			visitSimpleFunction("IFNULL", function);
		}else if (DBManagerUtil.isOracleLikeDatabase(dbType) && (functionName.equalsIgnoreCase("IFNULL") || functionName.equalsIgnoreCase("ISNULL"))) {
			selectVisitor.setChange();
			visitSimpleFunction("NVL", function);
		}else if (DBManagerUtil.isOracleLikeDatabase(dbType) && functionName.equalsIgnoreCase("Concat") && function.getParameters().getExpressions().size() > 2) {
			//批量Oracle的concat要改成||
			selectVisitor.setChange();
			// Oracle's CONCAT takes only two arguments, so three or more are joined with ||:
			// CONCAT(a, b, c) becomes (a || b || c). The two-argument form falls through to the
			// superclass.
			List<?> expressions = function.getParameters().getExpressions();
			this.buffer.append("(");
			Iterator<?> iter = expressions.iterator();
			while (iter.hasNext()) {
				Expression expression = (Expression) iter.next();
				expression.accept(this);
				if (iter.hasNext()) {
					this.buffer.append(" || ");
				}
			}
			this.buffer.append(")");
		} else if (DBManagerUtil.isMySQLLikeDatabase(dbType) && functionName.equalsIgnoreCase("getDate")) {
			selectVisitor.setChange();
			this.buffer.append("NOW()");
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && functionName.equalsIgnoreCase("now")) {
			selectVisitor.setChange();
			this.buffer.append("GETDATE()");
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) && (functionName.equalsIgnoreCase("getDate") || functionName.equalsIgnoreCase("now"))) {
			selectVisitor.setChange();
			this.buffer.append("SYSDATE");
		} else if (DBManagerUtil.isMySQLLikeDatabase(dbType) && (isSqlServerDateFormat(function) || isOracleDateFormat(function))) {
			selectVisitor.setChange();
			// All three date-format shapes give an 8-digit yyyyMMdd string.
			// getDateArgumentInDateFormat picks out the date operand, which sits in a different
			// position in each shape, and only that operand is visited and rewrapped.
			this.buffer.append("DATE_FORMAT(");
			getDateArgumentInDateFormat(function).accept(this);
			this.buffer.append(", '%Y%m%d')");
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && (isMySqlDateFormat(function) || isOracleDateFormat(function))) {
			selectVisitor.setChange();
			this.buffer.append("CONVERT(VARCHAR(8), ");
			getDateArgumentInDateFormat(function).accept(this);
			this.buffer.append(", 112)");
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) && (isMySqlDateFormat(function) || isSqlServerDateFormat(function))) {
			selectVisitor.setChange();
			this.buffer.append("TO_CHAR(");
			getDateArgumentInDateFormat(function).accept(this);
			this.buffer.append(", 'yyyyMMdd')");
		} else if (DBManagerUtil.isMySQLLikeDatabase(dbType) && (isSqlServerDateDiff(function) || isOracleDateDiff(function))) {
			selectVisitor.setChange();
			// The MySQL form is DATEDIFF(later, earlier), where isBig=true picks the minuend. From
			// SQL Server's DATEDIFF(day, a, b), index 2 (b) comes first and index 1 (a) second,
			// giving DATEDIFF(b', a').
			this.buffer.append("DATEDIFF(");
			parseDateArgumentInDateDiff(getDateArgumentInDateDiff(function, true),dbType);
			this.buffer.append(", ");
			parseDateArgumentInDateDiff(getDateArgumentInDateDiff(function, false),dbType);
			this.buffer.append(")");
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && (isMySqlDateDiff(function) || isOracleDateDiff(function))) {
			selectVisitor.setChange();
			// SQL Server puts the start date before the end date, so the minuend (isBig=true) is
			// written last, the reverse of the MySQL branch.
			this.buffer.append("DATEDIFF(DAY, ");
			parseDateArgumentInDateDiff(getDateArgumentInDateDiff(function, false),dbType);
			this.buffer.append(", ");
			parseDateArgumentInDateDiff(getDateArgumentInDateDiff(function, true),dbType);
			this.buffer.append(")");
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) && (isMySqlDateDiff(function) || isSqlServerDateDiff(function))) {
			selectVisitor.setChange();
			// Oracle subtracts the two dates directly. The minuend goes on the left, and the
			// difference is wrapped in ROUND(TO_NUMBER(...)), the same shape isOracleDateDiff
			// recognises.
			this.buffer.append("ROUND(TO_NUMBER(");
			parseDateArgumentInDateDiff(getDateArgumentInDateDiff(function, true),dbType);
			this.buffer.append(" - ");
			parseDateArgumentInDateDiff(getDateArgumentInDateDiff(function, false),dbType);
			this.buffer.append("))");
		} else if (DBManagerUtil.isMySQLLikeDatabase(dbType) && (isOracleDateDiv(function) || isSQLServerDateDiv(function))) {
			selectVisitor.setChange();
			// FLOOR(col / N) or TRUNC(col / N) becomes col DIV N. Both operands are appended as
			// their own text rather than visited, so visit(Column) quoting does not apply to them.
			net.dallatro.jsqlparser.expression.operators.arithmetic.Division div = (net.dallatro.jsqlparser.expression.operators.arithmetic.Division) function.getParameters().getExpressions().get(0);
			this.buffer.append(div.getLeftExpression()).append(" DIV ").append(div.getRightExpression());
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && isOracleDateDiv(function)) {//支持取整函数从Oracle转成SQLSERVER
			selectVisitor.setChange();
			this.buffer.append("FLOOR(");
			Division div = (net.dallatro.jsqlparser.expression.operators.arithmetic.Division) function.getParameters().getExpressions().get(0);
			this.buffer.append(div.getLeftExpression()).append(" / ").append(div.getRightExpression());
			this.buffer.append(")");
		} else if ((DBManagerUtil.isOracleLikeDatabase(dbType) ||DBManagerUtil.isEsgynDBLikeDatabase(dbType)) && isSQLServerDateDiv(function)) {//支持取整函数从SQLSERVER转成ORACLE
			selectVisitor.setChange();
			this.buffer.append("TRUNC(");
			Division div = (net.dallatro.jsqlparser.expression.operators.arithmetic.Division) function.getParameters().getExpressions().get(0);
			this.buffer.append(div.getLeftExpression()).append(" / ").append(div.getRightExpression());
			this.buffer.append(")");
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) && isOracleDateDiv(function)) {// 表示oracle的div解析出来就是正常的走
			this.buffer.append(function);
		} else if ( DBManagerUtil.isEsgynDBLikeDatabase(dbType) && isOracleDateDiv(function)) {// 表示esgyndb的div解析出来就是正常的走
			this.buffer.append(function);
		}  else if (DBManagerUtil.isMySQLLikeDatabase(dbType) && isOracleDateMod(function)) {
			selectVisitor.setChange();
			// mod(col, N) is written as col % N for both MySQL and SQL Server. isOracleDateMod has
			// already checked that there are exactly two arguments.
			List<?> list = function.getParameters().getExpressions();
			this.buffer.append(list.get(0)).append(" % ").append(list.get(1));
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && isOracleDateMod(function)) {
			selectVisitor.setChange();
			List<?> list = function.getParameters().getExpressions();
			this.buffer.append(list.get(0)).append(" % ").append(list.get(1));
		} else {
			super.visit(function);
		}
	}
	
	/**
	 * Matches the name IsNull in any case, and only with exactly two arguments.
	 */
	private boolean isSQLServerIsNull(Function function) {
		if (!function.getName().equalsIgnoreCase("IsNull")) {
			return false;
		}
		List<?> expressions = function.getParameters().getExpressions();
		if (expressions.size() == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Matches CAST(DATE_FORMAT(x, '%Y%m%d') AS UNSIGNED). The type name is compared ignoring case,
	 * and the inner call must pass isMySqlDateFormat.
	 */
	private boolean isMySQLDateToNumberFunction(CastExpression castExpression) {
		ColDataType type = castExpression.getType();
		String dataType = type.getDataType();
		if (!"UNSIGNED".equalsIgnoreCase(dataType)) {
			return false;
		}
		Expression leftExpression = castExpression.getLeftExpression();
		if (!(leftExpression instanceof Function)) {
			return false;
		}
		Function fun = (Function) leftExpression;
		return isMySqlDateFormat(fun);
	}

	/**
	 * Matches CAST(CONVERT(VARCHAR(8), x, 112) AS BIGINT), checked the same way as the MySQL form.
	 */
	private boolean isSQLServerDateToNumberFunction(CastExpression castExpression) {
		ColDataType type = castExpression.getType();
		String dataType = type.getDataType();
		if (!"BIGINT".equalsIgnoreCase(dataType)) {
			return false;
		}
		Expression leftExpression = castExpression.getLeftExpression();
		if (!(leftExpression instanceof Function)) {
			return false;
		}
		Function fun = (Function) leftExpression;
		return isSqlServerDateFormat(fun);
	}

	/**
	 * Matches to_number with one argument, and that argument must be a TO_CHAR(x, 'yyyyMMdd')
	 * call.
	 */
	private boolean isOracleDateToNumberFunction(Function function) {
		String name = function.getName();
		if (!"to_number".equalsIgnoreCase(name)) {
			return false;
		}
		ExpressionList parameters = function.getParameters();
		List arguments = parameters.getExpressions();
		if (arguments.size() != 1) {
			return false;
		}
		Object exp = arguments.get(0);
		if (!(exp instanceof Function)) {
			return false;
		}
		Function parameter = (Function) exp;
		return isOracleDateFormat(parameter);
	}

	private void visitSimpleFunction(String functionName, Function function) {
		// Writes the new name and then the original argument list. Parentheses are added here only
		// when the inherited useBracketsInExprList flag is false.
		this.buffer.append(functionName).append(useBracketsInExprList ? "" : "(");
		visit(function.getParameters());
		this.buffer.append(useBracketsInExprList ? "" : ")");
	}

	/**
	 * The function name is compared ignoring case, but the format literal must read exactly
	 * '%Y%m%d', so a format such as '%y%m%d' is not matched.
	 */
	private static boolean isMySqlDateFormat(Function function) {
		if (!function.getName().equalsIgnoreCase("DATE_FORMAT")) {
			return false;
		}
		List<?> expressions = function.getParameters().getExpressions();
		if (expressions.size() == 2 && expressions.get(1).toString().equals("'%Y%m%d'")) {
			return true;
		}
		return false;
	}

	/**
	 * CONVERT with exactly three arguments: the first must print as VARCHAR(8) and the third as
	 * 112, both compared case-sensitively. The date is the middle argument.
	 */
	private static boolean isSqlServerDateFormat(Function function) {
		if (!function.getName().equalsIgnoreCase("CONVERT")) {
			return false;
		}
		List<?> expressions = function.getParameters().getExpressions();
		if (expressions.size() == 3 && expressions.get(0).toString().equals("VARCHAR(8)")
				&& expressions.get(2).toString().equals("112")) {
			return true;
		}
		return false;
	}

	@Override
	public void visit(SubSelect subSelect) {
		// The select visitor's sub-select flag is cleared while the nested query is printed, then
		// restored. This keeps the outer query's flag the same after the sub-query.
		boolean isSubSelect = selectVisitor.isSubSelect();
		selectVisitor.setSubSelect(false);
		super.visit(subSelect);
		selectVisitor.setSubSelect(isSubSelect);
	}

	/**
	 * to_char in any case with exactly two arguments, where the second must print exactly as
	 * 'yyyyMMdd'.
	 */
	private static boolean isOracleDateFormat(Function function) {
		if (!function.getName().equalsIgnoreCase("to_Char")) {
			return false;
		}
		List<?> expressions = function.getParameters().getExpressions();
		if (expressions.size() != 2) {
			return false;
		}
		if (expressions.size() == 2 && expressions.get(1).toString().equals("'yyyyMMdd'")) {
			return true;
		}
		return false;
	}

	/**
	 * The date operand is at index 0 for DATE_FORMAT and TO_CHAR, and at index 1 for CONVERT.
	 * Callers test a format predicate first; any other shape throws a RuntimeException that
	 * carries the expression text.
	 */
	private static Expression getDateArgumentInDateFormat(Function function) {
		if (isMySqlDateFormat(function)) {
			return (Expression) function.getParameters().getExpressions().get(0);
		}
		if (isSqlServerDateFormat(function)) {
			return (Expression) function.getParameters().getExpressions().get(1);
		}
		if (isOracleDateFormat(function)) {
			return (Expression) function.getParameters().getExpressions().get(0);
		}
		throw new RuntimeException(new StringBuilder().append("不支持的日期处理").append(function.toString())
				.append("，请联系开发人员，谢谢。").toString());
	}

	/**
	 * MySQL and SQL Server both use the name DATEDIFF, and the argument count tells them apart:
	 * two here, three for SQL Server. Each of the two arguments must be a STR_TO_DATE date.
	 */
	private static boolean isMySqlDateDiff(Function function) {
		if (!function.getName().equalsIgnoreCase("DATEDIFF")) {
			return false;
		}
		List<?> expressions = function.getParameters().getExpressions();
		if (expressions.size() == 2 && isMySqlDateDiffParameter(expressions.get(0))
				&& isMySqlDateDiffParameter(expressions.get(1))) {
			return true;
		}
		return false;
	}

	/**
	 * Accepts STR_TO_DATE(x, '%Y%m%d') when x is a call named exactly date_format
	 * (case-sensitive), a column, a number, a placeholder, or the exact text date_format(now(),
	 * '%Y%m%d'). Any other x returns false.
	 */
	private static boolean isMySqlDateDiffParameter(Object expression) {
		if (!(expression instanceof Function)) {
			return false;
		}

		Function function = (Function) expression;
		if (function.getName().equalsIgnoreCase("str_to_date")
				&& function.getParameters().getExpressions().get(1).toString().equals("'%Y%m%d'")) {
			Object firstArgument = function.getParameters().getExpressions().get(0);
			if (firstArgument instanceof Function && "date_format".equals(((Function) firstArgument).getName())) {
				return true;
			}
			if (!(firstArgument instanceof Column) && !(firstArgument instanceof LongValue)
					&& !(firstArgument instanceof JdbcParameter)
					&& !firstArgument.toString().equalsIgnoreCase("date_format(now(), '%Y%m%d')")) {
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * DATEDIFF(day, start, end): three arguments, the first printing as day in any case, and both
	 * dates in the SQL Server date form.
	 */
	private static boolean isSqlServerDateDiff(Function function) {
		if (!function.getName().equalsIgnoreCase("DATEDIFF")) {
			return false;
		}
		List<?> expressions = function.getParameters().getExpressions();
		if (expressions.size() == 3 && expressions.get(0).toString().equalsIgnoreCase("day")
				&& isSqlServerDateDiffParameter(expressions.get(1))
				&& isSqlServerDateDiffParameter(expressions.get(2))) {
			return true;
		}
		return false;
	}

	/**
	 * Accepts only CONVERT(datetime, CONVERT(varchar(8), x), 112). The inner CONVERT must have
	 * exactly two arguments. x may be a column, a number, a placeholder, or the exact text
	 * CONVERT(VARCHAR(8), GETDATE(), 112).
	 */
	private static boolean isSqlServerDateDiffParameter(Object expression) {
		if (!(expression instanceof Function)) {
			return false;
		}

		Function function = (Function) expression;
		if (!function.getName().equalsIgnoreCase("convert")) {
			return false;
		}

		List<?> expressions = function.getParameters().getExpressions();
		if (expressions.size() != 3) {
			return false;
		}

		if (!expressions.get(0).toString().equalsIgnoreCase("datetime") || !expressions.get(2).toString().equalsIgnoreCase("112")) {
			return false;
		}

		Object dateArgument = expressions.get(1);
		if (!(dateArgument instanceof Function)) {
			return false;
		}

		Function innerConvert = (Function) dateArgument;
		if (!innerConvert.getName().equalsIgnoreCase("convert")) {
			return false;
		}

		expressions = innerConvert.getParameters().getExpressions();
		if (expressions.size() != 2) {
			return false;
		}

		if (!expressions.get(0).toString().equalsIgnoreCase("varchar(8)")) {
			return false;
		}

		dateArgument = expressions.get(1);
		if ((dateArgument instanceof Column) || (dateArgument instanceof LongValue)
				|| (dateArgument instanceof JdbcParameter)) {
			return true;
		}
		if (dateArgument.toString().equalsIgnoreCase("CONVERT(VARCHAR(8), GETDATE(), 112)")) {
			return true;
		}

		return false;
	}

	/**
	 * Matches ROUND(TO_NUMBER(a - b)). Each call must have exactly one argument, and both sides of
	 * the subtraction must be Oracle date operands.
	 */
	private static boolean isOracleDateDiff(Function function) {
		if (!function.getName().equalsIgnoreCase("ROUND")) {
			return false;
		}

		List<?> expressions = function.getParameters().getExpressions();
		if (expressions.size() != 1) {
			return false;
		}

		Object inner = expressions.get(0);
		if (!(inner instanceof Function)) {
			return false;
		}

		Function toNumber = (Function) inner;
		if (!toNumber.getName().equalsIgnoreCase("TO_NUMBER")) {
			return false;
		}

		expressions = toNumber.getParameters().getExpressions();
		if (expressions.size() != 1) {
			return false;
		}

		inner = expressions.get(0);
		if (!(inner instanceof Subtraction)) {
			return false;
		}

		Subtraction subtraction = (Subtraction) inner;
		inner = subtraction.getRightExpression();

		if (isOracleDateDiffParameter(subtraction.getLeftExpression())
				&& isOracleDateDiffParameter(subtraction.getRightExpression())) {
			return true;
		}

		return false;
	}

	/**
	 * Accepts to_date(x, 'yyyyMMdd') with exactly two arguments. x may be a column, a number, a
	 * placeholder, or a call whose text is to_char(sysdate, 'yyyyMMdd').
	 */
	private static boolean isOracleDateDiffParameter(Object expression) {
		if (!(expression instanceof Function)) {
			return false;
		}

		Function toDateFunction = (Function) expression;
		if (!toDateFunction.getName().equalsIgnoreCase("to_Date")) {
			return false;
		}

		List<?> expressions = toDateFunction.getParameters().getExpressions();
		if (expressions.size() != 2) {
			return false;
		}

		if (!expressions.get(1).toString().equals("'yyyyMMdd'")) {
			return false;
		}

		Object dateArgument = expressions.get(0);
		if ((dateArgument instanceof Column) || (dateArgument instanceof LongValue)
				|| (dateArgument instanceof JdbcParameter)) {
			return true;
		}

		if (!(dateArgument instanceof Function)) {
			return false;
		}

		if (dateArgument.toString().equalsIgnoreCase("to_char(sysdate, 'yyyyMMdd')")) {
			return true;
		}
		return false;
	}

	/**
	 * isBig=true returns the minuend of the source form: index 0 of MySQL's two arguments, index 2
	 * of SQL Server's three, or the left side of Oracle's subtraction. isBig=false returns the
	 * other date. An unrecognised shape throws.
	 */
	private static Expression getDateArgumentInDateDiff(Function function, boolean isBig) {
		if (isMySqlDateDiff(function)) {
			return (Expression) function.getParameters().getExpressions().get(isBig ? 0 : 1);
		}

		if (isSqlServerDateDiff(function)) {
			return (Function) function.getParameters().getExpressions().get(isBig ? 2 : 1);
		}

		if (isOracleDateDiff(function)) {
			Subtraction subtraction = (Subtraction) ((Function) function.getParameters().getExpressions().get(0))
					.getParameters().getExpressions().get(0);

			return isBig ? subtraction.getLeftExpression() : subtraction.getRightExpression();
		}

		throw new RuntimeException(new StringBuilder().append("不支持的日期处理").append(function.toString())
				.append("，请联系开发人员，谢谢。").toString());
	}

	/**
	 * Removes the source dialect's date wrapper and returns the raw value: x from STR_TO_DATE(x,
	 * ...), x from CONVERT(DATETIME, CONVERT(VARCHAR(8), x), 112), or x from TO_DATE(x, ...).
	 */
	private static Expression getToDateArgumentInDateDiff(Object expression) {
		if (isMySqlDateDiffParameter(expression)) {
			return (Expression) ((Function) expression).getParameters().getExpressions().get(0);
		}

		if (isSqlServerDateDiffParameter(expression)) {
			return (Expression) ((Function) ((Function) expression).getParameters().getExpressions().get(1))
					.getParameters().getExpressions().get(1);
		}

		if (isOracleDateDiffParameter(expression)) {
			return (Expression) ((Function) expression).getParameters().getExpressions().get(0);
		}

		throw new RuntimeException(new StringBuilder().append("不支持的日期处理").append(expression.toString())
				.append("，请联系开发人员，谢谢。").toString());
	}

	/**
	 * Rewraps one date operand in the target's parse-to-date form. The source form's "today" text,
	 * matched ignoring case, maps to the target's "today" text. Otherwise the raw value is visited
	 * inside the new wrapper: TO_DATE(col, 'yyyyMMdd') on MySQL becomes STR_TO_DATE(col,
	 * '%Y%m%d'). No branch handles a source form of the target's own family; that throws.
	 */
	private void parseDateArgumentInDateDiff(Object expression,int dbType) {
		if (DBManagerUtil.isMySQLLikeDatabase(dbType) && isSqlServerDateDiffParameter(expression)) {
			if (expression.toString().equalsIgnoreCase(
					"CONVERT(DATETIME, CONVERT(VARCHAR(8), CONVERT(VARCHAR(8), GETDATE(), 112)), 112)")) {
				this.buffer.append("STR_TO_DATE(DATE_FORMAT(NOW(), '%Y%m%d'), '%Y%m%d')");
			} else {
				this.buffer.append("STR_TO_DATE(");
				getToDateArgumentInDateDiff(expression).accept(this);
				this.buffer.append(", '%Y%m%d')");
			}
		} else if (DBManagerUtil.isMySQLLikeDatabase(dbType) && isOracleDateDiffParameter(expression)) {
			if (expression.toString().equalsIgnoreCase("TO_DATE(TO_CHAR(SYSDATE, 'yyyyMMdd'), 'yyyyMMdd')")) {
				this.buffer.append("STR_TO_DATE(DATE_FORMAT(NOW(), '%Y%m%d'), '%Y%m%d')");
			} else {
				this.buffer.append("STR_TO_DATE(");
				getToDateArgumentInDateDiff(expression).accept(this);
				this.buffer.append(", '%Y%m%d')");
			}
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && isMySqlDateDiffParameter(expression)) {
			if (expression.toString().equalsIgnoreCase("STR_TO_DATE(DATE_FORMAT(NOW(), '%Y%m%d'), '%Y%m%d')")) {
				this.buffer.append(
						"CONVERT(DATETIME, CONVERT(VARCHAR(8), CONVERT(VARCHAR(8), GETDATE(), 112)), 112)");
			} else {
				this.buffer.append("CONVERT(DATETIME, CONVERT(VARCHAR(8), ");
				getToDateArgumentInDateDiff(expression).accept(this);
				this.buffer.append("), 112)");
			}
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && isOracleDateDiffParameter(expression)) {
			if (expression.toString().equalsIgnoreCase("TO_DATE(TO_CHAR(SYSDATE, 'yyyyMMdd'), 'yyyyMMdd')")) {
				this.buffer.append(
						"CONVERT(DATETIME, CONVERT(VARCHAR(8), CONVERT(VARCHAR(8), GETDATE(), 112)), 112)");
			} else {
				this.buffer.append("CONVERT(DATETIME, CONVERT(VARCHAR(8), ");
				getToDateArgumentInDateDiff(expression).accept(this);
				this.buffer.append("), 112)");
			}
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) && isMySqlDateDiffParameter(expression)) {
			if (expression.toString().equalsIgnoreCase("STR_TO_DATE(DATE_FORMAT(NOW(), '%Y%m%d'), '%Y%m%d')")) {
				this.buffer.append("TO_DATE(TO_CHAR(SYSDATE, 'yyyyMMdd'), 'yyyyMMdd')");
			} else {
				this.buffer.append("TO_DATE(");
				getToDateArgumentInDateDiff(expression).accept(this);
				this.buffer.append(", 'yyyyMMdd')");
			}
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) && isSqlServerDateDiffParameter(expression)) {
			if (expression.toString().equalsIgnoreCase(
					"CONVERT(DATETIME, CONVERT(VARCHAR(8), CONVERT(VARCHAR(8), GETDATE(), 112)), 112)")) {
				this.buffer.append("TO_DATE(TO_CHAR(SYSDATE, 'yyyyMMdd'), 'yyyyMMdd')");
			} else {
				this.buffer.append("TO_DATE(");
				getToDateArgumentInDateDiff(expression).accept(this);
				this.buffer.append(", 'yyyyMMdd')");
			}
		} else {
			throw new RuntimeException(new StringBuilder().append("不支持的日期处理").append(expression.toString())
					.append("，请联系开发人员，谢谢。").toString());
		}
	}

	@Override
	public void visit(Concat concat) {
		// a || b || c is printed as CONCAT(a, b, c) for SQL Server and MySQL. Other families keep
		// the operator form through the superclass.
		if (DBManagerUtil.isSQLServerLikeDatabase(dbType) || DBManagerUtil.isMySQLLikeDatabase(dbType)) {
			selectVisitor.setChange();
			List<Expression> arguments = new ArrayList<Expression>();
			// Every Concat node adds at least its two sides, so the list holds at least two
			// entries and get(0) always exists.
			getConcatArguments(concat, arguments);
			this.buffer.append("CONCAT(");
			arguments.get(0).accept(this);
			int size = arguments.size();
			for (int i = 1; i < size; i++) {
				this.buffer.append(", ");
				arguments.get(i).accept(this);
			}
			this.buffer.append(")");
		} else {
			super.visit(concat);
		}
	}

	/**
	 * Flattens nested Concat nodes by walking the left side before the right, so operand order is
	 * kept: (a || b) || c gives [a, b, c].
	 */
	private void getConcatArguments(Concat concat, List<Expression> arguments) {
		Expression left = concat.getLeftExpression();
		if ((left instanceof Concat)) {
			getConcatArguments((Concat) left, arguments);
		} else {
			arguments.add(left);
		}

		Expression right = concat.getRightExpression();
		if ((right instanceof Concat)) {
			getConcatArguments((Concat) right, arguments);
		} else {
			arguments.add(right);
		}
	}

	@Override
	public void visit(Column tableColumn) {
		String wholeColumnName = tableColumn.getWholeColumnName();
		// A bare sysdate column becomes the target's current-time call. On Oracle it is not a
		// keyword column, so it goes to the superclass unchanged.
		if ((DBManagerUtil.isMySQLLikeDatabase(dbType)) && (wholeColumnName.equalsIgnoreCase("sysdate"))) {
			selectVisitor.setChange();
			this.buffer.append("NOW()");
		} else if ((DBManagerUtil.isSQLServerLikeDatabase(dbType)) && (wholeColumnName.equalsIgnoreCase("sysdate"))) {
			selectVisitor.setChange();
			this.buffer.append("GETDATE()");
		} else if (!isKeyWordColumn(tableColumn)) {
			super.visit(tableColumn);
		} else {
			// Keyword columns are re-quoted with the target's delimiters. setChange() is called
			// only when the existing opening delimiter differs: `Status` on SQL Server becomes
			// [Status] and counts as a change.
			boolean isChanged = false;
			if (DBManagerUtil.isMySQLLikeDatabase(dbType)) {
				isChanged = tableColumn.getKeyWordEscapeStart() != '`';
				setKeyWordEscape(tableColumn, tableColumn.getColumnName(), "`", "`");
			} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType)) {
				isChanged = tableColumn.getKeyWordEscapeStart() != '[';
				setKeyWordEscape(tableColumn, tableColumn.getColumnName(), "[", "]");
			} else if (DBManagerUtil.isOracleLikeDatabase(dbType)) {//Oracle下面的字段是大写的
				isChanged = tableColumn.getKeyWordEscapeStart() != '"';
				// Oracle-like targets upper-case the quoted name (status becomes "STATUS") and
				// EsgynDB-like targets lower-case it. Once a name is quoted, its case must match
				// the stored name.
				setKeyWordEscape(tableColumn, tableColumn.getColumnName().toUpperCase(), "\"", "\"");
			} else if (DBManagerUtil.isEsgynDBLikeDatabase(dbType)) {//EsgynDB下面的字段是小写的
				isChanged = tableColumn.getKeyWordEscapeStart() != '"';
				setKeyWordEscape(tableColumn, tableColumn.getColumnName().toLowerCase(), "\"", "\"");
			} else {
				super.visit(tableColumn);
			}

			if (isChanged)
				selectVisitor.setChange();
		}
	}

	/**
	 * Writes the table qualifier and a dot only when the whole table name is not blank, then the
	 * column name between the given delimiters.
	 */
	private void setKeyWordEscape(Column tableColumn, String columnName, String keyWordEscapeStart,
			String keyWordEscapeEnd) {
		Table table = tableColumn.getTable();
		String wholeTableName = table == null ? null : table.getWholeTableName();
		if (!StringUtils.isBlank(wholeTableName)) {
			this.buffer.append(wholeTableName).append(".");
		}
		this.buffer.append(keyWordEscapeStart).append(columnName).append(keyWordEscapeEnd);
	}

	/**
	 * A column counts as a keyword column if it was already quoted in the source (any non-zero
	 * escape character), or if it is named Reference or Status in any case.
	 */
	private static boolean isKeyWordColumn(Column tableColumn) {
		if (tableColumn.getKeyWordEscapeStart() > 0) {
			return true;
		}
		String columnName = tableColumn.getColumnName();
		if ("Reference".equalsIgnoreCase(columnName) || "Status".equalsIgnoreCase(columnName)) {
			return true;
		}

		return false;
	}

	@Override
	public void visit(Division division) {
		// col DIV N becomes FLOOR(col / N) on SQL Server, and TRUNC(col / N) on Oracle-like and
		// EsgynDB-like targets. The operands are appended as text, not visited.
		if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && isMySqlDateDiv(division)) {
			selectVisitor.setChange();
			this.buffer.append("FLOOR(").append(division.getLeftExpression()).append(" / ")
					.append(division.getRightExpression()).append(")");
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) && isMySqlDateDiv(division)) {
			selectVisitor.setChange();
			this.buffer.append("TRUNC(").append(division.getLeftExpression()).append(" / ")
					.append(division.getRightExpression()).append(")");
		} else if (DBManagerUtil.isEsgynDBLikeDatabase(dbType) && isMySqlDateDiv(division)) {
			selectVisitor.setChange();
			this.buffer.append("TRUNC(").append(division.getLeftExpression()).append(" / ")
					.append(division.getRightExpression()).append(")");
		} else {
			super.visit(division);
		}
	}

	@Override
	public void visit(Modulo modulo) {
		// isMySqlDateMod && !isSqlServerDateMod holds only when isModString() is true. So on SQL
		// Server only that form of col % N is rewritten to the plain % operator; the other form
		// goes to the superclass.
		if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && isMySqlDateMod(modulo) && !isSqlServerDateMod(modulo)) {
			selectVisitor.setChange();
			this.buffer.append(modulo.getLeftExpression()).append(" % ").append(modulo.getRightExpression());
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType)
				&& (isMySqlDateMod(modulo) || isSqlServerDateMod(modulo))) {
			// Oracle-like and EsgynDB-like targets write MOD(col, N) for either operator form.
			selectVisitor.setChange();
			this.buffer.append("MOD(").append(modulo.getLeftExpression()).append(", ").append(modulo.getRightExpression())
					.append(")");
		} else if (DBManagerUtil.isEsgynDBLikeDatabase(dbType) && (isMySqlDateMod(modulo) || isSqlServerDateMod(modulo))) {
			selectVisitor.setChange();
			this.buffer.append("MOD(").append(modulo.getLeftExpression()).append(", ").append(modulo.getRightExpression())
					.append(")");
		} else {
			super.visit(modulo);
		}
	}

	/**
	 * Matches col DIV N, where isDivString() is true, the left side is a column and N is 100,
	 * 1000, 10000 or 1000000.
	 */
	public boolean isMySqlDateDiv(Division division) {
		if (division.isDivString()) {
			Expression left = division.getLeftExpression();

			if (!(left instanceof Column)) {
				return false;
			}
			Expression right = division.getRightExpression();
			if (!(right instanceof LongValue)) {
				return false;
			}

			long value = ((LongValue) right).getValue();

			if (!(value == 100L || value == 1000L || value == 10000L || value == 1000000L)) {
				return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * The same column-and-divisor test as isMySqlDateDiv, but only when isDivString() is false.
	 * Used for the division found inside FLOOR and TRUNC.
	 */
	public boolean isDateDiv(Division division) {
		if (!division.isDivString()) {
			Expression left = division.getLeftExpression();

			if (!(left instanceof Column)) {
				return false;
			}
			Expression right = division.getRightExpression();
			if (!(right instanceof LongValue)) {
				return false;
			}

			long value = ((LongValue) right).getValue();
			if (!(value == 100L || value == 1000L || value == 10000L || value == 1000000L)) {
				return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * floor with exactly one argument, which must be a division passing isDateDiv. A null
	 * parameter list or argument list gives false.
	 */
	public boolean isSQLServerDateDiv(Function function) {
		if (!function.getName().equalsIgnoreCase("floor")) {
			return false;
		}
		ExpressionList expressionList = function.getParameters();
		if (expressionList == null) {
			return false;
		}
		List<Object> expressions = expressionList.getExpressions();
		if ((expressions != null) && (expressions.size() == 1)) {
			Object exp = expressions.get(0);
			if (!(exp instanceof Division)) {
				return false;
			}
			return isDateDiv((Division) exp);
		}

		return false;
	}

	/**
	 * trunc with the same single-division test as isSQLServerDateDiv.
	 */
	public boolean isOracleDateDiv(Function function) {
		if (!function.getName().equalsIgnoreCase("trunc")) {
			return false;
		}
		ExpressionList expressionList = function.getParameters();
		if (expressionList == null) {
			return false;

		}
		List<Object> expressions = expressionList.getExpressions();
		if ((expressions != null) && (expressions.size() == 1)) {
			Object exp = expressions.get(0);
			if (!(exp instanceof Division)) {
				return false;
			}
			return isDateDiv((Division) exp);
		}

		return false;
	}

	/**
	 * Matches col % N, where the left side is a column and N is 100, 1000, 10000 or 1000000,
	 * whatever the operator's form.
	 */
	public boolean isMySqlDateMod(Modulo modulo) {
		Expression left = modulo.getLeftExpression();

		if (!(left instanceof Column)) {
			return false;
		}
		Expression right = modulo.getRightExpression();
		if (!(right instanceof LongValue)) {
			return false;
		}

		long value = ((LongValue) right).getValue();

		if (!(value == 100L || value == 1000L || value == 10000L || value == 1000000L)) {
			return false;
		}
		return true;
	}

	/**
	 * Same as isMySqlDateMod, but false whenever isModString() is true.
	 */
	public boolean isSqlServerDateMod(Modulo modulo) {
		if (modulo.isModString()) {
			return false;
		}
		return isMySqlDateMod(modulo);
	}

	/**
	 * mod with exactly two arguments: a column, then a number equal to 100, 1000, 10000 or
	 * 1000000.
	 */
	public boolean isOracleDateMod(Function function) {
		if (!function.getName().equalsIgnoreCase("mod")) {
			return false;
		}
		ExpressionList expressionList = function.getParameters();
		if (expressionList == null) {
			return false;

		}
		List<Object> expressions = expressionList.getExpressions();
		if ((expressions != null) && (expressions.size() == 2)) {
			Object exp0 = expressions.get(0);
			if (!(exp0 instanceof Column)) {
				return false;
			}
			Object exp1 = expressions.get(1);
			if (!(exp1 instanceof LongValue)) {
				return false;
			}
			long value = ((LongValue) exp1).getValue();
			if (!(value == 100L || value == 1000L || value == 10000L || value == 1000000L)) {
				return false;
			}
			return true;
		}

		return false;
	}
}
