/*
 * Turns the text of a SQL where clause into a WhereExp tree and checks whether conditions select
 * disjoint rows. The text is parsed with JSqlParser, and buildWhereExp walks the result
 * recursively. It maps AND to AndExp, and each comparison or IN to a CompareExp whose operands are
 * constants or columns resolved through MetaTableCache. checkWhereIsolation then compares pairs of
 * trees column by column through their value ranges.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;

public class WhereExpUtils {
	public static Expression parseExpression(String expression) throws JSQLParserException {
		return new CCJSqlParserManager().parseExpression(new StringReader(expression));
	}
	public static WhereExp parseWhereClause(String where, MetaDataStructTable table, boolean isFullStruct, MetaDataStruct dataStruct) throws Throwable {
		Expression whereExpression = parseExpression(where);
		return buildWhereExp(whereExpression, table, isFullStruct, dataStruct);
	}
	/**
	 * Only AND, the six comparison operators and IN are accepted; OR, LIKE and any other node end
	 * in an AssertionError.
	 */
	private static WhereExp buildWhereExp(Expression whereExpression, MetaDataStructTable table, boolean isFullStruct, MetaDataStruct dataStruct) throws Throwable{
		if (whereExpression instanceof AndExpression) {
			AndExpression andExpression = (AndExpression)whereExpression;
			WhereExp left = buildWhereExp(andExpression.getLeftExpression(), table, isFullStruct, dataStruct);
			// When the left side was built as an AndExp, the right condition is added to that node
			// rather than wrapped in a new one, so a left-nested chain such as (a AND b) AND c
			// ends up as a single AND node.
			if (left instanceof AndExp)
			{
				return ((AndExp)left).addCondition(buildWhereExp(andExpression.getRightExpression(), table, isFullStruct, dataStruct));
			}
			else
			{
				return new AndExp(left, buildWhereExp(andExpression.getRightExpression(), table, isFullStruct, dataStruct));
			}
		} else if (whereExpression instanceof EqualsTo) {
			// Each side is read as a constant when the parser helper reports one, otherwise as a
			// column, so both 1 = col and col1 = col2 are accepted.
			BinaryExpression binaryExpression = (BinaryExpression) whereExpression;
			Expression left = binaryExpression.getLeftExpression();
			Object leftContainer = null;
			if (ParseHelper.getParsedSqlUtil().isConstant(left)) {
				leftContainer = toConstantValue(left);
			} else {
				leftContainer = toColumnExp(left, table, isFullStruct, dataStruct);
			}
			Expression right = binaryExpression.getRightExpression();
			Object rightContainer = null;
			if (ParseHelper.getParsedSqlUtil().isConstant(right)) {
				rightContainer = toConstantValue(right);
			} else {
				rightContainer = toColumnExp(right, table, isFullStruct, dataStruct);
			}
			return new CompareExp(leftContainer, rightContainer, WhereExp.Equal);
		} else if ((whereExpression instanceof EqualsTo) || (whereExpression instanceof NotEqualsTo)
				|| (whereExpression instanceof GreaterThan) || (whereExpression instanceof GreaterThanEquals)
				|| (whereExpression instanceof MinorThan) || (whereExpression instanceof MinorThanEquals)) {
			// Operands are handled as for equality, and getOperatorCode picks the int code from
			// the node's class.
			BinaryExpression binaryExpression = (BinaryExpression) whereExpression;
			Expression left = binaryExpression.getLeftExpression();
			Object leftContainer = null;
			if (ParseHelper.getParsedSqlUtil().isConstant(left)) {
				leftContainer = toConstantValue(left);
			} else {
				leftContainer = toColumnExp(left, table, isFullStruct, dataStruct);
			}
			Expression right = binaryExpression.getRightExpression();
			Object rightContainer = null;
			if (ParseHelper.getParsedSqlUtil().isConstant(right)) {
				rightContainer = toConstantValue(right);
			} else {
				rightContainer = toColumnExp(right, table,isFullStruct, dataStruct);
			}
			return new CompareExp(leftContainer, rightContainer, getOperatorCode(whereExpression));
		} else if (whereExpression instanceof InExpression) {
			InExpression inExpression = (InExpression) whereExpression;
			// IN needs a column on the left and an explicit list of constants on the right, which
			// is copied into an Object array in order.
			ColumnExp columnExp = toColumnExp(inExpression.getLeftExpression(), table, isFullStruct, dataStruct);
			List expressions = ((ExpressionList) inExpression.getItemsList()).getExpressions();
			Object[] constants = new Object[expressions.size()];
			for(int p = 0; p < expressions.size(); p++)
			{
				Expression ex = (Expression)expressions.get(p);
				constants[p] = toConstantValue(ex);
			}
			return new CompareExp(columnExp, constants, WhereExp.IN);
		}
		throw new AssertionError("条件只支持and，=、!=、>、>=、<、<=比较符，字段In常量。");
	}
	/**
	 * Maps each parser comparison class to its WhereExp code; anything else throws.
	 */
	private static int getOperatorCode(Expression expression) {
		if (expression instanceof EqualsTo) {
			return WhereExp.Equal;
		} else if (expression instanceof NotEqualsTo) {
			return WhereExp.NotEqual;
		} else if (expression instanceof GreaterThan) {
			return WhereExp.GreatThan;
		} else if (expression instanceof GreaterThanEquals) {
			return WhereExp.GreatEqual;
		} else if (expression instanceof MinorThan) {
			return WhereExp.LitterThan;
		} else if (expression instanceof MinorThanEquals) {
			return WhereExp.LitterEqual;
		}
		throw new AssertionError("数据结构解析失败，不支持的表达式，" + expression.toString());
	}

	private static ColumnExp toColumnExp(Expression expression, MetaDataStructTable table, boolean isFullStruct, MetaDataStruct dataStruct) throws Throwable {
		if (expression instanceof Column) {
			Column column = ((Column) expression);
			ColumnExp columnExp = null;
			// With a full structure, the column's table qualifier picks the table out of
			// dataStruct by key or name; otherwise the column is taken from the given table.
			// Either way the MetaColumn is looked up by column name in the full meta table of that
			// struct table's referenced table.
			if (isFullStruct)
			{
				// 全局结构中寻找table
				MetaDataStructTable currentTable = dataStruct.getTableByKeyOrName(column.getTable().getWholeTableName());
				// 在全局表中找到column，并构建columnExpression
				MetaColumn metaColumn = MetaTableCache.getFullMetaTable(currentTable.getRefTable()).get(column.getColumnName());
				columnExp = new ColumnExp(currentTable, metaColumn);
			}
			else
			{
				// 在全局表中找到column，并构建columnExpression
				MetaColumn metaColumn = MetaTableCache.getFullMetaTable(table.getRefTable()).get(column.getColumnName());
				columnExp = new ColumnExp(table, metaColumn);
			}
			return columnExp;
		} else {
			throw new AssertionError("条件内容" + expression.toString() + "不是字段。");
		}

	}
	private static Object toConstantValue(Expression expression) {
		if (expression instanceof LongValue) {
			// Integer literals are narrowed to int, so a value past the int range wraps:
			// 4294967297 becomes 1.
			return Long.valueOf(((LongValue) expression).getValue()).intValue();
		} else if (expression instanceof StringValue) {
			return ((StringValue) expression).getValue();
		}
		// Any literal other than an integer or a string, such as a decimal, throws.
		throw new AssertionError("常量" + expression.toString() + "不是整型或字符串，类型不支持。");
	}
	

	public static int[] checkWhereIsolation(WhereExp[] wheres, MetaDataStructTable table) throws Throwable
	{
		// Tests every pair i < j, and for three conditions in the order (0,1), (0,2), (1,2). It
		// returns the first pair that is not isolated; null means all pairs are isolated, which
		// also holds for fewer than two conditions.
		int len = wheres.length;
		for(int i = 0; i < len; i++)
			for(int j = i + 1; j < len;j++)
			{
				if (!checkWhereIsolation(wheres[i], wheres[j], table))
				{
					return new int[] {i, j};
				}
			}
		return null;
	}
	public static boolean checkWhereIsolation(WhereExp where1, WhereExp where2, MetaDataStructTable table) throws Throwable
	{
		// A missing condition on either side counts as not isolated.
		if (where1 == null || where2 == null)
		{
			return false;
		}
		else
		{
			List<ColumnExp> columnsX = where1.getColumns(table);
			List<ColumnExp> columnsY = where2.getColumns(table);
			List<ColumnExp> intersectColumns = new ArrayList<ColumnExp>();
			// Shared columns are found with List.contains, so they depend on ColumnExp.equals.
			for(ColumnExp columnExp : columnsX)
			{
				if (columnsY.contains(columnExp))
				{
					intersectColumns.add(columnExp);
				}
			}
			// One disjoint shared column is enough for isolation; with no shared column the loop
			// finds nothing and false is returned.
			for(ColumnExp columnExp : intersectColumns)
			{
				// If where1 allows a from 1 to 5 and where2 allows a from 10 up, the ranges do not
				// meet and true is returned at once, whatever the other shared columns allow.
				if (!where1.getValueRange(columnExp).isIntersect(where2.getValueRange(columnExp)))
				{
					return true;
				}
			}
		}
		return false;
	}
}
