/*
 * Evaluates a list of SQL select items against every row of a DataStruct and returns the results
 * as a new DataTable. parseSelectItems2 parses the items and, through bindColumns, swaps each
 * column reference in the expression trees for a ColumnWithMetaObject that holds its resolved
 * table and column metadata. That lookup is therefore done once rather than once per row.
 * computeRows then walks every row and evaluates each bound tree with evaluateExpression, and
 * toDataTable types each result column with getColumnType before copying the rows in.
 * evaluateExpression reads data only through bound columns, so binding must run first.
 */
package com.vellelia.yes.datastruct;

import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtil;
import com.vellelia.yes.mid.mysqls.resultset.CalcUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.List;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Modulo;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

/**
 * 原子操作 SELECT A.xx, B.yy INTO #dt
 * 
 * 将需要计算的列“计算”到#dt中。需要的是一个DataTable，需要对各列进行“计算”。
 */
public class DataStructToDataTable {

	/**
	 * 查询项支持列名、常量、计算表达式及单条件的Case表达式，对数据结构的每一行进行语法树计算，得到结果DataTable。
	 */
	public static DataTable toDataTable(DataStruct dataStruct, String selectItems) throws Throwable {
		// Parsing also rewrites the trees in place; any item other than a plain expression, such
		// as *, fails here before any row is read.
		List<?> items = parseSelectItems2(dataStruct.toolKit, selectItems);
		// rows holds one array per source row, each with one value per select item in item order.
		Object[][] rows = computeRows(dataStruct, items);

		// 创建表结构，列为items.size()，列类型根据该列第一个非空值确定
		DataTableMetaData metaData = new DataTableMetaData();
		Object[] firstRow = rows.length <= 0 ? null : rows[0];
		int columnCount = items.size();
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			SelectExpressionItem item = (SelectExpressionItem) items.get(columnIndex);
			String columnName = item.getColumnNameInResultSet();
			// Column types come from the first non-null value of the column, for example Integer gives
			// 1001 and BigDecimal gives 1005; with no rows, or only null values, the column becomes
			// 1002, the same code as String.
			Object sample = firstRow == null ? null : firstRow[columnIndex];
			// Only the first non-null value is used: for a column holding null, null, 5 in rows 0
			// to 2, the scan stops at row 2 and the column is typed from 5.
			for (int row = 1; row < rows.length && sample == null; row++) {
				sample = rows[row][columnIndex];
			}
			// A top-level AND or OR item produces a Boolean, which getColumnType does not accept,
			// so such items fail here.
			int type = getColumnType(sample);
			metaData.addColumn(new ColumnInfo(columnName, type));
		}

		// 创建表，并依次添加记录；通过dataTable.getRowByIndex(row).getDataList()获取对应行的dataList，并不需要一个一个setObject。
		DataTable table = new DataTable(metaData);
		for (int row = 0, rowCount = rows.length; row < rowCount; row++) {
			// append adds an empty row and returns its index, and the copy below fills that row's
			// data list.
			int index = table.append();
			// Row data is copied straight into the row's data list, so each value must already
			// match the type taken from the first non-null value.
			System.arraycopy(rows[row], 0, table.getRowByIndex(index).getDataList(), 0, columnCount);
		}
		return table;
	}

	// 遍历表达式的各项，并将对应数据中的内容计算出来，存到rows中。
	private static Object[][] computeRows(DataStruct dataStruct, List<?> items) throws Throwable {
		int itemCount = items.size();
		int rowCount = dataStruct.getRowCount();
		// With zero source rows the array is empty, and toDataTable then builds a table with
		// columns but no rows.
		Object[][] rows = new Object[rowCount][itemCount];
		for (int row = 0; row < rowCount; row++) {
			for (int columnIndex = 0; columnIndex < itemCount; columnIndex++) {
				Expression expression = ((SelectExpressionItem) items.get(columnIndex)).getExpression();
				// Each item's tree is evaluated again for every row; only the column metadata was
				// resolved ahead of time.
				rows[row][columnIndex] = evaluateExpression(dataStruct, row, expression);
			}
		}
		return rows;
	}

	/**
	 * 将每个select表达式的列，都和数据结构的元数据对象绑定。
	 * 遍历数据结构的各行，将对应列的值取出，并在表达式中进行计算。需循环遍历整个数据结构，因此在遍历之前，先计算各列对应的元数据对象，节省相关计算时间。
	 * 后续的表达式计算，均是针对变换的取数对象，因此计算出一次即可。
	 */

	//从sql中解析出SelectExpression
	private static List<?> parseSelectItems2(DataStructToolKit toolKit, String sql) throws Throwable {
		CCJSqlParserManager manager = new CCJSqlParserManager();
		List<?> items = manager.parseSelectItems(new StringReader(sql));

		for (int i = 0, size = items.size(); i < size; i++) {
			Object item = items.get(i);

			if (item instanceof SelectExpressionItem) {
				SelectExpressionItem expressionItem = (SelectExpressionItem) item;
				// bindColumns returns a different node when the expression itself is a column, so
				// the result is stored back on the item.
				expressionItem.setExpression(bindColumns(toolKit, expressionItem.getExpression()));
			} else if (item instanceof AllTableColumns || item instanceof AllColumns) {
				throw new AssertionError("数据结构转DataTable不支持*查询项，" + item.toString());
			} else {
				throw new AssertionError("数据结构转DataTable不支持查询项" + item.toString());
			}
		}
		return items;
	}

	// 遍历表达式，并将每个Column元素替换为绑定了元数据的ColumnWithMetaObject对象。
	private static Expression bindColumns(DataStructToolKit toolKit, Expression expression) throws Throwable {
		// Recursion covers only column, binary, parenthesis, single-WHEN CASE and constant nodes;
		// any other node stops the whole conversion with an AssertionError.
		if (expression instanceof Column) {
			// 根据源对象计算出源表字段对应的元数据信息。
			Column column = (Column) expression;
			// The constructor resolves the table and column metadata once, and the new node
			// replaces the parsed column in the tree.
			return new ColumnWithMetaObject(column, toolKit);
		} else if (expression instanceof BinaryExpression) {
			// Arithmetic, comparison, AND and OR nodes are all handled as BinaryExpression, so
			// both operands are bound here.
			BinaryExpression binExpr = ((BinaryExpression) expression);
			binExpr.setLeftExpression(bindColumns(toolKit, binExpr.getLeftExpression()));
			binExpr.setRightExpression(bindColumns(toolKit, binExpr.getRightExpression()));
			return binExpr;
		} else if (expression instanceof Parenthesis) {
			Parenthesis parenthesisExpr = (Parenthesis) expression;
			parenthesisExpr.setExpression(bindColumns(toolKit, parenthesisExpr.getExpression()));
			return parenthesisExpr;
		} else if (expression instanceof CaseExpression) {
			CaseExpression caseExpr = (CaseExpression) expression;
			@SuppressWarnings("unchecked")
			List<WhenClause> clauses = caseExpr.getWhenClauses();
			// Only a CASE with exactly one WHEN is supported; a missing ELSE is left as null.
			if (clauses.size() != 1) {
				throw new AssertionError("数据结构转DataTable不支持带多个条件的Case表达式" + expression.toString());
			}
			WhenClause when = clauses.get(0);
			// Both the condition and the result are bound, since either may contain column
			// references.
			when.setWhenExpression(bindColumns(toolKit, when.getWhenExpression()));
			when.setThenExpression(bindColumns(toolKit, when.getThenExpression()));
			if (caseExpr.getElseExpression() != null) {
				caseExpr.setElseExpression(bindColumns(toolKit, caseExpr.getElseExpression()));
			}
			return caseExpr;
		} else if (ParsedSqlUtil.isConstant(expression)) {
			//常量不需要做处理
			return expression;
		} else {
			// 不支持单行子查询、聚合函数、自定义Function等语句。
			throw new AssertionError("数据结构转DataTable不支持表达式" + expression.toString());
		}
	}

	/**
	 * Recursively computes one row's value for a tree that bindColumns has prepared, dispatching
	 * on node type; arithmetic and comparisons are delegated to CalcUtil.
	 */
	private static Object evaluateExpression(DataStruct dataStruct, int row, Expression expression) throws Throwable {
		if (expression instanceof ColumnWithMetaObject) {
			ColumnWithMetaObject column = (ColumnWithMetaObject) expression;
			// The row number is passed to get_Value as its bookmark argument, together with the
			// table and column bound during parsing.
			return dataStruct.get_Value(row, column.dataStructTable, column.metaColumn);
		} else if (expression instanceof BinaryExpression) {
			BinaryExpression sql = (BinaryExpression) expression;
			if (expression instanceof AndExpression) {
				// Java's && short-circuits, so the right operand is not evaluated for a row where
				// the left converts to false; the OR branch likewise skips it when the left is
				// true.
				return TypeConvertor.toBoolean(evaluateExpression(dataStruct, row, (sql.getLeftExpression()))) && TypeConvertor
						.toBoolean(evaluateExpression(dataStruct, row, (sql.getRightExpression())));
			} else if (expression instanceof OrExpression) {
				return TypeConvertor.toBoolean(evaluateExpression(dataStruct, row, (sql.getLeftExpression()))) || TypeConvertor
						.toBoolean(evaluateExpression(dataStruct, row, (sql.getRightExpression())));
			} else {
				// Both operands are computed before the operator is checked; a binary operator not
				// listed below falls through to the AssertionError at the end.
				Object leftValue = evaluateExpression(dataStruct, row, sql.getLeftExpression());
				Object rightValue = evaluateExpression(dataStruct, row, sql.getRightExpression());
				if (expression instanceof Addition) {
					return CalcUtil.addition(leftValue, rightValue);
				} else if (expression instanceof Subtraction) {
					return CalcUtil.subtraction(leftValue, rightValue);
				} else if (expression instanceof Multiplication) {
					return CalcUtil.multiplication(leftValue, rightValue);
				} else if (expression instanceof Division) {
					return CalcUtil.division(leftValue, rightValue);
				} else if (expression instanceof Modulo) {
					return CalcUtil.modulo(leftValue, rightValue);
				} else if (expression instanceof EqualsTo) {
					return CalcUtil.equalsTo(leftValue, rightValue);
				} else if (expression instanceof NotEqualsTo) {
					return CalcUtil.notEqualsTo(leftValue, rightValue);
				} else if (expression instanceof GreaterThan) {
					return CalcUtil.greaterThan(leftValue, rightValue);
				} else if (expression instanceof GreaterThanEquals) {
					return CalcUtil.greaterThanEquals(leftValue, rightValue);
				} else if (expression instanceof MinorThan) {
					return CalcUtil.minorThan(leftValue, rightValue);
				} else if (expression instanceof MinorThanEquals) {
					return CalcUtil.minorThanEquals(leftValue, rightValue);
				}
			}
		} else if (expression instanceof Parenthesis) {
			Parenthesis subExpr = (Parenthesis) expression;
			return evaluateExpression(dataStruct, row, subExpr.getExpression());
		} else if (expression instanceof CaseExpression) {
			CaseExpression sql = (CaseExpression) expression;
			@SuppressWarnings("unchecked")
			List<WhenClause> clauses = sql.getWhenClauses();
			if (clauses.size() != 1) {
				throw new AssertionError("数据结构转DataTable不支持带多个条件的Case表达式计算" + expression.toString());
			}
			WhenClause when = clauses.get(0);
			// The WHEN result is cast to Boolean, so a null result fails with a
			// NullPointerException and a non-Boolean result fails with a ClassCastException.
			if ((Boolean) (evaluateExpression(dataStruct, row, when.getWhenExpression()))) {
				return evaluateExpression(dataStruct, row, when.getThenExpression());
			} else {
				// Without an ELSE, a false condition yields null for that cell.
				return sql.getElseExpression() == null ? null : evaluateExpression(dataStruct, row, sql.getElseExpression());
			}
		} else if (ParsedSqlUtil.isConstant(expression)) {
			// Constants take the value ParsedSqlUtil extracts and do not depend on the row.
			return ParsedSqlUtil.getConstantValue(expression);
		}
		throw new AssertionError("数据结构转DataTable不支持表达式计算" + expression.toString());
	}

	// 根据值的类型返回DataTable列的数据类型编码
	private static int getColumnType(Object value) {
		// Only null and four Java types map to column type codes; null shares the String code, so
		// an all-null column is typed as String.
		if (value == null) {
			return 1002;
		} else if (value instanceof Integer) {
			return 1001;
		} else if (value instanceof Long) {
			return 1010;
		} else if (value instanceof BigDecimal) {
			return 1005;
		} else if (value instanceof String) {
			return 1002;
		} else {
			// Any other value type, for example Boolean or Double, aborts the conversion.
			throw new AssertionError("数据结构转DataTable不支持的类型" + value.getClass().getName());
		}
	}
}
