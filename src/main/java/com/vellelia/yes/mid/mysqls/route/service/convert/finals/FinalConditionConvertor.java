/*
 * Rewrites a parsed SQL condition so that conditions on sharding group columns become conditions
 * on their final columns, with each group value replaced by its mapped final value. It works as a
 * visitor: calcExpression makes the expression accept this object, the matching visit method
 * pushes its result onto stackValues, and calcExpression pops it, so nested calls recurse through
 * AND, OR and parentheses down to comparisons, BETWEEN and IN. A pushed null means the condition
 * was dropped; AND keeps whichever side survives, while OR needs both sides. Columns that are
 * already final are left as written, and unsupported kinds such as functions, LIKE and IS NULL
 * throw.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.finals;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingGroupField;
import com.vellelia.yes.mid.mysqls.route.meta.type.EGroupFieldType;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.IGroupValueMap;

import java.util.ArrayList;
import java.util.HashSet;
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
import net.dallatro.jsqlparser.expression.operators.relational.LikeExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Matches;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * 分库组织单元条件解析,对于需要转换的内容列表为单一的表达式
 * 1.分析条件里包含的字段,如果是组织单元字段则转换为终值字段及终值
 * 2.对于已是终值的字段不进行转换
 */
public class FinalConditionConvertor implements ExpressionVisitor {
    /**
     * Source of column metadata and value maps, consulted whenever a comparison, BETWEEN or IN
     * reaches a column.
     */
    private IFinalConditionContext context = null;
    /**
     * Result channel between the visit methods and calcExpression: a visit pushes its result and
     * the enclosing calcExpression pops it, so nesting stays balanced only while a visit pushes
     * before returning. Because this is instance state, one convertor serves one conversion at a
     * time.
     */
    private final Stack<Expression> stackValues = new Stack<Expression>();

    public FinalConditionConvertor(IFinalConditionContext context) {
        this.context = context;
    }

    /**
     * Returns null for a null input without touching the stack; otherwise returns the rewritten
     * condition, or null when the whole condition was dropped.
     */
    public Expression calcExpression(Expression expression) {
        if (expression == null) {
            return null;
        }
        // accept dispatches to the visit overload for the runtime type, and that overload pushes
        // the value popped on the next line.
        expression.accept(this);
        return this.stackValues.pop();
    }

    @Override
    public void visit(NullValue nullValue) {
        throw new RuntimeException("分库终值转换未支持的类型:" + nullValue);
    }

    @Override
    public void visit(Function function) {
        throw new RuntimeException("分库终值转换未支持的类型:" + function);
    }

    @Override
    public void visit(InverseExpression inverseExpression) {
        // "-"号表达式不参与终值转换，直接忽略
        this.stackValues.push(null);
    }

    @Override
    public void visit(JdbcParameter jdbcParameter) {
        throw new RuntimeException("分库终值转换未支持的类型:" + jdbcParameter);
    }

    @Override
    public void visit(DoubleValue doubleValue) {
        // 浮点数用于分库条件暂无支持，属于异常
        throw new RuntimeException("分库终值转换未支持的类型:" + doubleValue);
    }

    @Override
    public void visit(LongValue longValue) {
        // Literals are pushed unchanged; parseValue later reads only string and long literals when
        // mapping to final values.
        this.stackValues.push(longValue);
    }

    @Override
    public void visit(DateValue dateValue) {
        throw new RuntimeException("分库终值转换未支持的类型:" + dateValue);
    }

    @Override
    public void visit(TimeValue timeValue) {
        throw new RuntimeException("分库终值转换未支持的类型:" + timeValue);
    }

    @Override
    public void visit(TimestampValue timestampValue) {
        throw new RuntimeException("分库终值转换未支持的类型:" + timestampValue);
    }

    @Override
    public void visit(Parenthesis parenthesis) {
        // 按照原有的括号结构返回
        Expression result = calcExpression(parenthesis.getExpression());
        // A fully dropped inner condition yields a dropped parenthesis rather than an empty one.
        // The NOT check runs only when something survived, so NOT around a fully dropped condition
        // is dropped rather than rejected.
        Parenthesis newParenthesis = null;
        if (result != null) {
            newParenthesis = new Parenthesis();
            if (parenthesis.isNot()) {
                throw new RuntimeException("分库维度字段不支持用于Not条件语句:" + parenthesis.toString());
            }

            newParenthesis.setExpression(result);
        }

        this.stackValues.push(newParenthesis);
    }

    @Override
    public void visit(StringValue stringValue) {
        this.stackValues.push(stringValue);
    }

    @Override
    public void visit(Addition addition) {
        throw new RuntimeException("分库终值转换未支持的类型:" + addition);
    }

    @Override
    public void visit(Subtraction subtraction) {
        throw new RuntimeException("分库终值转换未支持的类型:" + subtraction);
    }

    @Override
    public void visit(Multiplication multiplication) {
        throw new RuntimeException("分库终值转换未支持的类型:" + multiplication);
    }

    @Override
    public void visit(Division division) {
        throw new RuntimeException("分库终值转换未支持的类型:" + division);
    }

    @Override
    public void visit(Modulo modulo) {
        throw new RuntimeException("分库终值转换未支持的类型:" + modulo);
    }

    @Override
    public void visit(AndExpression andExpression) {
        Expression result1, result2;
        result1 = calcExpression(andExpression.getLeftExpression());
        result2 = calcExpression(andExpression.getRightExpression());

        // Example: if the left side became f = 3 and the right side was dropped, the AND collapses
        // to f = 3 alone; if both sides were dropped, null is pushed so the enclosing condition
        // drops the AND as well.
        Expression newExpression = null;
        if (result1 != null && result2 != null) {
            newExpression = new AndExpression(result1, result2);
        } else if (result1 != null) {
            newExpression = result1;
        } else if (result2 != null) {
            newExpression = result2;
        }

        this.stackValues.push(newExpression);
    }

    /**
     * Unlike AND, a dropped branch drops the whole OR, since that branch no longer restricts rows.
     */
    @Override
    public void visit(OrExpression orExpression) {
        Expression result1, result2;
        result1 = calcExpression(orExpression.getLeftExpression());
        result2 = calcExpression(orExpression.getRightExpression());

        Expression newExpression = null;
        if (result1 != null && result2 != null) {
            newExpression = new OrExpression(result1, result2);
        }

        // Null here lets an enclosing AND keep its other side.
        this.stackValues.push(newExpression);
    }

    @Override
    public void visit(Between between) {
        try {
            Expression left = calcExpression(between.getLeftExpression());
            if (!(left instanceof Column))
                return;
            // A final column already holds final values, so its bounds are not mapped and the
            // BETWEEN is kept as written.
            if (isFinalColumn((Column) left)) {
                // 已是终值列，直接返回原表达式
                this.stackValues.push(between);
                return;
            }

            Expression start = calcExpression(between.getBetweenExpressionStart());
            // mapGroupValue2Final may return null, and the condition is then dropped.
            Expression finalStart = mapGroupValue2Final(start, (Column) left);

            // Both bounds go through the left column's value map: if the map gives 2 for 'A' and 5
            // for 'D', g BETWEEN 'A' AND 'D' becomes finalKey BETWEEN 2 AND 5.
            Expression end = calcExpression(between.getBetweenExpressionEnd());
            Expression finalEnd = mapGroupValue2Final(end, (Column) left);
            // One unmappable bound is enough to drop the whole BETWEEN, so an enclosing AND falls
            // back to its other conditions.
            if (finalStart == null || finalEnd == null) {
                this.stackValues.push(null);
                return;
            }

            Between newBetween = new Between();
            Column finalColumn = mapGroupColumn2Final((Column) left);
            newBetween.setLeftExpression(finalColumn);
            newBetween.setBetweenExpressionStart(finalStart);
            newBetween.setBetweenExpressionEnd(finalEnd);
            // NOT is checked only after both bounds have mapped, so a NOT BETWEEN with an
            // unmappable bound is dropped rather than rejected.
            if (between.isNot()) {
                throw new RuntimeException("分库维度字段不支持用于Not条件语句:" + between.toString());
            }

            this.stackValues.push(newBetween);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void visit(InExpression inExpression) {
        try {
            Expression left = calcExpression(inExpression.getLeftExpression());
            // Unlike BETWEEN, an IN whose tested expression is not a column is an error.
            if (!(left instanceof Column)) {
                throw new RuntimeException(
                        "分库终值列转化异常:" + inExpression.toString());
            }
            if (isFinalColumn((Column) left)) {
                // 已是终值列，直接返回原表达式
                this.stackValues.push(inExpression);
                return;
            }

            InExpression newInExpression = new InExpression();
            Column finalColumn = mapGroupColumn2Final((Column) left);
            newInExpression.setLeftExpression(finalColumn);

            // Only a plain value list is handled; a subquery item list fails this cast and
            // surfaces wrapped by the catch below.
            ExpressionList valueList = (ExpressionList) inExpression.getItemsList();
            // Each value is mapped and duplicates collapse: g IN ('a','b','c') with a map giving
            // 1, 1 and 2 becomes finalKey IN (1, 2).
            ExpressionList newValueList = calcExpressionListResults(valueList, (Column) left);
            newInExpression.setItemsList(newValueList);

            // NOT IN is rejected only after the list has been mapped, so a mapping failure is
            // reported before the NOT.
            if (inExpression.isNot()) {
                throw new RuntimeException("分库维度字段不支持用于Not条件语句:" + inExpression.toString());
            }
            this.stackValues.push(newInExpression);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void visit(EqualsTo equalsTo) {
        // Equality keeps its operator whatever the group type; the flag matters only for strict
        // inequalities.
        BinaryExpression result = calcBinaryExpressionResult(equalsTo, new IBinaryExpressionCreator() {
            @Override
            public BinaryExpression newBinaryExpression(boolean bNeedAddEqual) {
                return new EqualsTo();
            }
        });
        this.stackValues.push(result);
    }

    @Override
    public void visit(GreaterThan greaterThan) {
        BinaryExpression result = calcBinaryExpressionResult(greaterThan, new IBinaryExpressionCreator() {
            @Override
            public BinaryExpression newBinaryExpression(boolean bNeedAddEqual) {
                // For DATE or PERIOD group fields, a strict > widens to >=: if the map gives 4 for
                // the compared value, g > v becomes finalKey >= 4, so rows whose final value is
                // also 4 are still reached.
                return bNeedAddEqual ? new GreaterThanEquals() : new GreaterThan();
            }
        });
        this.stackValues.push(result);
    }

    @Override
    public void visit(GreaterThanEquals greaterThanEquals) {
        BinaryExpression result = calcBinaryExpressionResult(greaterThanEquals, new IBinaryExpressionCreator() {
            @Override
            public BinaryExpression newBinaryExpression(boolean bNeedAddEqual) {
                // Already inclusive, so the flag changes nothing.
                return new GreaterThanEquals();
            }
        });
        this.stackValues.push(result);
    }

    @Override
    public void visit(MinorThan minorThan) {
        BinaryExpression result = calcBinaryExpressionResult(minorThan, new IBinaryExpressionCreator() {
            @Override
            public BinaryExpression newBinaryExpression(boolean bNeedAddEqual) {
                // Mirror of the greater-than case: DATE or PERIOD fields turn < into <=.
                return bNeedAddEqual ? new MinorThanEquals() : new MinorThan();
            }
        });
        this.stackValues.push(result);
    }

    @Override
    public void visit(MinorThanEquals minorThanEquals) {
        BinaryExpression result = calcBinaryExpressionResult(minorThanEquals, new IBinaryExpressionCreator() {
            @Override
            public BinaryExpression newBinaryExpression(boolean bNeedAddEqual) {
                return new MinorThanEquals();
            }
        });
        this.stackValues.push(result);
    }

    @Override
    public void visit(NotEqualsTo notEqualsTo) {
        // calcBinaryExpressionResult hands back this same object when the column is already final
        // or no column is involved, and the identity check below relies on that.
        BinaryExpression result = calcBinaryExpressionResult(notEqualsTo, new IBinaryExpressionCreator() {
            @Override
            public BinaryExpression newBinaryExpression(boolean bNeedAddEqual) {
                return new NotEqualsTo();
            }
        });
        // A rebuilt not-equal on a group field is dropped, since several group values share one final value.
        this.stackValues.push(result == notEqualsTo ? result : null);
    }

    @Override
    public void visit(Column column) {
        // Columns are pushed as-is; the comparison, BETWEEN and IN handlers decide whether a
        // column needs mapping.
        this.stackValues.push(column);
    }

    @Override
    public void visit(MultiInExpression inExpression) {
        throw new RuntimeException("Unsupport Expression:" + inExpression.toString());
    }

    @Override
    public void visit(IsNullExpression isNullExpression) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + isNullExpression);
    }

    @Override
    public void visit(LikeExpression likeExpression) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + likeExpression);
    }

    @Override
    public void visit(SubSelect subSelect) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + subSelect);
    }

    @Override
    public void visit(CaseExpression caseExpression) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + caseExpression);
    }

    @Override
    public void visit(WhenClause whenClause) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + whenClause);
    }

    @Override
    public void visit(ExistsExpression existsExpression) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + existsExpression);
    }

    @Override
    public void visit(AllComparisonExpression allComparisonExpression) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + allComparisonExpression);
    }

    @Override
    public void visit(AnyComparisonExpression anyComparisonExpression) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + anyComparisonExpression);
    }

    @Override
    public void visit(Concat concat) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + concat);
    }

    @Override
    public void visit(Matches matches) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + matches);
    }

    @Override
    public void visit(BitwiseAnd bitwiseAnd) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + bitwiseAnd);
    }

    @Override
    public void visit(BitwiseOr bitwiseOr) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + bitwiseOr);
    }

    @Override
    public void visit(BitwiseXor bitwiseXor) {
        // 这里暂不支持处理
        throw new RuntimeException("分库终值转换未支持的类型:" + bitwiseXor);
    }

    /*
	 * 将IN列表中的各值转换为终值，并去除重复的终值
	 */
    private ExpressionList calcExpressionListResults(ExpressionList expList, Column groupColumn) throws Throwable {
        // Deduplication keys on the text of each final value, and the list keeps first-seen order:
        // values mapping to 3, 3 and 7 produce (3, 7).
        HashSet<Object> repeatFilterSet = new HashSet<Object>();
        ArrayList<Expression> newExpressions = new ArrayList<Expression>();
        for (Object obj : expList.getExpressions()) {
            Expression value = calcExpression((Expression) (obj));
            Expression finalValue = mapGroupValue2Final(value, groupColumn);
            if (repeatFilterSet.add(finalValue.toString())) {
                newExpressions.add(finalValue);
            }
        }

        ExpressionList newValueList = new ExpressionList(newExpressions);
        return newValueList;
    }

    /**
     * Rewrites one comparison. The column side is replaced by its final column and the other side
     * by its mapped final value, keeping the original operand order. Returns orgExpression itself
     * when the column is already final or neither side is a column, and null when the value cannot
     * be mapped. The creator picks the new operator from the group type.
     */
    private BinaryExpression calcBinaryExpressionResult(BinaryExpression orgExpression,
                                                        IBinaryExpressionCreator creator) {
        try {
            Expression result1 = calcExpression(orgExpression.getLeftExpression());
            Expression result2 = calcExpression(orgExpression.getRightExpression());

            BinaryExpression newExpression = null;
            // When both sides are columns the left one wins and the right column is treated as the
            // value; parseValue cannot read a column, so once the value map is found the
            // comparison is dropped.
            if (result1 instanceof Column) {
                if (isFinalColumn((Column) result1)) {
                    return orgExpression;
                } else {
                    String groupColumnName = ((Column) result1).getColumnName();
                    MetaShardingGroupField groupField = context.getGroupField(groupColumnName);
                    // The group field is looked up by bare column name, so any table qualifier
                    // plays no part.
                    newExpression = creator.newBinaryExpression(isNeedAddEqual(groupField.getGroupType()));

                    Column finalColumn = mapGroupColumn2Final((Column) result1);
                    newExpression.setLeftExpression(finalColumn);
                    // Drops the condition when the value cannot be mapped.
                    Expression finalValue = mapGroupValue2Final(result2, (Column) result1);
                    if (finalValue == null) {
                        return null;
                    }
                    newExpression.setRightExpression(finalValue);
                    return newExpression;
                }
            } else if (result2 instanceof Column) {
                if (isFinalColumn((Column) result2)) {
                    return orgExpression;
                } else {
                    String groupColumnName = ((Column) result2).getColumnName();
                    MetaShardingGroupField groupField = context.getGroupField(groupColumnName);
                    newExpression = creator.newBinaryExpression(isNeedAddEqual(groupField.getGroupType()));

                    Column finalColumn = mapGroupColumn2Final((Column) result2);
                    newExpression.setRightExpression(finalColumn);
                    Expression finalValue = mapGroupValue2Final(result1, (Column) result2);
                    if (finalValue == null) {
                        return null;
                    }
                    newExpression.setLeftExpression(finalValue);
                    return newExpression;
                }
            } else {
                // 两侧都不是字段，无需处理
                return orgExpression;
            }
        } catch (Throwable e) {
            // Failures from metadata lookups and mapping are rethrown wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the bare column name is checked, so t.col and col are treated alike.
     */
    private boolean isFinalColumn(Column column) throws Throwable {
        String groupColumnName = column.getColumnName();
        return this.context.isFinalColumn(groupColumnName);
    }

    private Column mapGroupColumn2Final(Column groupColumn) throws Throwable {
        String groupColumnName = groupColumn.getColumnName();
        MetaShardingGroupField groupField = this.context.getGroupField(groupColumnName);
        // The new column has a null table, so the rewritten condition uses the final key
        // unqualified even when the group column was qualified.
        return new Column(null, groupField.getFinalFieldKey());
    }

    /**
     * Maps one literal to its final value through the column's value map and returns it as a
     * LongValue. Returns null, dropping the condition, when the literal is not a string or long,
     * when the map has no entry, or when the field has no final key. A missing map is an error
     * rather than a drop.
     */
    private Expression mapGroupValue2Final(Expression groupValue, Column groupColumn) throws Throwable {
        String groupColumnName = groupColumn.getColumnName();
        MetaShardingGroupField groupField = this.context.getGroupField(groupColumnName);
        // The map is fetched by the group column name, not by the group field's final key.
        IGroupValueMap groupValueMap = this.context.getGroupValueMap(groupColumnName);
        if (groupValueMap == null) {
            throw new RuntimeException("未找到终值关系映射：" + groupColumnName);
        }

        Object parsedValue = parseValue(groupValue);
        if (parsedValue == null) {
            return null;
        }

        Object finalValue = groupValueMap.getFinalValue(parsedValue);
        if (finalValue == null) {
            return null;
        }

        // This check comes after the map lookup, so a field without a final key still consults its
        // map before the condition is dropped.
        if (StringUtil.isBlankOrNull(groupField.getFinalFieldKey())) {
            return null;
        }

        // The final value is rendered through toString and turned into a long literal, so the map
        // must return values whose text is an integer; a result of 12 becomes LongValue 12.
        return new LongValue(finalValue.toString());
    }

    /**
     * Extracts the raw Java value: the text of a string literal or the long of an integer literal.
     * Any other expression, including null, gives null.
     */
    private Object parseValue(Expression value) {
        Object result = null;
        if (value instanceof StringValue) {
            result = ((StringValue) value).getValue();
        } else if (value instanceof LongValue) {
            result = ((LongValue) value).getValue();
        }

        return result;
    }

    private boolean isNeedAddEqual(EGroupFieldType type) {
        // 日期和期间类型的终值比较需包含相等项
        if (type == EGroupFieldType.DATE || type == EGroupFieldType.PERIOD) {
            return true;
        }

        return false;
    }

    /**
     * Lets each visit choose the operator to build; the flag is true for DATE and PERIOD group
     * fields.
     */
    private interface IBinaryExpressionCreator {
        BinaryExpression newBinaryExpression(boolean bNeedAddEqual);
    }
}
