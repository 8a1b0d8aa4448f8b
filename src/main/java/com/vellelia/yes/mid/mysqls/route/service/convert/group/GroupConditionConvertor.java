/*
 * Rewrites a parsed SQL condition into a condition over group fields, so that the result matches
 * the same rows or more. Columns become the group field key that the context maps them to,
 * literals and bound JDBC parameters become constants, and any part that cannot be expressed is
 * dropped. The class walks the tree as an ExpressionVisitor. Each visit except EXISTS pushes
 * exactly one result, possibly null, onto stackValues, and calcExpression accepts a node and then
 * pops that result, so nested calls each consume their own push. AND keeps whichever sides
 * survive, while OR, comparisons, BETWEEN and IN need every part they use to convert.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.group;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.mysqls.route.util.ShardingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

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
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.expression.operators.relational.LikeExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Matches;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * @description: 将查询条件中的字段转为分组字段
 **/
public class GroupConditionConvertor implements ExpressionVisitor {

    /**
     * Supplies the bound parameter values, the mapping from table and column to group field key,
     * and the evaluation of IN subqueries. It is set once by the constructor.
     */
    private IGroupConditionContext context = null;

    public GroupConditionConvertor(IGroupConditionContext context) {
        this.context = context;
    }

    /**
     * Holds one pending result per visited node. calcExpression pops exactly what the accept call
     * pushed, so a visit that pushed twice or not at all would hand parent nodes the wrong
     * operands.
     */
    private final Stack<Expression> stackValues = new Stack<Expression>();

    /**
     * A null input returns null without visiting. Otherwise the result is the converted subtree,
     * or null when no part of it can be expressed over group fields.
     */
    public Expression calcExpression(Expression expression) {
        if (expression == null) {
            return null;
        }

        expression.accept(this);
        return stackValues.pop();
    }

    /**
     * Node types that cannot be mapped push null, so that an enclosing AND drops them and any
     * other enclosing node drops itself.
     */
    @Override
    public void visit(NullValue nullValue) {
        stackValues.push(null);
    }

    @Override
    public void visit(Function function) {
        stackValues.push(null);
    }

    @Override
    public void visit(InverseExpression inverseExpression) {
        stackValues.push(null);
    }

    @Override
    public void visit(JdbcParameter jdbcParameter) {
        // Only String, Long and Integer values become literals. Any other value, including a
        // missing one, pushes null.
        Expression result = null;
        Object value = this.getParameterValue(jdbcParameter);
        if (value instanceof String) {
            result = new StringValue((String) value);
        } else if (value instanceof Long || value instanceof Integer) {
            result = new LongValue(value.toString());
        }

        stackValues.push(result);
    }

    private Object getParameterValue(JdbcParameter jdbcParameter) {
        // When getIndexInSql is negative, getIndex is used as it is. Otherwise one is added, so an
        // in-SQL position of 0 reads parameter 1.
        int index = -1;
        if (jdbcParameter.getIndexInSql() < 0) {
            index = jdbcParameter.getIndex();
        } else {
            index = jdbcParameter.getIndexInSql() + 1;
        }

        return context.getParameters().getValue(index);
    }

    @Override
    public void visit(DoubleValue doubleValue) {
        stackValues.push(null);
    }

    @Override
    public void visit(LongValue longValue) {
        // Long and string literals are pushed as the same objects, so the new tree shares these
        // nodes with the original.
        stackValues.push(longValue);
    }

    @Override
    public void visit(DateValue dateValue) {
        stackValues.push(null);
    }

    @Override
    public void visit(TimeValue timeValue) {
        stackValues.push(null);
    }

    @Override
    public void visit(TimestampValue timestampValue) {
        stackValues.push(null);
    }

    /**
     * A NOT prefix drops the whole parenthesis, since the inner result may be wider than the
     * original and negating it would narrow the match; a dropped inner condition also drops it.
     */
    @Override
    public void visit(Parenthesis parenthesis) {
        Expression result = this.calcExpression(parenthesis.getExpression());
        Parenthesis newParenthesis = null;
        if (result != null && !parenthesis.isNot()) {
            newParenthesis = new Parenthesis();
            newParenthesis.setExpression(result);
        }

        stackValues.push(newParenthesis);
    }

    @Override
    public void visit(StringValue stringValue) {
        stackValues.push(stringValue);
    }

    @Override
    public void visit(Addition addition) {
        stackValues.push(null);
    }

    @Override
    public void visit(Subtraction subtraction) {
        stackValues.push(null);
    }

    @Override
    public void visit(Multiplication multiplication) {
        stackValues.push(null);
    }

    @Override
    public void visit(Division division) {
        stackValues.push(null);
    }

    @Override
    public void visit(Modulo modulo) {
        stackValues.push(null);
    }

    @Override
    public void visit(AndExpression andExpression) {
        // One side alone is kept because dropping a conjunct only widens the match. For example, a
        // = 1 AND unmapped = 2 becomes g = 1 when a maps to g. If both sides fail, null is pushed.
        Expression result1 = this.calcExpression(andExpression.getLeftExpression());
        Expression result2 = this.calcExpression(andExpression.getRightExpression());
        Expression newExpression = null;
        if (result1 != null && result2 != null) {
            newExpression = new AndExpression(result1, result2);
        } else if (result1 != null) {
            newExpression = result1;
        } else if (result2 != null) {
            newExpression = result2;
        }

        stackValues.push(newExpression);
    }

    /**
     * OR survives only when both sides convert, because dropping a disjunct would narrow the
     * match; otherwise it pushes null.
     */
    @Override
    public void visit(OrExpression orExpression) {
        Expression result1 = this.calcExpression(orExpression.getLeftExpression());
        Expression result2 = this.calcExpression(orExpression.getRightExpression());

        Expression newExpression = null;
        if (result1 != null && result2 != null) {
            newExpression = new OrExpression(result1, result2);
        }

        stackValues.push(newExpression);
    }

    @Override
    public void visit(Between between) {
        // The tested value must map to a group field before the bounds are converted. Both bounds
        // must convert too, and the NOT flag is copied unchanged.
        Expression value = this.calcExpression(between.getLeftExpression());
        if (this.containsNull(value)) {
            stackValues.push(null);
            return;
        }

        Expression start = this.calcExpression(between.getBetweenExpressionStart());
        Expression end = this.calcExpression(between.getBetweenExpressionEnd());

        if (start != null && end != null) {
            Between newBetween = new Between();
            newBetween.setLeftExpression(value);
            newBetween.setBetweenExpressionStart(start);
            newBetween.setBetweenExpressionEnd(end);
            newBetween.setNot(between.isNot());

            stackValues.push(newBetween);
        } else {
            stackValues.push(null);
        }
    }

    /**
     * A left side that maps to no group field drops the whole IN, as does a value list that cannot
     * be fully converted. An item list that is neither an ExpressionList nor a SubSelect leaves the
     * new IN without items.
     */
    @Override
    public void visit(InExpression inExpression) {
        // A left side that is null or a NULL literal drops the IN before its items are examined.
        Expression value = this.calcExpression(inExpression.getLeftExpression());
        if (this.containsNull(value)) {
            stackValues.push(null);
            return;
        }

        ItemsList inItems = inExpression.getItemsList();
        InExpression newInExpression = new InExpression();
        newInExpression.setLeftExpression(value);

        if (inItems instanceof ExpressionList) {
            ExpressionList newValueList = this.calcExpressionListResults((ExpressionList) inItems);
            if (newValueList == null) {
                stackValues.push(null);
                return;
            }
            newInExpression.setItemsList(newValueList);
        } else if (inItems instanceof SubSelect) {
            SubSelect subSelect = (SubSelect) inItems;
            List<Object> arguments = new ArrayList<>();
            fetchArgumentValues(subSelect.getSelectBody(), arguments);
            try {
                ExpressionList newValueList = context.parseSubSelect2List(subSelect.getSelectBody().toString(), arguments);
                newInExpression.setItemsList(newValueList);
            } catch (Throwable e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        newInExpression.setNot(inExpression.isNot());
        stackValues.push(newInExpression);
    }

    /**
     * Reads each JdbcParameter's value with the same index rule as visit(JdbcParameter) and
     * appends it, so the argument order follows the order in which traversal meets the parameters.
     */
    private void fetchArgumentValues(SelectBody selectBody, List<Object> arguments){
        selectBody.traversal(elem -> {
            if (elem instanceof JdbcParameter) {
                Object value = this.getParameterValue((JdbcParameter) elem);
                arguments.add(value);
            }
            return true;
        });
    }

    @Override
    public void visit(EqualsTo equalsTo) {
        // Each comparison uses calcBinaryExpressionResult with a constructor reference, so the new
        // node keeps the original operator.
        BinaryExpression result = this.calcBinaryExpressionResult(equalsTo, EqualsTo::new);
        stackValues.push(result);
    }

    @Override
    public void visit(GreaterThan greaterThan) {
        BinaryExpression result = this.calcBinaryExpressionResult(greaterThan, GreaterThan::new);
        stackValues.push(result);
    }

    @Override
    public void visit(GreaterThanEquals greaterThanEquals) {
        BinaryExpression result = this.calcBinaryExpressionResult(greaterThanEquals, GreaterThanEquals::new);
        stackValues.push(result);
    }

    @Override
    public void visit(MinorThan minorThan) {
        BinaryExpression result = this.calcBinaryExpressionResult(minorThan, MinorThan::new);
        stackValues.push(result);
    }

    @Override
    public void visit(MinorThanEquals minorThanEquals) {
        BinaryExpression result = this.calcBinaryExpressionResult(minorThanEquals, MinorThanEquals::new);
        stackValues.push(result);
    }

    @Override
    public void visit(NotEqualsTo notEqualsTo) {
        BinaryExpression result = this.calcBinaryExpressionResult(notEqualsTo, NotEqualsTo::new);
        stackValues.push(result);
    }

    @Override
    public void visit(Column column) {
        // The table name is resolved from the column before the lookup. A blank or null key pushes
        // null. The new column has a null table and so is unqualified. Any failure is wrapped in a
        // RuntimeException.
        try {
            Column groupColumn = null;
            String tableName = ShardingUtil.getTableNameByColumn(column);
            String groupFieldKey = context.getGroupFieldKey(tableName, column.getColumnName());
            if (!StringUtil.isBlankOrNull(groupFieldKey)) {
                groupColumn = new Column(null, groupFieldKey);
            }

            stackValues.push(groupColumn);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void visit(MultiInExpression inExpression) {
        // First pass: each column position whose column maps to a group field is recorded, and
        // unmapped positions are skipped.
        int index = 0;
        HashMap<Integer, Column> mapGroupColumns = new HashMap<>();
        for (Column column : inExpression.getColumnList()) {
            String tableName = ShardingUtil.getTableNameByColumn(column);
            String groupFieldKey = context.getGroupFieldKey(tableName, column.getColumnName());
            if (!StringUtil.isBlankOrNull(groupFieldKey)) {
                Column groupColumn = new Column(null, groupFieldKey);
                mapGroupColumns.put(index, groupColumn);
            }
            index++;
        }

        Expression result = null;
        // Second pass: each row becomes an AND of equalities over the mapped positions, and the
        // rows are joined by OR. For example, (a, b) IN ((1, 2), (3, 4)) with only a mapped to g
        // becomes ((g = 1) OR (g = 3)). If no column maps, every row yields nothing and null is
        // pushed.
        for (List<Expression> expList : inExpression.getValuesList()) {
            int valueIndex = 0;
            Expression subExp = null;
            for (Expression exp : expList) {
                if(mapGroupColumns.containsKey(valueIndex)) {
                    // A value that cannot be converted drops the whole row IN.
                    Expression value = this.calcExpression(exp);
                    if (this.containsNull(value)) {
                        stackValues.push(null);
                        return;
                    }
                    Column column = mapGroupColumns.get(valueIndex);
                    EqualsTo eq = new EqualsTo(column, value);
                    subExp = subExp == null ? eq : new AndExpression(subExp, eq);
                }
                // valueIndex counts positions within each row, so it matches the column indexes
                // from the first pass.
                valueIndex++;
            }

            if (subExp != null) {
                subExp = new Parenthesis(subExp);
                result = result == null ? subExp : new OrExpression(result, subExp);
            }
        }

        if (result != null) {
            result = new Parenthesis(result);
        }
        stackValues.push(result);
    }

    @Override
    public void visit(IsNullExpression isNullExpression) {
        stackValues.push(null);
    }

    @Override
    public void visit(LikeExpression likeExpression) {
        stackValues.push(null);
    }

    @Override
    public void visit(SubSelect subSelect) {
        stackValues.push(null);
    }

    @Override
    public void visit(CaseExpression caseExpression) {
        stackValues.push(null);
    }

    @Override
    public void visit(WhenClause whenClause) {
        stackValues.push(null);
    }

    @Override
    public void visit(ExistsExpression existsExpression) {
        // EXISTS throws instead of pushing null, so any condition containing it aborts the
        // conversion.
        throw new RuntimeException(new StringBuilder("Unsupport Expression:").append(existsExpression.toString()).toString());
    }

    @Override
    public void visit(AllComparisonExpression allComparisonExpression) {
        stackValues.push(null);
    }

    @Override
    public void visit(AnyComparisonExpression anyComparisonExpression) {
        stackValues.push(null);
    }

    @Override
    public void visit(Concat concat) {
        stackValues.push(null);
    }

    @Override
    public void visit(Matches matches) {
        stackValues.push(null);
    }

    @Override
    public void visit(BitwiseAnd bitwiseAnd) {
        stackValues.push(null);
    }

    @Override
    public void visit(BitwiseOr bitwiseOr) {
        stackValues.push(null);
    }

    @Override
    public void visit(BitwiseXor bitwiseXor) {
        stackValues.push(null);
    }

    /**
     * A null or empty list, or any element that converts to null, returns null, and the caller then
     * drops the IN.
     */
    private ExpressionList calcExpressionListResults(ExpressionList expList) {
        if (expList == null || expList.getExpressions() == null || expList.getExpressions().isEmpty()) {
            return null;
        }

        ArrayList<Expression> newExpressions = new ArrayList<>();
        // Each element is cast to Expression and converted in list order. The first element that
        // cannot be converted ends the loop.
        for (Object obj : expList.getExpressions()) {
            Expression value = this.calcExpression((Expression) obj);
            if (value == null) {
                return null;
            }
            newExpressions.add(value);
        }

        return new ExpressionList(newExpressions);
    }

    /**
     * Both a Java null and a NullValue node count as missing. For example, containsNull(v) is true
     * when v is a NullValue literal.
     */
    private boolean containsNull(Object... values) {
        for (Object value : values) {
            if (value == null) {
                return true;
            }

            if (value instanceof NullValue) {
                return true;
            }
        }

        return false;
    }

    /**
     * Both operands are always converted, left first and then right, so each pops its own push.
     * The creator makes a fresh node of the same operator, which leaves the original expression
     * unmodified.
     */
    private BinaryExpression calcBinaryExpressionResult(BinaryExpression orgExpression, IBinaryExpressionCreator creator) {
        Expression result1 = this.calcExpression(orgExpression.getLeftExpression());
        Expression result2 = this.calcExpression(orgExpression.getRightExpression());
        BinaryExpression newExpression = null;
        if (result1 != null && result2 != null) {
            newExpression = creator.newBinaryExpression();
            newExpression.setLeftExpression(result1);
            newExpression.setRightExpression(result2);
        }

        return newExpression;
    }

    /**
     * Satisfied by the no-argument constructor references passed from the comparison visits.
     */
    private interface IBinaryExpressionCreator {
        public BinaryExpression newBinaryExpression();
    }
}
