/*
 * Static helpers that inspect parsed SQL trees for the query-source layer. Column and element
 * searches walk an ISqlElement through its traversal callback, either collecting Column nodes or
 * looking for one exact instance; the single-expression versions skip anything under a SubSelect.
 * getCalcItemDataType recurses over literals, arithmetic, comparisons, CASE, functions and columns
 * to give each calculated expression an integer type code, asking a column's query source for its
 * field type. The remaining methods trace select items back to their FromItem or table, match a
 * select item by name, and map a Join's flags to an EJoinOnType. The class holds no mutable state.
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
import net.dallatro.jsqlparser.query.source.type.EJoinOnType;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class SourceHelperUtil {

    /**
     * 当只有一行结果时，使用该别名，比如当没有from 子句时
     * TODO 这个应该是可以通过配置来指定的，不应该是常量
     */
    public static final String STR_TMPONLYONEROW = "TmpOnlyOneRow";
    /**
     * Function names that getCalcItemDataType compares against Function names with
     * equalsIgnoreCase, so the case in the SQL text does not matter.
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
     * 找到指定的表达式中，所有的有关联的列，不包括子查询中
     * @param expression 表达式
     * @return 表达式中的所有列
     */
    public static List<Column> getLinkedColumns(ISqlElement expression) {
        // A null expression yields an immutable empty list, so callers must not add to the result
        // without copying it.
        if (expression == null) {
            return Collections.emptyList();
        }

        ArrayList<Column> columns = new ArrayList<>();
        expression.traversal(element -> {
                // Returning false on a SubSelect keeps the subquery's own columns out, as the
                // method contract requires; every other node returns true so the walk goes on into
                // it.
                if (element instanceof SubSelect) {
                    return false;
                }else if (element instanceof Column) {
                    columns.add((Column) element);
                }

                return true;
            }
        );
        return columns;
    }

    /**
     * 表达式中的所有列，均在指定数据源中
     * @param querySource 数据源
     * @param expression 表达式
     * @return 表达式中的所有列均在数据源中
     */
    public static boolean matchAllLinkedColumns(AbstractQuerySource<?> querySource, ISqlElement expression) {
        // With no source there is nothing to match against, so the answer is false; but a null or
        // column-free expression with a real source gives true, since the loop has nothing to
        // reject.
        if (querySource == null) {
            return false;
        }

        List<Column> linkedColumns = getLinkedColumns(expression);
        for (Column column : linkedColumns) {
            // Stops at the first column that the source does not expose as a result column.
            if (!querySource.isResultColumn(column)) {
                return false;
            }
        }
        return true;
    }

    public static boolean containElement(Expression expression, ISqlElement elem) {
        // The test is identity (==), not equality, so a separately parsed copy of the same column
        // does not count; nodes inside a SubSelect are not searched.
        if (expression == null) {
            return false;
        }

        // A holder object is needed because the lambda can only capture effectively final locals;
        // the flag only ever changes from false to true.
        RefObject<Boolean> refContain = new RefObject<Boolean>(false);
        expression.traversal(element -> {
                if (element instanceof SubSelect) {
                    return false;
                }else if (elem == element) {
                    refContain.setValue(true);
                    // Once the element is found, there is no need to descend below it.
                    return false;
                }

                return true;
            }
        );

        return refContain.getValue();
    }

    /**
     * 找到指定的列表达式中，所有的有关联的列
     * @param list 表达式列表
     * @return 表达式列表中的所有列
     */
    public static List<Column> getLinkedColumns(List list) {
        if (list == null) {
            return Collections.emptyList();
        }

        ArrayList<Column> columns = new ArrayList<>();
        // Each item is cast to ISqlElement, so a list holding anything else throws
        // ClassCastException. Unlike the single-expression overload, no SubSelect check is made
        // here, so columns inside subqueries are returned too.
        for (Object item : list) {
            ((ISqlElement)item).traversal(element -> {
                    if (element instanceof Column) {
                        columns.add((Column) element);
                    }

                    return true;
                }
            );
        }

        return columns;
    }

    public static boolean containElement(List list, ISqlElement elem) {
        if (list == null) {
            return false;
        }

        RefObject<Boolean> refContain = new RefObject<Boolean>(false);
        // Uses the same identity test as the Expression overload, applied to each list item in
        // turn. Later items are still walked after a match, which only leaves the flag true.
        for (Object item : list) {
            ((ISqlElement)item).traversal(element -> {
                    if (elem == element) {
                        refContain.setValue(true);
                        return false;
                    }

                    return true;
                }
            );
        }

        return refContain.getValue();
    }

    /**
     * 获取计算表达式的数据类型
     * @experiment
     */
    public static int getCalcItemDataType(ISqlElement exp) throws SQLException {
        // Code 0 means no type found. The CASE, ifnull and generic function branches below skip
        // over it.
        if (exp == null) {
            return 0;
        }

        //Select项
        if (exp instanceof SelectExpressionItem) {
            //Recursive call
            return getCalcItemDataType(((SelectExpressionItem) exp).getExpression());
        }
        //长整型
        else if (exp instanceof LongValue) {
            // Literals map straight to fixed codes: 1010 for long, 1005 for double, 1002 for
            // string and 1003 for date values.
            return 1010;
        }
        //浮点值
        else if (exp instanceof DoubleValue) {
            return 1005;
        }
        //字符串
        else if (exp instanceof StringValue) {
            return 1002;
        }
        //日期类型
        else if (exp instanceof DateValue) {
            return 1003;
        }
        //括号
        else if (exp instanceof Parenthesis) {
            return getCalcItemDataType(((Parenthesis) exp).getExpression());
        }
        //加法、减法、乘法、取模
        else if (exp instanceof Addition
                || exp instanceof Subtraction
                || exp instanceof Multiplication
                || exp instanceof Modulo) {
            //Recursive call
            int leftDataType = getCalcItemDataType(((BinaryExpression) exp).getLeftExpression());
            //Recursive call
            int rightDataType = getCalcItemDataType(((BinaryExpression) exp).getRightExpression());
            // A string code takes precedence over a double code, and a double code over a date
            // code. Otherwise equal codes pass through and differing ones take the larger.
            // Example: LongValue + DoubleValue gives 1010 and 1005, so 1005 is returned; count(x)
            // + 1 gives 1001 and 1010, so Math.max returns 1010.
            if (leftDataType == 1002
                    || rightDataType == 1002) {
                return 1002;
            }
            else if (leftDataType == 1005
                    || rightDataType == 1005) {
                return 1005;
            }
            else if (leftDataType == 1003
                    || rightDataType == 1003) {
                return 1003;
            }
            else if(leftDataType == rightDataType) {
                return leftDataType;
            }

            return Math.max(leftDataType, rightDataType);
        }
        //除法
        else if (exp instanceof Division) {
            // Division always yields the double code. Its operands are never examined, so a Column
            // with no query source inside a division does not reach the exception at the end.
            return 1005;
        }
        // 大于、大于等于、小于、小于等于、等于、不等于
        else if(exp instanceof EqualsTo
                || exp instanceof NotEqualsTo
                || exp instanceof GreaterThan
                || exp instanceof GreaterThanEquals
                || exp instanceof MinorThan
                || exp instanceof MinorThanEquals) {
            // All six comparison operators share code 1009.
            return 1009;
        }
        //case-when-else
        else if (exp instanceof CaseExpression) {
            CaseExpression caseExpression = (CaseExpression) exp;
            Expression elseExpression = caseExpression.getElseExpression();
            int elseType = getCalcItemDataType(elseExpression);

            // Each WhenClause is typed by its THEN expression through the WhenClause branch below,
            // and the ELSE type is appended last.
            List<WhenClause> whenClauses = ((CaseExpression) exp).getWhenClauses();
            List<Integer> list = new ArrayList<Integer>(whenClauses.size());
            for (WhenClause when : whenClauses) {
                list.add(getCalcItemDataType(when));
            }

            list.add(elseType);

            int ret = 0;
            boolean hasString = false;
            boolean hasNum = false;// Bigint or Double
            boolean hasDate = false;
            boolean hasBool = false;
            boolean hasLong = false;
            for (int i : list) {
                // Zero codes are skipped, so ret ends as the last non-zero code in list order,
                // with ELSE last. Example: THEN types 1002 and 1010 with ELSE 1010 give ret 1010.
                ret = i == 0 ? ret : i;
                switch (i) {
                    case 1002: {
                        hasString = true;
                    }
                    break;
                    case 1003: {
                        hasDate = true;
                    }
                    break;
                    case 1005: {
                        hasNum = true;
                    }
                    break;
                    case 1009: {
                        hasBool = true;
                    }
                    break;
                    case 1010: {
                        hasLong = true;
                    }
                    break;
                }
            }
            // Mixing the long and double codes widens the result to double. THEN 1005 with ELSE
            // 1010 would otherwise return 1010, but hasLong and hasNum together force 1005.
            if (hasLong && hasNum) {
                ret = 1005;
            }
            return ret;
        }
        //when
        else if (exp instanceof WhenClause) {
            //Recursive call
            return getCalcItemDataType(((WhenClause) exp).getThenExpression());
        }
        //函数
        else if (exp instanceof Function){
            Function fun = ((Function) exp);

            String functionName = fun.getName();
            // datediff gives the long code, concat and date_format the string code, count gives
            // 1001 and sum the double code, all without looking at their arguments.
            if (functionName.equalsIgnoreCase(STR_FUN_DATEDIFF)) {
                return 1010;
            }
            else if (functionName.equalsIgnoreCase(STR_FUN_CONCAT)
                || functionName.equalsIgnoreCase(STR_FUN_DATEFORMAT)) {
                return 1002;
            }
            else if (STR_FUN_COUNT.equalsIgnoreCase(functionName)) {
                return 1001;
            }
            else if (STR_FUN_SUM.equalsIgnoreCase(functionName)) {
                return 1005;
            }
            else if (STR_FUN_IFNULL.equalsIgnoreCase(functionName)){
                // ifnull takes its first argument's type when that is non-zero and otherwise falls
                // back to the second, so such a call needs at least two arguments.
                int firstParameterType = getCalcItemDataType((Expression) fun.getParameters().getExpressions().get(0));
                if (firstParameterType > 0) {
                    return firstParameterType;
                }

                return getCalcItemDataType((Expression) fun.getParameters().getExpressions().get(1));
            }
            else if (STR_FUN_COALESCE.equalsIgnoreCase(functionName)){
                // coalesce is typed by its first argument only, even when that gives 0.
                return getCalcItemDataType((Expression) fun.getParameters().getExpressions().get(0));
            }
            else if(fun.getParameters() == null) {
                return 0;
            }

            // Other functions take the first non-zero argument type, in order: for max(price) that
            // is the type of the price column.
            int size = fun.getParameters().getExpressions().size();
            for (int i = 0; i < size; i++) {
                int calcItemDataType = getCalcItemDataType((Expression) fun.getParameters().getExpressions().get(i));
                if (calcItemDataType > 0) {
                    return calcItemDataType;
                }
            }

            return 0;
        }
        //表达式取反
        else if (exp instanceof InverseExpression) {
            //Recursive call
            return getCalcItemDataType(((InverseExpression) exp).getExpression());
        }
        //列
        else if (exp instanceof Column) {
            Column column = (Column) exp;
            // A column is typed by looking up its name among its query source's fields. A column
            // with no source falls through to the exception below.
            if (column.getQuerySource() != null) {
                return column.getQuerySource().getField(column.getColumnName()).getDataType();
            }
        }

        // Any expression kind not handled above ends here, so a new kind of expression needs its
        // own branch before this line.
        throw new RuntimeException("分库分表，未支持的计算表达式，" + exp + "。");
    }

    /**
     * 查找PlainSelect中的第一个元素
     * 可能是子查询，也可能是表或表的某一列
     * 如果是*，那么可能全部是子查询
     */
    public static Object getFirstSelectItem(PlainSelect plainSelect) {
        // Returns the raw first element of the select list; on an empty list, List.get throws
        // IndexOutOfBoundsException.
        return plainSelect.getSelectItems().get(0);
    }

    /**
     * 根据字段名称，匹配SelectItem
     * @param columnName 字段名
     * @param selectItem 在from结果集中的select item
     * @return 结果集中该列，是否是选择项
     * @experiment
     */
    public static boolean matchSelectItemByColumnName(String columnName, SelectExpressionItem selectItem) {
        // First test: an unqualified column (no table, or a table with no alias name) matches by
        // its own name even when the item has an alias. Example: 'id AS x' matches 'id'.
        if (selectItem.getExpression() instanceof Column) {
            Column tempColumn = (Column) selectItem.getExpression();

            if (tempColumn.getTable() == null || tempColumn.getTable().getAliasName() == null) {
                if (columnName.equalsIgnoreCase(tempColumn.getColumnName())) {
                    return true;
                }
            }
        }

        // Otherwise a non-blank alias decides on its own: 'a.id AS x' matches only 'x', not 'id'.
        if (!StringUtil.isBlankOrNull(selectItem.getAlias())) {
            return columnName.equalsIgnoreCase(selectItem.getAlias());
        }
        else if (selectItem.getExpression() instanceof Column) {
            if (columnName.equalsIgnoreCase(((Column) selectItem.getExpression()).getColumnName())){
                return true;
            }
        }

        return false;
    }

    /**
     * 返回选择项所属数据源对应的FromItem
     */
    public static FromItem getFromItemSelectItem(SelectItem selectItem) {
        // A column item resolves to the SQL item of the column's own query source, cast to
        // FromItem, so that source must be set.
        if (selectItem instanceof SelectExpressionItem) {
            SelectExpressionItem selectExpItem = (SelectExpressionItem)selectItem;

            if (selectExpItem.getExpression() instanceof Column) {
                Column tempColumn = (Column) selectExpItem.getExpression();
                return (FromItem) tempColumn.getQuerySource().getSqlItem();
            }
        }
        else if (selectItem instanceof AllTableColumns) {
            AllTableColumns items = (AllTableColumns)selectItem;
            // For table.*, the alias is looked up through the item's query source; an alias that
            // is not found gives null.
            AbstractQuerySource<?> source = items.getQuerySource().getSourceByTableAlias(items.getTable().getAliasName());
            if (source != null) {
                return (FromItem) source.getSqlItem();
            }
        }

        // Any other select item, such as a computed expression that is not a bare column, has no
        // FromItem.
        return null;
    }

    /**
     * 判断列是否是来自于表
     */
    public static boolean isSelectItemFromTable(SelectItem selectItem) {
        if (selectItem instanceof SelectExpressionItem) {
            SelectExpressionItem selectExpItem = (SelectExpressionItem)selectItem;

            if (selectExpItem.getExpression() instanceof Column) {
                Column tempColumn = (Column) selectExpItem.getExpression();
                // A column counts as coming from a table when its query source reports isTable.
                return tempColumn.getQuerySource().isTable();
            }
        }
        else if (selectItem instanceof AllTableColumns) {
            AllTableColumns items = (AllTableColumns)selectItem;
            AbstractQuerySource<?> source = items.getQuerySource().getSourceByTableAlias(items.getTable().getAliasName());
            // As in getFromItemSelectItem, an unresolved alias gives no table.
            return source != null && source.isTable();
        }

        // Select items that are neither a bare column nor table.* never count as table columns.
        return false;
    }

    /**
     * 获取Join类型
     */
    public static EJoinOnType getJoinOnType(Join join) {
        // For NATURAL joins only the direction matters: left is checked before right, and right
        // before inner. A natural join with none of these flags falls through to UnDefined.
        if (join.isNatural()) {
            if (join.isLeft())
                return EJoinOnType.NaturalLeft;
            if (join.isRight())
                return EJoinOnType.NaturalRight;
            if (join.isInner())
                return EJoinOnType.NaturalInner;
        }
        else {
            // A bare OUTER or FULL OUTER join has no side, so LEFT OUTER and RIGHT OUTER skip this
            // branch and end as Left or Right below. Inner is tested before Left, so a join
            // flagged both ways reports Inner.
            if (join.isOuter() && !join.isLeft() && !join.isRight())
                return join.isFull() ? EJoinOnType.FullOuter : EJoinOnType.Outer;
            if (join.isInner())
                return EJoinOnType.Inner;
            if (join.isLeft())
                return EJoinOnType.Left;
            if (join.isRight())
                return EJoinOnType.Right;
        }

        // Reached when none of the flag combinations above match.
        return EJoinOnType.UnDefined;
    }
}
