/*
 * Evaluates a SQL select list against every row of a DataStruct and builds a DataTable from the
 * values. parseSelectList parses the text with JSqlParser and rejects star items and anything that
 * is not an expression item. bindExpression replaces each column reference with a
 * ColumnWithMetaObject bound through the struct's toolKit. evaluateRows then evaluates every bound
 * expression for each row with evaluateExpression, which handles arithmetic and comparisons
 * through CalcUtil, AND/OR, parentheses, one-WHEN CASE and constants. Binding must come before
 * evaluation, because evaluateExpression reads column values only through ColumnWithMetaObject
 * nodes. toDataTable finally gives each column a type code and copies the rows into a new table.
 */
package com.vellelia.yes.datastruct;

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
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

public class DataStructToDataTable {
    /**
     * The cast to SelectExpressionItem holds because parseSelectList throws for every other kind
     * of item.
     */
    public static DataTable toDataTable(DataStruct struct, String selectList) throws Throwable {
        List<?> items = parseSelectList(struct.toolKit, selectList);
        Object[][] results = evaluateRows(struct, items);

        DataTableMetaData dtMeta = new DataTableMetaData();
        // Column types are taken from the first non-null value of each column; a later row
        // holding a different Java type keeps that value's type code.
        Object[] firstRow = results.length <= 0 ? null : results[0];
        int colCount = items.size();
        for (int i = 0; i < colCount; i++) {
            String name = ((SelectExpressionItem) items.get(i)).getColumnNameInResultSet();
            // without rows, or with only null values, the column defaults to the string type code
            Object sample = firstRow == null ? null : firstRow[i];
            // For example, a column holding null, null, 5 across three rows takes its sample from
            // the third row. An Integer then gives type code 1001.
            for (int r = 1; r < results.length && sample == null; r++) {
                sample = results[r][i];
            }
            int type = columnTypeOf(sample);
            ColumnInfo ci = new ColumnInfo(name, type);
            dtMeta.addColumn(ci);
        }

        DataTable dt = new DataTable(dtMeta);
        for (int i = 0, rowCount = results.length; i < rowCount; i++) {
            // append returns the index of the new row. Its data list then receives exactly
            // colCount evaluated values, in select-list order.
            int row = dt.append();
            System.arraycopy(results[i], 0, dt.getRowByIndex(row).getDataList(), 0, colCount);
        }
        return dt;
    }

    /**
     * Results are indexed as [row][column], and each cell re-walks its expression tree. A struct
     * with no rows yields an empty array, which leads to a table with columns but no rows.
     */
    private static Object[][] evaluateRows(DataStruct struct, List<?> items) throws Throwable {
        int colCount = items.size();
        int rowCount = struct.getRowCount();
        Object[][] result = new Object[rowCount][colCount];

        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                Expression expr = ((SelectExpressionItem) items.get(col)).getExpression();
                result[row][col] = evaluateExpression(struct, row, expr);
            }
        }
        return result;
    }

    /**
     * The parser's list is changed in place, with each expression swapped for its bound form. The
     * same list is returned.
     */
    private static List<?> parseSelectList(DataStructToolKit toolKit, String selectList) throws Throwable {
        CCJSqlParserManager parserManager = new CCJSqlParserManager();
        List<?> itemList = parserManager.parseSelectItems(new StringReader(selectList));
        for (int i = 0, size = itemList.size(); i < size; i++) {
            Object item = itemList.get(i);
            if (item instanceof SelectExpressionItem) {
                SelectExpressionItem sItem = (SelectExpressionItem) item;
                sItem.setExpression(bindExpression(toolKit, sItem.getExpression()));
            } else if (item instanceof AllTableColumns || item instanceof AllColumns) {
                // AssertionError is an Error, not an Exception, so callers that catch only
                // Exception will not catch this rejection.
                throw new AssertionError("数据结构转DataTable不支持*查询项，" + item.toString());
            } else {
                throw new AssertionError("数据结构转DataTable不支持查询项" + item.toString());
            }
        }
        return itemList;
    }

    /**
     * Walks the tree recursively. Binary, parenthesis and CASE nodes get their children replaced
     * and are returned themselves, and constants pass through unchanged. Other node kinds, such as
     * function calls, are rejected while binding.
     */
    private static Expression bindExpression(DataStructToolKit toolKit, Expression expression) throws Throwable {
        if (expression instanceof Column) {
            return new ColumnWithMetaObject((Column) expression, toolKit);
        } else if (expression instanceof BinaryExpression) {
            BinaryExpression bExpr = (BinaryExpression) expression;
            bExpr.setLeftExpression(bindExpression(toolKit, bExpr.getLeftExpression()));
            bExpr.setRightExpression(bindExpression(toolKit, bExpr.getRightExpression()));
            return bExpr;
        } else if (expression instanceof Parenthesis) {
            Parenthesis pExpr = (Parenthesis) expression;
            pExpr.setExpression(bindExpression(toolKit, pExpr.getExpression()));
            return pExpr;
        } else if (expression instanceof CaseExpression) {
            CaseExpression cExpr = (CaseExpression) expression;
            List<?> whenList = cExpr.getWhenClauses();
            // A CASE with two or more WHEN branches is refused here, before any row is evaluated.
            if (whenList.size() != 1) {
                throw new AssertionError("数据结构转DataTable不支持带多个条件的Case表达式" + expression.toString());
            }
            WhenClause when = (WhenClause) whenList.get(0);
            when.setWhenExpression(bindExpression(toolKit, when.getWhenExpression()));
            when.setThenExpression(bindExpression(toolKit, when.getThenExpression()));
            // The ELSE branch is bound only when present; a CASE written without ELSE keeps none.
            if (cExpr.getElseExpression() != null) {
                cExpr.setElseExpression(bindExpression(toolKit, cExpr.getElseExpression()));
            }
            return cExpr;
        } else if (ParseHelper.getParsedSqlUtil().isConstant(expression)) {
            return expression;
        } else {
            throw new AssertionError("数据结构转DataTable不支持表达式" + expression.toString());
        }

    }

    /**
     * Dispatches on the node type that bindExpression produced. A row's column values are reached
     * only through struct.get_Value with the bound table and column.
     */
    private static Object evaluateExpression(DataStruct struct, int row, Expression expression) throws Throwable {
        if (expression instanceof ColumnWithMetaObject) {
            ColumnWithMetaObject var = (ColumnWithMetaObject) expression;
            return struct.get_Value(row, var.dataStructTable, var.metaColumn);
        } else if (expression instanceof BinaryExpression) {
            BinaryExpression binExpr = (BinaryExpression) expression;
            if (expression instanceof AndExpression) {
                // && short-circuits, so the right side is never evaluated when the left converts
                // to false. The result is a Boolean.
                return TypeConvertor.toBoolean(evaluateExpression(struct, row, binExpr.getLeftExpression()))
                        && TypeConvertor.toBoolean(evaluateExpression(struct, row, binExpr.getRightExpression()));
            } else if (expression instanceof OrExpression) {
                // || skips the right side when the left converts to true.
                return TypeConvertor.toBoolean(evaluateExpression(struct, row, binExpr.getLeftExpression()))
                        || TypeConvertor.toBoolean(evaluateExpression(struct, row, binExpr.getRightExpression()));
            } else {
                // Both operands are evaluated before the operator is matched. A binary subtype
                // missing from the list below falls out of the chain and reaches the final
                // AssertionError.
                Object left = evaluateExpression(struct, row, binExpr.getLeftExpression());
                Object right = evaluateExpression(struct, row, binExpr.getRightExpression());
                if (expression instanceof Addition) {
                    return CalcUtil.addition(left, right);
                } else if (expression instanceof Subtraction) {
                    return CalcUtil.subtraction(left, right);
                } else if (expression instanceof Multiplication) {
                    return CalcUtil.multiplication(left, right);
                } else if (expression instanceof Division) {
                    return CalcUtil.division(left, right);
                } else if (expression instanceof Modulo) {
                    return CalcUtil.modulo(left, right);
                } else if (expression instanceof EqualsTo) {
                    return CalcUtil.equalsTo(left, right);
                } else if (expression instanceof NotEqualsTo) {
                    return CalcUtil.notEqualsTo(left, right);
                } else if (expression instanceof GreaterThan) {
                    return CalcUtil.greaterThan(left, right);
                } else if (expression instanceof GreaterThanEquals) {
                    return CalcUtil.greaterThanEquals(left, right);
                } else if (expression instanceof MinorThan) {
                    return CalcUtil.minorThan(left, right);
                } else if (expression instanceof MinorThanEquals) {
                    return CalcUtil.minorThanEquals(left, right);
                }
            }
        } else if (expression instanceof Parenthesis) {
            return evaluateExpression(struct, row, ((Parenthesis) expression).getExpression());

        } else if (expression instanceof CaseExpression) {
            CaseExpression cExpr = (CaseExpression) expression;
            List<?> whenList = cExpr.getWhenClauses();
            if (whenList.size() != 1) {
                throw new AssertionError("数据结构转DataTable不支持带多个条件的Case表达式计算" + expression.toString());
            }
            WhenClause when = (WhenClause) whenList.get(0);
            // The WHEN condition must evaluate to a Boolean. A null result fails when it is
            // unboxed, and a value of another type fails the cast.
            if ((Boolean) evaluateExpression(struct, row, when.getWhenExpression())) {
                return evaluateExpression(struct, row, when.getThenExpression());
            } else {
                // Without an ELSE, a false condition gives null. If every row is null, the column
                // falls back to type code 1002.
                return cExpr.getElseExpression() == null ? null
                        : evaluateExpression(struct, row, cExpr.getElseExpression());
            }

        } else if (ParseHelper.getParsedSqlUtil().isConstant(expression)) {
            // Literals are turned into Java values by the parser helper, so their type decides the
            // column type code in columnTypeOf.
            return ParseHelper.getParsedSqlUtil().getConstantValue(expression);
        }
        // This is reached for unknown node kinds, and also for binary operators that none of the
        // branches above matched.
        throw new AssertionError("数据结构转DataTable不支持表达式计算" + expression.toString());
    }

    // maps a value to the data table's column type code
    private static int columnTypeOf(Object o) {
        // Null and String share code 1002. Any other class is rejected, including the Boolean that
        // a top-level AND or OR item produces, so such conditions work only inside a CASE WHEN.
        if (o == null) return 1002;
        if (o instanceof Integer) {
            return 1001;
        } else if (o instanceof Long) {
            return 1010;
        } else if (o instanceof BigDecimal) {
            return 1005;
        } else if (o instanceof String) {
            return 1002;
        } else {
            throw new AssertionError("数据结构转DataTable不支持的类型" + o.getClass().getName());
        }
    }
}
