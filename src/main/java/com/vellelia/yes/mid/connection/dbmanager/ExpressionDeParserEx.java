/*
 * Rewrites SQL expressions while printing them, so that functions, casts, operators and column
 * quoting written for one database dialect come out in the dialect selected by databaseType. Each
 * overridden visit method checks a series of fixed expression shapes in order and writes the
 * target form for the first one that matches; otherwise it falls back to the parent deparser's
 * output. Static predicates recognise the date, difference and division shapes, and helpers such
 * as getDateArgument, getDateDiffOperand and appendDateConversion pull operands out of those same
 * shapes, so each predicate and its extractor must stay in step. Most rewrites call setChange on
 * the owning SelectDeParserEx, which is also consulted for empty-string arguments and holds the
 * in-subselect flag. Several matches compare the printed text of sub-expressions, so they depend
 * on how the parser formats them.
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
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

import org.apache.commons.lang3.StringUtils;

class ExpressionDeParserEx extends ExpressionDeParser {
	/**
	 * Dialect code tested through the DBManagerUtil predicates and fixed per instance. A code that
	 * matches none of them makes each rewrite branch fall through to the parent's output.
	 */
	final int databaseType;

	/**
	 * Owning select deparser, the same object given to the parent constructor. Rewrites report to
	 * it through setChange, isEmptyStringArg is consulted for bound arguments, and its
	 * in-subselect flag is saved around nested queries.
	 */
	SelectDeParserEx selectDeParser;

	ExpressionDeParserEx(SelectDeParserEx e, StringBuffer b, int databaseType) {
		super(e, b);
		this.selectDeParser = e;
		this.databaseType = databaseType;
	}

	@Override
	public void visit(IsNullExpression expr) {
		super.visit(expr);
	}

	/**
	 * On Oracle-like targets an empty string compares as NULL, so x <> '' would never be true, and
	 * a literal empty right side becomes x IS NOT NULL instead. For a JDBC placeholder whose
	 * argument is an empty string, the output is (x IS NOT NULL AND ? IS NULL). The placeholder
	 * stays in the text so later ? markers keep their positions, and the bound empty string then
	 * satisfies ? IS NULL. Only the right operand is checked, so '' <> x is printed unchanged.
	 */
	@Override
	public void visit(NotEqualsTo likeExpression) {
		if (DBManagerUtil.isOracleLikeDatabase(databaseType)
				&& isEmptyStringValue(likeExpression.getRightExpression())) {
			likeExpression.getLeftExpression().accept(this);
			f.append(" IS NOT NULL");
			selectDeParser.setChange();
		} else if (DBManagerUtil.isOracleLikeDatabase(databaseType)
				&& isEmptyStringParam(likeExpression
						.getRightExpression())) {
			f.append("(");
			likeExpression.getLeftExpression().accept(this);
			f.append(" IS NOT NULL AND ? IS NULL");
			f.append(")");
			selectDeParser.setChange();
		} else {

			super.visit(likeExpression);
		}
	}

	/**
	 * Looks up the placeholder's argument through the select deparser with the index shifted down
	 * by one, so index 1 asks about argument 0. A negative index answers false without a lookup.
	 */
	private boolean isEmptyStringParam(Expression rightExpression) {
		if (!(rightExpression instanceof JdbcParameter)) {
			return false;
		}
		int idx1 = ((JdbcParameter) rightExpression).getIndex();
		if (idx1 < 0) {
			return false;
		}
		return selectDeParser.isEmptyStringArg(idx1 - 1);
	}

	/**
	 * True only for a string literal whose value is non-null and has length zero; a literal
	 * holding a single space does not qualify.
	 */
	private boolean isEmptyStringValue(Expression rightExpression) {
		if (!(rightExpression instanceof StringValue)) {
			return false;
		}
		String val = ((StringValue) rightExpression).getValue();
		if (val == null) {
			return false;
		} else {
			return val.isEmpty();
		}
	}

	/**
	 * Each target rewrites only the casts that wrap another dialect's date-to-yyyyMMdd idiom. The
	 * inner expression is printed through this visitor, so the idiom itself is converted too.
	 * Example on MySQL: CAST(CONVERT(VARCHAR(8), d, 112) AS BIGINT) prints CAST( and then visits
	 * the CONVERT, which visit(Function) turns into DATE_FORMAT(d, '%Y%m%d'), followed by AS
	 * UNSIGNED). Oracle-like targets accept both source forms and use TO_NUMBER. Any other cast
	 * goes to the parent unchanged.
	 */
	@Override
	public void visit(CastExpression cast) {
		if (DBManagerUtil.isMySQLLikeDatabase(databaseType) && isBigintConvertCast(cast)) {
			f.append("CAST(");
			cast.getLeftExpression().accept(this);
			f.append(" AS UNSIGNED)");
			selectDeParser.setChange();
		} else if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)
				&& isUnsignedDateFormatCast(cast)) {
			f.append("CAST(");
			cast.getLeftExpression().accept(this);
			f.append(" AS BIGINT)");
			selectDeParser.setChange();
		} else if (DBManagerUtil.isOracleLikeDatabase(databaseType)
				&& (isUnsignedDateFormatCast(cast) || isBigintConvertCast(cast))) {
			f.append("TO_NUMBER(");
			cast.getLeftExpression().accept(this);
			f.append(")");
			selectDeParser.setChange();
		} else {
			super.visit(cast);
		}
	}

	/**
	 * A single if-else chain keyed on target dialect and function shape, where the first matching
	 * branch wins; a shape listed earlier therefore shadows later ones for the same dialect.
	 * Renaming branches write the new name and then visit the original arguments, so nested calls
	 * are rewritten as well. Shapes native to a target are not matched for it; for example,
	 * DATE_FORMAT is only rewritten for SQL Server and Oracle-like targets. Unmatched functions
	 * are printed by the parent.
	 */
	@Override
	public void visit(Function function) {
		String functionName = function.getName();

		// Example on MySQL: in to_number(to_char(d, 'yyyyMMdd')), argument 0 is the to_char call
		// itself. Visiting it gives DATE_FORMAT(d, '%Y%m%d'), so the result is CAST(DATE_FORMAT(d,
		// '%Y%m%d') AS UNSIGNED).
		if (DBManagerUtil.isMySQLLikeDatabase(databaseType) && isToNumberOfToChar(function)) {
			f.append("CAST(");
			((Expression) function.getParameters().getExpressions().get(0)).accept(this);
			f.append(" AS UNSIGNED)");

			selectDeParser.setChange();
		} else if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)
				&& isToNumberOfToChar(function)) {
			// The SQL Server form wraps the same visited argument, so the inner to_char becomes
			// CONVERT(VARCHAR(8), d, 112) before the BIGINT cast.
			f.append("CAST(");
			((Expression) function.getParameters().getExpressions().get(0)).accept(this);
			f.append(" AS BIGINT)");
			selectDeParser.setChange();
		} else if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)
				&& functionName.equalsIgnoreCase("length")) {
			// length and len are renamed in both directions; the argument list is only visited,
			// not altered.
			selectDeParser.setChange();
			appendFunctionCall("LEN", function);
		} else if (DBManagerUtil.isMySQLLikeDatabase(databaseType)
				&& functionName.equalsIgnoreCase("len")) {
			selectDeParser.setChange();
			appendFunctionCall("LENGTH", function);
		} else if (DBManagerUtil.isOracleLikeDatabase(databaseType)
				&& functionName.equalsIgnoreCase("len")) {
			selectDeParser.setChange();
			appendFunctionCall("LENGTH", function);
		} else if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)
				&& (functionName.equalsIgnoreCase("IFNULL") || functionName.equalsIgnoreCase("NVL"))) {
			// On SQL Server, both IFNULL and NVL become the two-argument ISNULL.
			selectDeParser.setChange();
			appendFunctionCall("ISNULL", function);
		} else if (DBManagerUtil.isMySQLLikeDatabase(databaseType)
				&& (isIsNullWithTwoArgs(function) || functionName.equalsIgnoreCase("NVL"))) {
			// MySQL's own ISNULL takes one argument, so only the two-argument ISNULL is renamed to
			// IFNULL; a one-argument ISNULL reaches the parent as written.
			selectDeParser.setChange();
			appendFunctionCall("IFNULL", function);
		} else if (DBManagerUtil.isOracleLikeDatabase(databaseType)
				&& (functionName.equalsIgnoreCase("IFNULL") || functionName.equalsIgnoreCase("ISNULL"))) {
			selectDeParser.setChange();
			appendFunctionCall("NVL", function);
		} else if (DBManagerUtil.isOracleLikeDatabase(databaseType)
				&& functionName.equalsIgnoreCase("Concat")
				&& function.getParameters().getExpressions().size() > 2) {
			// Oracle's CONCAT accepts two arguments, so a call with three or more is written as a
			// parenthesised || chain: CONCAT(a, b, c) becomes (a || b || c). Two-argument calls
			// fall through to the parent.
			selectDeParser.setChange();
			List<Expression> params = function.getParameters().getExpressions();
			f.append("(");
			for (Iterator<Expression> subIt = params.iterator(); subIt.hasNext();) {
				Expression subParam = subIt.next();
				subParam.accept(this);
				if (subIt.hasNext()) {
					f.append(" || ");
				}
			}
			f.append(")");
		} else if (DBManagerUtil.isMySQLLikeDatabase(databaseType)
				&& functionName.equalsIgnoreCase("getDate")) {
			// getDate and now swap between MySQL and SQL Server, and either one becomes the bare
			// SYSDATE keyword, with no parentheses, on Oracle-like targets.
			selectDeParser.setChange();
			f.append("NOW()");
		} else if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)
				&& functionName.equalsIgnoreCase("now")) {
			selectDeParser.setChange();
			f.append("GETDATE()");
		} else if (DBManagerUtil.isOracleLikeDatabase(databaseType)
				&& (functionName.equalsIgnoreCase("getDate") || functionName.equalsIgnoreCase("now"))) {
			selectDeParser.setChange();
			f.append("SYSDATE");
		} else if (DBManagerUtil.isMySQLLikeDatabase(databaseType)
				&& (isConvertVarcharDate(function) || isToCharYmd(function))) {
			// getDateArgument extracts the date operand from whichever source shape matched. For
			// example, CONVERT(VARCHAR(8), d, 112) gives d, which is visited and wrapped as
			// DATE_FORMAT(d, '%Y%m%d'). Each target accepts only the two forms of the other
			// dialects.
			selectDeParser.setChange();
			f.append("DATE_FORMAT(");
			getDateArgument(function).accept(this);
			f.append(", '%Y%m%d')");
		} else if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)
				&& (isDateFormatYmd(function) || isToCharYmd(function))) {
			selectDeParser.setChange();
			f.append("CONVERT(VARCHAR(8), ");
			getDateArgument(function).accept(this);
			f.append(", 112)");
		} else if (DBManagerUtil.isOracleLikeDatabase(databaseType)
				&& (isDateFormatYmd(function) || isConvertVarcharDate(function))) {
			selectDeParser.setChange();
			f.append("TO_CHAR(");
			getDateArgument(function).accept(this);
			f.append(", 'yyyyMMdd')");
		} else if (DBManagerUtil.isMySQLLikeDatabase(databaseType)
				&& (isDateDiffDayConvert(function) || isRoundToNumberDiff(function))) {
			// getDateDiffOperand with true yields the minuend and with false the subtrahend. MySQL
			// DATEDIFF(a, b) counts a minus b, so the minuend goes first. SQL Server DATEDIFF(DAY,
			// start, end) counts end minus start, so that branch writes the subtrahend first.
			// Oracle-like targets subtract directly and round. Each operand passes through
			// appendDateConversion, which throws when the target does not know its shape.
			selectDeParser.setChange();
			f.append("DATEDIFF(");
			appendDateConversion(getDateDiffOperand(function, true), databaseType);
			f.append(", ");
			appendDateConversion(getDateDiffOperand(function, false), databaseType);
			f.append(")");
		} else if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)
				&& (isDateDiffTwoArgs(function) || isRoundToNumberDiff(function))) {
			selectDeParser.setChange();
			// Example: DATEDIFF(STR_TO_DATE(x, '%Y%m%d'), STR_TO_DATE(y, '%Y%m%d')) gives
			// DATEDIFF(DAY, CONVERT(DATETIME, CONVERT(VARCHAR(8), y), 112), CONVERT(DATETIME,
			// CONVERT(VARCHAR(8), x), 112)).
			f.append("DATEDIFF(DAY, ");
			appendDateConversion(getDateDiffOperand(function, false), databaseType);
			f.append(", ");
			appendDateConversion(getDateDiffOperand(function, true), databaseType);
			f.append(")");
		} else if (DBManagerUtil.isOracleLikeDatabase(databaseType)
				&& (isDateDiffTwoArgs(function) || isDateDiffDayConvert(function))) {
			selectDeParser.setChange();
			f.append("ROUND(TO_NUMBER(");
			appendDateConversion(getDateDiffOperand(function, true), databaseType);
			f.append(" - ");
			appendDateConversion(getDateDiffOperand(function, false), databaseType);
			f.append("))");
		} else if (DBManagerUtil.isMySQLLikeDatabase(databaseType)
				&& (isTruncDivision(function) || isFloorDivision(function))) {
			// floor or trunc of col / n becomes MySQL's integer DIV. The operands are appended by
			// their printed text rather than visited, so visit(Column) rewrites such as re-quoting
			// do not apply inside them.
			selectDeParser.setChange();
			Division d = (Division) function.getParameters().getExpressions().get(0);
			f.append(d.getLeftExpression()).append(" DIV ").append(d.getRightExpression());
		} else if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)
				&& isTruncDivision(function)) {
			// SQL Server gets only the trunc form, as FLOOR(col / n); a floor call there reaches
			// the parent unchanged.
			selectDeParser.setChange();
			f.append("FLOOR(");
			Division d = (Division) function.getParameters().getExpressions().get(0);
			f.append(d.getLeftExpression()).append(" / ").append(d.getRightExpression());
			f.append(")");
		} else if ((DBManagerUtil.isOracleLikeDatabase(databaseType) ||
				DBManagerUtil.isEsgynDBLikeDatabase(databaseType)) && isFloorDivision(function)) {
			// Oracle-like and EsgynDB-like targets turn floor into TRUNC. Their own trunc form is
			// handled by the next two branches, which append the function's printed text unchanged
			// and do not call setChange.
			selectDeParser.setChange();
			f.append("TRUNC(");
			Division d = (Division) function.getParameters().getExpressions().get(0);
			f.append(d.getLeftExpression()).append(" / ").append(d.getRightExpression());
			f.append(")");
		} else if (DBManagerUtil.isOracleLikeDatabase(databaseType)
				&& isTruncDivision(function)) {
			f.append(function);
		} else if (DBManagerUtil.isEsgynDBLikeDatabase(databaseType)
				&& isTruncDivision(function)) {
			f.append(function);
		} else if (DBManagerUtil.isMySQLLikeDatabase(databaseType)
				&& isModFunctionByPowerOfTen(function)) {
			// mod(col, n), with n one of the listed powers of ten, becomes (col % n) on MySQL and
			// SQL Server, again built from the operands' printed text.
			selectDeParser.setChange();
			List<Expression> parmas = function.getParameters().getExpressions();
			f.append("(").append(parmas.get(0)).append(" % ").append(parmas.get(1)).append(")");
			
		} else if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)
				&& isModFunctionByPowerOfTen(function)) {
			selectDeParser.setChange();
			List<Expression> parmas = function.getParameters().getExpressions();
			f.append("(").append(parmas.get(0)).append(" % ").append(parmas.get(1)).append(")");
		} else {
			super.visit(function);
		}
	}

	/**
	 * Only the two-argument ISNULL counts here; a one-argument call answers false.
	 */
	private boolean isIsNullWithTwoArgs(Function function) {
		if (!function.getName().equalsIgnoreCase("IsNull")) {
			return false;
		}
		return function.getParameters().getExpressions().size() == 2;
	}

	/**
	 * Matches CAST(DATE_FORMAT(d, '%Y%m%d') AS UNSIGNED), comparing the cast type
	 * case-insensitively.
	 */
	private boolean isUnsignedDateFormatCast(CastExpression cast) {
		if (!"UNSIGNED".equalsIgnoreCase(cast.getType().getDataType())) {
			return false;
		}
		Expression expr = cast.getLeftExpression();
		if (!(expr instanceof Function)) {
			return false;
		}
		return isDateFormatYmd((Function) expr);
	}

	/**
	 * Matches CAST(CONVERT(VARCHAR(8), d, 112) AS BIGINT).
	 */
	private boolean isBigintConvertCast(CastExpression cast) {
		if (!"BIGINT".equalsIgnoreCase(cast.getType().getDataType())) {
			return false;
		}
		Expression expr = cast.getLeftExpression();
		if (!(expr instanceof Function)) {
			return false;
		}
		return isConvertVarcharDate((Function) expr);
	}

	/**
	 * Matches to_number with exactly one argument that is itself a to_char(d, 'yyyyMMdd') call.
	 * The inner call is not unwrapped here but is left to be visited.
	 */
	private boolean isToNumberOfToChar(Function function) {
		if (!"to_number".equalsIgnoreCase(function.getName())) {
			return false;
		}
		List<Expression> outerParams = function.getParameters().getExpressions();
		if (outerParams.size() != 1) {
			return false;
		}
		Object arcFunction = outerParams.get(0);
		if (!(arcFunction instanceof Function)) {
			return false;
		}
		Function arcFun = (Function) arcFunction;
		return isToCharYmd(arcFun);
	}

	/**
	 * Writes the replacement name and then prints the original argument list through
	 * visit(ExpressionList), so the arguments pass through this visitor's rewrites.
	 */
	private void appendFunctionCall(String funcName, Function function) {
		f.append(funcName).append(h ? "" : "(");
		visit(function.getParameters());
		f.append(h ? "" : ")");
	}

	/**
	 * The format literal is compared by its printed form, including quotes and case. '%Y%m%d'
	 * matches, but '%y%m%d' or a format held in a parameter does not.
	 */
	private static boolean isDateFormatYmd(Function function) {
		if (!function.getName().equalsIgnoreCase("DATE_FORMAT")) {
			return false;
		}
		List params = function.getParameters().getExpressions();
		return params.size() == 2 && params.get(1).toString().equals("'%Y%m%d'");
	}

	/**
	 * Matches CONVERT(VARCHAR(8), d, 112) by the printed text of the first and third arguments.
	 * equals is used, so the type text must be written in upper case.
	 */
	private static boolean isConvertVarcharDate(Function function) {
		if (!function.getName().equalsIgnoreCase("CONVERT")) {
			return false;
		}
		List params = function.getParameters().getExpressions();
		return params.size() == 3 && params.get(0).toString().equals("VARCHAR(8)")
				&& params.get(2).toString().equals("112");
	}

	/**
	 * A nested query starts with the in-subselect flag cleared. The caller's value is restored
	 * afterwards so the rest of the outer expression sees it unchanged, but this happens only when
	 * super.visit returns normally.
	 */
	@Override
	public void visit(SubSelect subSelect) {
		boolean isSub0 = selectDeParser.isInSubSelect();
		selectDeParser.setInSubSelect(false);
		super.visit(subSelect);
		selectDeParser.setInSubSelect(isSub0);
	}

	/**
	 * Matches to_char with exactly two arguments whose second prints as 'yyyyMMdd'; the format
	 * comparison is case-sensitive.
	 */
	private static boolean isToCharYmd(Function function) {
		if (!function.getName().equalsIgnoreCase("to_Char")) {
			return false;
		}
		List params = function.getParameters().getExpressions();
		if (params.size() != 2) {
			return false;
		}
		return params.size() == 2 && params.get(1).toString().equals("'yyyyMMdd'");
	}

	/**
	 * Returns the date operand of a recognised date-to-text call: argument 0 for DATE_FORMAT and
	 * to_char, and argument 1 for CONVERT, whose argument 0 is the type. Any call that matches
	 * none of the three predicates throws a RuntimeException carrying the function's text.
	 */
	private static Expression getDateArgument(Function function) {
		if (isDateFormatYmd(function)) {
			return (Expression) function.getParameters().getExpressions().get(0);
		}
		if (isConvertVarcharDate(function)) {
			return (Expression) function.getParameters().getExpressions().get(1);
		}
		if (isToCharYmd(function)) {
			return (Expression) function.getParameters().getExpressions().get(0);
		}
		throw new RuntimeException("不支持的日期处理" + function.toString() + "，请联系开发人员，谢谢。");
	}

	/**
	 * MySQL-style DATEDIFF(a, b) with exactly two arguments, both of the STR_TO_DATE(x, '%Y%m%d')
	 * shape.
	 */
	private static boolean isDateDiffTwoArgs(Function function) {
		if (!function.getName().equalsIgnoreCase("DATEDIFF")) {
			return false;
		}
		List<Expression> expressions = function.getParameters().getExpressions();
		return expressions.size() == 2 && isStrToDateYmd(expressions.get(0))
				&& isStrToDateYmd(expressions.get(1));
	}

	/**
	 * Accepts STR_TO_DATE with format '%Y%m%d' whose source is a column, an integer literal, a
	 * JDBC placeholder or a DATE_FORMAT call. String literals and other sources are rejected, so a
	 * DATEDIFF built on them is not rewritten.
	 */
	private static boolean isStrToDateYmd(Object expression) {
		if (!(expression instanceof Function)) {
			return false;
		}
		Function function = (Function) expression;
		if (!function.getName().equalsIgnoreCase("str_to_date")) {
			return false;
		}
		List params = function.getParameters().getExpressions();
		if (!params.get(1).toString().equals("'%Y%m%d'")) {
			return false;
		}
		Object param0 = params.get(0);
		if (param0 instanceof Function && "date_format".equalsIgnoreCase(((Function) param0).getName())) {
			return true;
		}
		if (param0 instanceof Column) {
			return true;
		}
		if (param0 instanceof LongValue) {
			return true;
		}
		if (param0 instanceof JdbcParameter) {
			return true;
		}
		if (param0.toString().equalsIgnoreCase("date_format(now(), '%Y%m%d')")) {
			return true;
		}
		return false;
	}

	/**
	 * SQL Server-style DATEDIFF(day, a, b) with three arguments, where the unit prints as day in
	 * any case and both dates have the CONVERT chain shape.
	 */
	private static boolean isDateDiffDayConvert(Function function) {
		if (!function.getName().equalsIgnoreCase("DATEDIFF")) {
			return false;
		}
		List<Expression> expressions = function.getParameters().getExpressions();
		return expressions.size() == 3 && expressions.get(0).toString().equalsIgnoreCase("day")
				&& isConvertDatetimeChain(expressions.get(1))
				&& isConvertDatetimeChain(expressions.get(2));
	}

	/**
	 * Matches CONVERT(datetime, CONVERT(varchar(8), x), 112), with type and style texts compared
	 * case-insensitively. x must be a column, an integer literal, a JDBC placeholder or exactly
	 * CONVERT(VARCHAR(8), GETDATE(), 112), the today form.
	 */
	private static boolean isConvertDatetimeChain(Object expression) {
		if (!(expression instanceof Function)) {
			return false;
		}
		Function function = (Function) expression;
		if (!function.getName().equalsIgnoreCase("convert")) {
			return false;
		}
		List<Expression> p2 = function.getParameters().getExpressions();
		if (p2.size() != 3) {
			return false;
		}
		if (!p2.get(0).toString().equalsIgnoreCase("datetime")) {
			return false;
		}
		if (!p2.get(2).toString().equalsIgnoreCase("112")) {
			return false;
		}
		Object p21 = p2.get(1);
		if (!(p21 instanceof Function)) {
			return false;
		}
		Function p21F = (Function) p21;
		if (!p21F.getName().equalsIgnoreCase("convert")) {
			return false;
		}
		List<Expression> p3 = p21F.getParameters().getExpressions();
		if (p3.size() != 2) {
			return false;
		}
		if (!p3.get(0).toString().equalsIgnoreCase("varchar(8)")) {
			return false;
		}
		Object item = p3.get(1);
		if (item instanceof Column) {
			return true;
		}
		if (item instanceof LongValue) {
			return true;
		}
		if (item instanceof JdbcParameter) {
			return true;
		}
		if (item.toString().equalsIgnoreCase("CONVERT(VARCHAR(8), GETDATE(), 112)")) {
			return true;
		}
		return false;
	}

	/**
	 * Oracle-style ROUND(TO_NUMBER(a - b)) with one argument at each level, where a and b are both
	 * to_Date(x, 'yyyyMMdd') calls.
	 */
	private static boolean isRoundToNumberDiff(Function function) {
		if (!function.getName().equalsIgnoreCase("ROUND")) {
			return false;
		}
		List<Expression> params = function.getParameters().getExpressions();
		if (params.size() != 1) {
			return false;
		}
		Object mid = params.get(0);
		if (!(mid instanceof Function)) {
			return false;
		}
		Function midFunction = (Function) mid;
		if (!midFunction.getName().equalsIgnoreCase("TO_NUMBER")) {
			return false;
		}
		List<Expression> midParams = midFunction.getParameters().getExpressions();
		if (midParams.size() != 1) {
			return false;
		}
		Object col = midParams.get(0);
		if (!(col instanceof Subtraction)) {
			return false;
		}
		Subtraction sub = (Subtraction) col;
		sub.getRightExpression();
		return isToDateYmd(sub.getLeftExpression())
				&& isToDateYmd(sub.getRightExpression());
	}

	/**
	 * Accepts to_Date with two arguments, a case-sensitive 'yyyyMMdd' format, and a source that is
	 * a column, an integer literal or a placeholder. A function source qualifies only when it
	 * prints as to_char(sysdate, 'yyyyMMdd'), compared in any case.
	 */
	private static boolean isToDateYmd(Object expression) {
		if (!(expression instanceof Function)) {
			return false;
		}
		Function function = (Function) expression;
		if (!function.getName().equalsIgnoreCase("to_Date")) {
			return false;
		}
		List<Expression> params = function.getParameters().getExpressions();
		if (params.size() != 2) {
			return false;
		}
		if (!params.get(1).toString().equals("'yyyyMMdd'")) {
			return false;
		}
		Object p1 = params.get(0);
		if (p1 instanceof Column) {
			return true;
		}
		if (p1 instanceof LongValue) {
			return true;
		}
		if (p1 instanceof JdbcParameter) {
			return true;
		}
		if (!(p1 instanceof Function)) {
			return false;
		}
		if (p1.toString().equalsIgnoreCase("to_char(sysdate, 'yyyyMMdd')")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns one side of a recognised day difference, with true selecting the minuend. For
	 * DATEDIFF(a, b), a is index 0. For DATEDIFF(day, start, end), the minuend is index 2 and the
	 * subtrahend index 1. For ROUND(TO_NUMBER(a - b)), it is the left or right side of the
	 * subtraction. Any other shape throws.
	 */
	private static Expression getDateDiffOperand(Function function, boolean minuend) {
		if (isDateDiffTwoArgs(function)) {
			return (Expression) function.getParameters().getExpressions().get(minuend ? 0 : 1);
		}
		if (isDateDiffDayConvert(function)) {
			return (Function) function.getParameters().getExpressions().get(minuend ? 2 : 1);
		}
		if (isRoundToNumberDiff(function)) {
			Function midFunction = (Function) function.getParameters().getExpressions()
					.get(0);
			Subtraction sub = (Subtraction) midFunction.getParameters().getExpressions()
					.get(0);
			return minuend ? sub.getLeftExpression() : sub.getRightExpression();
		}
		throw new RuntimeException("不支持的日期处理" + function.toString() + "，请联系开发人员，谢谢。");
	}

	/**
	 * Unwraps a date operand to the raw value being parsed: argument 0 of STR_TO_DATE or to_Date,
	 * and argument 1 of the inner CONVERT for the chain. For example, CONVERT(datetime,
	 * CONVERT(varchar(8), c), 112) gives c.
	 */
	private static Expression getDateInnerExpression(Object expr) {
		if (isStrToDateYmd(expr)) {
			Function function = (Function) expr;
			return (Expression) function.getParameters().getExpressions().get(0);
		}
		if (isConvertDatetimeChain(expr)) {
			Function function = (Function) expr;
			Function midFunction = (Function) function.getParameters().getExpressions()
					.get(1);
			return (Expression) midFunction.getParameters().getExpressions().get(1);
		}
		if (isToDateYmd(expr)) {
			Function function = (Function) expr;
			return (Expression) function.getParameters().getExpressions().get(0);
		}
		throw new RuntimeException("不支持的日期处理" + expr.toString() + "，请联系开发人员，谢谢。");
	}

	/**
	 * Writes one date-difference operand in the target's yyyyMMdd parsing form, and each target
	 * accepts the shapes of the other two dialects. A today expression matched by its exact
	 * printed text is swapped for the target's own today form. Anything else is unwrapped by
	 * getDateInnerExpression and visited inside the target wrapper; on Oracle, STR_TO_DATE(c,
	 * '%Y%m%d') becomes TO_DATE(c, 'yyyyMMdd'). A shape that is native to the target, or unknown,
	 * throws a RuntimeException.
	 */
	private void appendDateConversion(Object expr, int dbType) {
		if (DBManagerUtil.isMySQLLikeDatabase(dbType) && isConvertDatetimeChain(expr)) {
			// The whole-text comparison depends on the parser printing spaces and commas exactly
			// as in this literal; a today form printed differently takes the generic branch
			// instead.
			if (expr.toString().equalsIgnoreCase(
					"CONVERT(DATETIME, CONVERT(VARCHAR(8), CONVERT(VARCHAR(8), GETDATE(), 112)), 112)")) {
				f.append("STR_TO_DATE(DATE_FORMAT(NOW(), '%Y%m%d'), '%Y%m%d')");
			} else {
				f.append("STR_TO_DATE(");
				getDateInnerExpression(expr).accept(this);
				f.append(", '%Y%m%d')");
			}
		} else if (DBManagerUtil.isMySQLLikeDatabase(dbType) && isToDateYmd(expr)) {
			if (expr.toString()
					.equalsIgnoreCase("TO_DATE(TO_CHAR(SYSDATE, 'yyyyMMdd'), 'yyyyMMdd')")) {
				f.append("STR_TO_DATE(DATE_FORMAT(NOW(), '%Y%m%d'), '%Y%m%d')");
			} else {
				f.append("STR_TO_DATE(");
				getDateInnerExpression(expr).accept(this);
				f.append(", '%Y%m%d')");
			}
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && isStrToDateYmd(expr)) {

			if (expr.toString()
					.equalsIgnoreCase("STR_TO_DATE(DATE_FORMAT(NOW(), '%Y%m%d'), '%Y%m%d')")) {
				f.append(
						"CONVERT(DATETIME, CONVERT(VARCHAR(8), CONVERT(VARCHAR(8), GETDATE(), 112)), 112)");
			} else {
				f.append("CONVERT(DATETIME, CONVERT(VARCHAR(8), ");
				getDateInnerExpression(expr).accept(this);
				f.append("), 112)");
			}
		} else if (DBManagerUtil.isSQLServerLikeDatabase(dbType) && isToDateYmd(expr)) {
			if (expr.toString()
					.equalsIgnoreCase("TO_DATE(TO_CHAR(SYSDATE, 'yyyyMMdd'), 'yyyyMMdd')")) {
				f.append(
						"CONVERT(DATETIME, CONVERT(VARCHAR(8), CONVERT(VARCHAR(8), GETDATE(), 112)), 112)");
			} else {
				f.append("CONVERT(DATETIME, CONVERT(VARCHAR(8), ");
				getDateInnerExpression(expr).accept(this);
				f.append("), 112)");
			}
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) && isStrToDateYmd(expr)) {
			if (expr.toString()
					.equalsIgnoreCase("STR_TO_DATE(DATE_FORMAT(NOW(), '%Y%m%d'), '%Y%m%d')")) {
				f.append("TO_DATE(TO_CHAR(SYSDATE, 'yyyyMMdd'), 'yyyyMMdd')");
			} else {
				f.append("TO_DATE(");
				getDateInnerExpression(expr).accept(this);
				f.append(", 'yyyyMMdd')");
			}
		} else if (DBManagerUtil.isOracleLikeDatabase(dbType) && isConvertDatetimeChain(expr)) {
			if (expr.toString().equalsIgnoreCase(
					"CONVERT(DATETIME, CONVERT(VARCHAR(8), CONVERT(VARCHAR(8), GETDATE(), 112)), 112)")) {
				f.append("TO_DATE(TO_CHAR(SYSDATE, 'yyyyMMdd'), 'yyyyMMdd')");
			} else {
				f.append("TO_DATE(");
				getDateInnerExpression(expr).accept(this);
				f.append(", 'yyyyMMdd')");
			}
		} else {
			throw new RuntimeException("不支持的日期处理" + expr.toString() + "，请联系开发人员，谢谢。");
		}
	}

	/**
	 * SQL Server and MySQL targets print a || chain as one CONCAT call. collectConcatOperands
	 * flattens nested Concat nodes left to right, so a || b || c, held as Concat(Concat(a, b), c),
	 * gives CONCAT(a, b, c). Every Concat node contributes at least two operands, so the list is
	 * never empty and the first next() call has an element. Other targets keep the parent's
	 * output.
	 */
	@Override
	public void visit(Concat concat) {
		if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)
				|| DBManagerUtil.isMySQLLikeDatabase(databaseType)) {
			selectDeParser.setChange();
			List<Expression> params = new ArrayList<>();
			collectConcatOperands(concat, params);

			f.append("CONCAT(");
			Iterator<Expression> subIt = params.iterator();
			Expression subParam = subIt.next();
			subParam.accept(this);
			for (; subIt.hasNext();) {
				f.append(", ");
				subParam = subIt.next();
				subParam.accept(this);
			}
			f.append(")");
		} else {
			super.visit(concat);
		}
	}

	/**
	 * Walks depth-first, left side before right side, so operand order matches the source text
	 * however the chain is nested.
	 */
	private void collectConcatOperands(Concat concat, List<Expression> params) {
		Expression left = concat.getLeftExpression();
		if (left instanceof Concat) {
			collectConcatOperands((Concat) left, params);
		} else {
			// 不区分左右操作符
			params.add(left);
		}

		Expression right = concat.getRightExpression();
		if (right instanceof Concat) {
			collectConcatOperands((Concat) right, params);
		} else {
			// 不区分左右操作符
			params.add(right);
		}
	}

	/**
	 * A bare sysdate, reaching here as a Column, becomes NOW() on MySQL and GETDATE() on SQL
	 * Server. On other targets it continues to the later checks and is printed by the parent.
	 */
	@Override
	public void visit(Column column) {
		String columnName = column.getWholeColumnName();
		if (DBManagerUtil.isMySQLLikeDatabase(databaseType) && columnName.equalsIgnoreCase("sysdate")) {
			selectDeParser.setChange();
			f.append("NOW()");
		} else if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)
				&& columnName.equalsIgnoreCase("sysdate")) {
			selectDeParser.setChange();
			f.append("GETDATE()");
		} else if (isEscapedColumn(column)) {
			boolean changed = false;
			if (DBManagerUtil.isMySQLLikeDatabase(databaseType)) {
				changed = column.getKeyWordEscapeStart() != '`';
				appendQualifiedColumn(column, column.getColumnName(), "`", "`");
			} else if (DBManagerUtil.isSQLServerLikeDatabase(databaseType)) {
				changed = column.getKeyWordEscapeStart() != '[';
				appendQualifiedColumn(column, column.getColumnName(), "[", "]");
			} else if (DBManagerUtil.isOracleLikeDatabase(databaseType)) {
				changed = column.getKeyWordEscapeStart() != '"';
				appendQualifiedColumn(column, column.getColumnName().toUpperCase(), "\"", "\"");
			} else if (DBManagerUtil.isEsgynDBLikeDatabase(databaseType)) {
				changed = column.getKeyWordEscapeStart() != '"';
				appendQualifiedColumn(column, column.getColumnName().toLowerCase(), "\"", "\"");
			} else {
				super.visit(column);
			}
			if (changed) {
				selectDeParser.setChange();
			}
		} else {
			super.visit(column);
		}
	}

	/**
	 * Prefixes the table's whole name and a dot only when the column has a non-blank table name.
	 * The table name itself is not quoted, so t.status on SQL Server gives t.[status].
	 */
	private void appendQualifiedColumn(Column column, String quotedColumn, String prefix,
			String suffix) {
		Table table = column.getTable();
		String tableName = table == null ? null : table.getWholeTableName();
		if (!StringUtils.isBlank(tableName)) {
			f.append(tableName).append(".");
		}
		f.append(prefix).append(quotedColumn).append(suffix);
	}

	/**
	 * Any nonzero escape character marks the column as escaped, and the names Reference and Status
	 * are matched case-insensitively even when unquoted.
	 */
	private static boolean isEscapedColumn(Column column) {
		if (column.getKeyWordEscapeStart() > 0) {
			return true;
		}
		String columnName = column.getColumnName();
		return "Reference".equalsIgnoreCase(columnName) || "Status".equalsIgnoreCase(columnName);
	}

	/**
	 * col / n, with n one of the listed powers of ten and isDivString() true, is wrapped as
	 * FLOOR(col / n) on SQL Server and as TRUNC(col / n) on Oracle-like and EsgynDB-like targets.
	 * MySQL and all other targets use the parent's output, and the operands are appended by their
	 * printed text.
	 */
	@Override
	public void visit(Division aThis) {
		if (DBManagerUtil.isSQLServerLikeDatabase(databaseType) && isStringDivisionByPowerOfTen(aThis)) {
			selectDeParser.setChange();
			f.append("FLOOR(").append(aThis.getLeftExpression()).append(" / ")
					.append(aThis.getRightExpression()).append(")");
		} else if (DBManagerUtil.isOracleLikeDatabase(databaseType) && isStringDivisionByPowerOfTen(aThis)) {
			selectDeParser.setChange();
			f.append("TRUNC(").append(aThis.getLeftExpression()).append(" / ")
					.append(aThis.getRightExpression()).append(")");
		} else if (DBManagerUtil.isEsgynDBLikeDatabase(databaseType) && isStringDivisionByPowerOfTen(aThis)) {
			selectDeParser.setChange();
			f.append("TRUNC(").append(aThis.getLeftExpression()).append(" / ")
					.append(aThis.getRightExpression()).append(")");
		} else {
			super.visit(aThis);
		}
	}

	/**
	 * On SQL Server the rewrite needs the power-of-ten test to hold and the non-string test to
	 * fail, which means isModString() is true; it then prints col % n. For Oracle-like and
	 * EsgynDB-like targets the or-condition reduces to isModuloByPowerOfTen, because the
	 * non-string test implies it, and the output is MOD(col, n).
	 */
	@Override
	public void visit(Modulo aThis) {
		if (DBManagerUtil.isSQLServerLikeDatabase(databaseType) && isModuloByPowerOfTen(aThis)
				&& !isNonStringModuloByPowerOfTen(aThis)) {
			selectDeParser.setChange();
			f.append(aThis.getLeftExpression()).append(" % ").append(aThis.getRightExpression());
		} else if (DBManagerUtil.isOracleLikeDatabase(databaseType) && (isModuloByPowerOfTen(aThis) || isNonStringModuloByPowerOfTen(aThis))) {
			selectDeParser.setChange();
			f.append("MOD(").append(aThis.getLeftExpression()).append(", ").append(aThis.getRightExpression())
					.append(")");
		} else if (DBManagerUtil.isEsgynDBLikeDatabase(databaseType) && (isModuloByPowerOfTen(aThis) || isNonStringModuloByPowerOfTen(aThis))) {
			selectDeParser.setChange();
			f.append("MOD(").append(aThis.getLeftExpression()).append(", ").append(aThis.getRightExpression())
					.append(")");
		} else {
			super.visit(aThis);
		}
	}

	/**
	 * 判断给定表达式是否为以列作为主元的字符串除法的10的整数幂
	 */
	public boolean isStringDivisionByPowerOfTen(Division division) {
		// The divisor must be an integer literal equal to 100, 1000, 10000 or 1000000, so 10 or
		// 100000 fall through. The dividend must be a plain column, not an expression.
		if (!division.isDivString()) {
			return false;
		}
		
		Expression lExpr = division.getLeftExpression();
		if (!(lExpr instanceof Column)) {
			return false;
		}
		
		Expression rExpr = division.getRightExpression();
		if (!(rExpr instanceof LongValue)) {
			return false;
		}
		
		long rVal = ((LongValue) rExpr).getValue();
		return rVal == 100 || rVal == 1000 ||  rVal == 10000 || rVal == 1000000;
	}
	
	/**
	 * 判断给定表达式是否为以列作为主元的非字符串除法的10的整数幂
	 * 主要用于TRUNC/FLOOR函数的处理
	 */
	public boolean isNumericDivisionByPowerOfTen(Division division) {
		// Mirrors isStringDivisionByPowerOfTen with the isDivString test inverted, so the two
		// never both hold for the same division.
		if (division.isDivString()) {
			return false;
		}
		
		Expression lExpr = division.getLeftExpression();
		if (!(lExpr instanceof Column)) {
			return false;
		}
		
		Expression rExpr = division.getRightExpression();
		if (!(rExpr instanceof LongValue)) {
			return false;
		}
		
		long rVal = ((LongValue) rExpr).getValue();
		return rVal == 100 || rVal == 1000 ||  rVal == 10000 || rVal == 1000000;
	}

	/**
	 * 判断给定表达式是否为以列作为主元，且底部为10的整数次幂的floor
	 */
	public boolean isFloorDivision(Function expr) {
		// The name test ignores case. A missing parameter list or element list answers false
		// before the single argument is inspected.
		if (!expr.getName().equalsIgnoreCase("floor")) {
			return false;
		}
		ExpressionList paramsExpr = expr.getParameters();
		if (paramsExpr == null) {
			return false;
		}
		List<Expression> params = paramsExpr.getExpressions();
		if (params == null) {
			return false;
		}
		if (params.size() != 1) {
			return false;
		}
		Expression param = params.get(0);
		if (!(param instanceof Division)) {
			return false;
		}
		Division divisionParam = (Division) param;
		return isNumericDivisionByPowerOfTen(divisionParam);
	}
	
	/**
	 * 判断给定表达式是否为以列作为主元，且底部为10的整数次幂的trunc
	 */
	public boolean isTruncDivision(Function expr) {
		// Applies the same checks as isFloorDivision to a call named trunc, with the name compared
		// in any case.
		if (!expr.getName().equalsIgnoreCase("trunc")) {
			return false;
		}
		ExpressionList paramsExpr = expr.getParameters();
		if (paramsExpr == null) {
			return false;
		}
		List<Expression> params = paramsExpr.getExpressions();
		if (params == null) {
			return false;
		}
		if (params.size() != 1) {
			return false;
		}
		Expression param = params.get(0);
		if (!(param instanceof Division)) {
			return false;
		}
		Division divisionParam = (Division) param;
		return isNumericDivisionByPowerOfTen(divisionParam);
	}
	
	/**
	 * 判断给定表达式是否为以列作为主元，且底部为10的整数次幂的modulo
	 */
	public boolean isModuloByPowerOfTen(Modulo expr) {
		// Unlike the division tests, no string flag is checked here, so the answer is the same
		// whatever isModString() returns.
		Expression lExpr = expr.getLeftExpression();
		if (!(lExpr instanceof Column)) {
			return false;
		}

		Expression rExpr = expr.getRightExpression();
		if (!(rExpr instanceof LongValue)) {
			return false;
		}

		long rVal = ((LongValue) rExpr).getValue();
		return rVal == 100 || rVal == 1000 || rVal == 10000 || rVal == 1000000;
	}
	
	/**
	 * 判断双方均不为字符串的mod函数
	 */
	public boolean isNonStringModuloByPowerOfTen(Modulo expr) {
		// A true result therefore always implies isModuloByPowerOfTen as well.
		if (expr.isModString()) {
			return false;
		}
		
		return isModuloByPowerOfTen(expr);
	}
	
	/**
	 * 判断给定表达式是否为左操作数为列的mod函数
	 */
	public boolean isModFunctionByPowerOfTen(Function function) {
		// Needs exactly two arguments, a plain column followed by one of the listed integer powers
		// of ten. mod(c, 1000) matches, while mod(c, 10) or mod(c + 1, 100) does not.
		if (!function.getName().equalsIgnoreCase("mod")) {
			return false;
		}
		
		ExpressionList paramsExpr = function.getParameters();
		if (paramsExpr == null) {
			return false;
		}
		List<Expression> params = paramsExpr.getExpressions();
		if (params == null) {
			return false;
		}
		if (params.size() != 2) {
			return false;
		}
		
		if (!(params.get(0) instanceof Column)) {
			return false;
		}
		
		Object param1 = params.get(1);
		if (!(param1 instanceof LongValue)) {
			return false;
		}
		
		long v = ((LongValue)param1).getValue();
		return v == 100 || v == 1000 || v == 10000 || v == 1000000;
	}
}
