/*
 * Rewrites the WHERE expression tree of one PlainSelect so that IN and EXISTS subqueries become
 * joins on the outer select. Each visit leaves its rewritten result in the expression field, or
 * null when the condition has been moved into a join. Parent visits such as AND and parenthesis
 * splice those results back in, or drop a side that vanished. A moved condition is not applied
 * directly: it becomes an InsertJoin that carries the join, any leftover condition, the outer
 * select and the current nextJoin, and is registered with the shared ChangedFromItems. plainSelect
 * must be set before visiting, and a counter of enclosing ORs makes subqueries under an OR be kept
 * or rejected instead of rewritten.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.visitor;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.mid.mysqls.processselect.ChangedFromItems;
import com.vellelia.yes.mid.mysqls.processselect.InsertJoin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
import net.dallatro.jsqlparser.expression.operators.relational.ItemsListVisitor;
import net.dallatro.jsqlparser.expression.operators.relational.LikeExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Matches;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * 去除所有需要替换成Join的SubSelect和Exists的表达式，并把Subselect转换成Join
 * 1.将找到InExpression中in的项转化成join
 * 2.若In子句位于OR中，且子查询的表与主表不同，则报错
 */
public class ExpressionRemoveInExistVisitor implements ExpressionVisitor, ItemsListVisitor {
    /**
     * Prefix of the alias given to a NOT IN subquery joined as a derived table.
     */
    public static final String STR_RemoveIN_Prefix = "RemoveIN_";
    /**
     * Counter for NOT IN derived-table aliases, raised once per rewrite, so within one visitor
     * instance the first gets RemoveIN_0 and the second RemoveIN_1.
     */
    private int removeInIndex = 0;

    /**
     * Outer select whose WHERE is visited; every registered InsertJoin targets it, and its tables
     * resolve the left column of a NOT IN, so it must be set before any IN or EXISTS is visited.
     */
    private PlainSelect plainSelect;
    /**
     * Result of the most recent visit: the expression to put back into the parent, or null when
     * the condition was turned into a join.
     */
    private Expression expression;
    /**
     * Number of OR expressions enclosing the node being visited; above zero means any subquery
     * found sits inside an OR.
     */
    private int orExpressionParentCount = 0;

    /**
     * Shared collector that receives every InsertJoin built here; this visitor only adds to it.
     */
    private ChangedFromItems changedFromItems;
    /**
     * Handed unchanged to each InsertJoin created while it is set.
     */
    private Join nextJoin;
    public ExpressionRemoveInExistVisitor(ChangedFromItems changedFromItems) {
        this.changedFromItems = changedFromItems;
    }

    public PlainSelect getPlainSelect() {
        return plainSelect;
    }

    public void setPlainSelect(PlainSelect plainSelect) {
        this.plainSelect = plainSelect;
    }

    /**
     * Read after visiting a WHERE: null means the whole condition was moved into joins.
     */
    public Expression getExpression() {
        return expression;
    }

    /**
     * Swaps in a new nextJoin and returns the previous one, so the caller can pass it back to
     * restorePreFromItem after nested processing.
     */
    public Join setNextJoin(Join nextJoin) {
        Join oldNextJoin = this.nextJoin;
        this.nextJoin = nextJoin;
        return oldNextJoin;
    }

    public void restorePreFromItem(Join oldNextJoin) {
        this.nextJoin = oldNextJoin;
    }

    /**
     * Values, functions and operators like this one are returned unchanged, so the parent keeps
     * them as they are.
     */
    @Override
    public void visit(NullValue nullValue) {
        this.expression = nullValue;
    }

    @Override
    public void visit(Function function) {
        this.expression = function;
    }

    @Override
    public void visit(InverseExpression inverseExpression) {
        this.expression = inverseExpression;
    }

    @Override
    public void visit(JdbcParameter jdbcParameter) {
        this.expression = jdbcParameter;
    }

    @Override
    public void visit(DoubleValue doubleValue) {
        this.expression = doubleValue;
    }

    @Override
    public void visit(LongValue longValue) {
        this.expression = longValue;
    }

    @Override
    public void visit(DateValue dateValue) {
        this.expression = dateValue;
    }

    @Override
    public void visit(TimeValue timeValue) {
        this.expression = timeValue;
    }

    @Override
    public void visit(TimestampValue timestampValue) {
        this.expression = timestampValue;
    }

    @Override
    public void visit(Parenthesis parenthesis) {
        // The inner expression is visited first; when it comes back null it was moved into a join,
        // so expression stays null and the whole parenthesis is dropped, e.g. (a IN (SELECT ...))
        // disappears from the WHERE.
        parenthesis.getExpression().accept(this);
        if (this.expression != null) {
            parenthesis.setExpression(this.expression);
            this.expression = parenthesis;
        }
    }

    @Override
    public void visit(StringValue stringValue) {
        this.expression = stringValue;
    }

    @Override
    public void visit(Addition addition) {
        this.expression = addition;
    }

    @Override
    public void visit(Division division) {
        this.expression = division;
    }

    @Override
    public void visit(Multiplication multiplication) {
        this.expression = multiplication;
    }

    @Override
    public void visit(Subtraction subtraction) {
        this.expression = subtraction;
    }

    @Override
    public void visit(Modulo modulo) {
        this.expression = modulo;
    }

    @Override
    public void visit(AndExpression andExpression) {
        andExpression.getLeftExpression().accept(this);
        // Each side is rewritten in turn; when the result is an OR, the original side is reused,
        // since visit(OrExpression) rewrites the OR in place and returns it.
        Expression left = this.expression instanceof OrExpression ? andExpression.getLeftExpression() : this.expression;
        andExpression.getRightExpression().accept(this);
        Expression right = this.expression instanceof OrExpression ? andExpression.getRightExpression() : this.expression;
        // Sides that came back null were turned into joins and are dropped: if both vanish the AND
        // vanishes, and if one vanishes the other replaces the AND, e.g. x = 1 AND y IN (SELECT
        // ...) becomes just x = 1.
        if (left == null & right == null) {
            this.expression = null;
        } else if (left == null) {
            this.expression = right;
        } else if (right == null) {
            this.expression = left;
        } else {
            andExpression.setLeftExpression(left);
            andExpression.setRightExpression(right);
            this.expression = andExpression;
        }
    }

    @Override
    public void visit(OrExpression orExpression) {
        // Raised while both sides are visited, so any IN or EXISTS subquery below, at any depth,
        // sees that it is inside an OR; lowered again before returning.
        orExpressionParentCount++;

        orExpression.getLeftExpression().accept(this);
        // Each side is replaced by its rewritten result, and the OR object itself is what the
        // parent receives.
        orExpression.setLeftExpression(expression);

        orExpression.getRightExpression().accept(this);
        orExpression.setRightExpression(expression);

        expression = orExpression;
        orExpressionParentCount--;
    }

    @Override
    public void visit(Between between) {
        this.expression = between;
    }

    @Override
    public void visit(EqualsTo equalsTo) {
        this.expression = equalsTo;
    }

    @Override
    public void visit(GreaterThan greaterThan) {
        this.expression = greaterThan;
    }

    @Override
    public void visit(GreaterThanEquals greaterThanEquals) {
        this.expression = greaterThanEquals;
    }

    @Override
    public void visit(InExpression inExpression) {
        // A NOT IN against the same column of the same table is rejected before any rewriting.
        if (isQueryNotInForSelfColumn(inExpression)) {
            throw new RuntimeException("分库分表，不支持not in 表字段本身," + plainSelect.toString());
        }
        if (inExpression.getItemsList() instanceof SubSelect) {
            SubSelect subSelect = (SubSelect) inExpression.getItemsList();
            subSelect.setInSelect(true);
            SelectBody selectBody = subSelect.getSelectBody();
            PlainSelect subPlainSelect = null;
            if (selectBody instanceof PlainSelect) {
                subPlainSelect = (PlainSelect) selectBody;
                // Under an OR the subquery cannot become a join: it is kept only when its FROM
                // table has the same name, ignoring case, as the outer FROM table, e.g. FROM t
                // WHERE a = 1 OR id IN (SELECT id FROM t); any other source throws.
                if (orExpressionParentCount > 0) {
                    FromItem plainFromitem = plainSelect.getFromItem();
                    FromItem subFromitem = subPlainSelect.getFromItem();
                    if (plainFromitem instanceof Table && subFromitem instanceof Table && ((Table) plainFromitem).getName()
                            .equalsIgnoreCase(((Table) subFromitem).getName())) {
                        expression = inExpression;
                        return;
                    } else {
                        throw new RuntimeException(
                                "分库分表，不支持Or中的条件子句，" + subFromitem + "，" + plainSelect.toString());
                    }
                }
            }
            // Visits the subquery as an items list; visit(SubSelect) does nothing, so this step
            // changes no state.
            inExpression.getItemsList().accept(this);

            // Default rewrite is an inner join to the subquery's own FROM item, with the IN
            // condition becoming its ON.
            Join join = new Join();
            join.setInner(true);
            join.setRightItem(subPlainSelect.getFromItem());


            if (inExpression.isNot()) {
                // NOT IN becomes a left join on the whole subquery as a derived table, and only the
                // rows without a match are kept.
                String alias = STR_RemoveIN_Prefix + (removeInIndex++);
                subSelect.setAlias(alias);
                // The join column is named by the first select item: its alias when present,
                // otherwise its column name when it is a plain column.
                SelectExpressionItem firstItem = (SelectExpressionItem) subPlainSelect.getSelectItems().get(0);
                String columnName = firstItem.getAlias() != null ? firstItem.getAlias()
                        : firstItem.getExpression() instanceof Column ? ((Column) firstItem.getExpression()).getColumnName() : "";
                join.setInner(false);
                join.setLeft(true);
                join.setRightItem(subSelect);
                // Outer rows with no match get a null in the derived column, and the IS NULL check
                // carried by the InsertJoin keeps just those rows, e.g. t.id NOT IN (SELECT uid AS
                // u FROM x) becomes LEFT JOIN (SELECT ...) RemoveIN_0 ON t.id = RemoveIN_0.u with
                // RemoveIN_0.u IS NULL.
                join.setOnExpression(new EqualsTo(inExpression.getLeftExpression(), new Column(new Table(null, alias), columnName)));
                IsNullExpression isNull = new IsNullExpression();
                isNull.setLeftExpression(new Column(new Table(null, alias), columnName));
                changedFromItems.addInsertJoin(plainSelect, new InsertJoin(join, isNull, plainSelect, nextJoin));
                expression = null;
                return;
            }
            // For IN, the ON condition equates the outer left expression with the subquery's first
            // select item, which must be a plain column or the rewrite throws.
            BinaryExpression equalsTo = new EqualsTo();
            Expression inLeftExpression = inExpression.getLeftExpression();
            equalsTo.setLeftExpression(inLeftExpression);
            Expression tableColumn = ((SelectExpressionItem) subPlainSelect.getSelectItems().get(0)).getExpression();
            if (!(tableColumn instanceof Column)) {
                throw new RuntimeException("分库出错，In子句的查询项" + subPlainSelect + "不是字段，不支持。");
            }
            Column rightColumn = (Column) tableColumn;
            // When the column has no resolved FROM item or the joined item is not a table, and
            // that item is a subquery, the column is requalified with the subquery's alias.
            if (rightColumn.getExtendFromItem() == null || !(join.getRightItem() instanceof Table)) {
                if (join.getRightItem() instanceof SubSelect) {
                    Table rightTalbe = new Table();
                    rightTalbe.setName(join.getRightItem().getAlias());
                    ((Column) tableColumn).setTable(rightTalbe);
                }
            } else {
                FromItem joinRightItem = join.getRightItem();
                // The selected column belongs to a table other than the subquery's FROM item, so
                // the subquery's joins are searched for a column of that FROM item to use instead.
                if (rightColumn.getExtendFromItem() != joinRightItem) {
                    List subjoins = subPlainSelect.getJoins();
                    if (subjoins != null) {
                        for (Object subjoin : subjoins) {
                            Join rightJoin = (Join) subjoin;
                            // At the first comma join, the right side becomes what
                            // findOnExpression returns for the FROM table and the subquery's
                            // WHERE, or null when the FROM item is not a table, and the search
                            // stops.
                            if (rightJoin.isSimple()) {
                                tableColumn = (joinRightItem instanceof Table ? ParseHelper.getParsedSqlUtil().findOnExpression((Table) joinRightItem, subPlainSelect.getWhere()) : null);
                                break;
                            } else {
                                // For an explicit join whose ON is an equality, whichever side is
                                // a column of the FROM item becomes the right side; the first
                                // match ends the search.
                                Expression subOnExp = rightJoin.getOnExpression();
                                if (subOnExp instanceof EqualsTo) {
                                    rightColumn = (Column) ((EqualsTo) subOnExp).getLeftExpression();
                                    if (rightColumn.getExtendFromItem() == joinRightItem) {
                                        tableColumn = rightColumn;
                                        break;
                                    }
                                    rightColumn = (Column) ((EqualsTo) subOnExp).getRightExpression();
                                    if (rightColumn.getExtendFromItem() == joinRightItem) {
                                        tableColumn = rightColumn;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Whatever the search settled on, which may still be the originally selected column,
            // becomes the right side of the ON.
            equalsTo.setRightExpression(tableColumn);
            Expression onExpression = equalsTo;

            List subJoins = subPlainSelect.getJoins();
            Expression whereExpression = null;
            // The subquery's WHERE must survive the rewrite: with no subquery joins it travels
            // with the InsertJoin; when the last subquery join is inner it is ANDed into that
            // join's ON and nothing travels; after an outer last join it travels with the
            // InsertJoin.
            if (subJoins == null || subJoins.size() == 0) {
                whereExpression = subPlainSelect.getWhere();
            } else {
                Join subLastJoin = (Join) subJoins.get(subJoins.size() - 1);
                if (subLastJoin.isInner()) {
                    subLastJoin.setOnExpression(ParseHelper.getParsedSqlUtil().newAndExpression(subLastJoin.getOnExpression(),
                            subPlainSelect.getWhere()));
                } else {
                    whereExpression = subPlainSelect.getWhere();
                }
            }
            join.setOnExpression(onExpression);

            // The main join is registered first, then each subquery join in its original order,
            // each of those with no extra condition.
            changedFromItems.addInsertJoin(plainSelect, new InsertJoin(join, whereExpression, plainSelect, nextJoin));
            if (plainSelect.getJoins() == null) {
                plainSelect.setJoins(new ArrayList());
            }

            if (subPlainSelect.getJoins() != null) {
                for (Object tmp : subPlainSelect.getJoins()) {
                    changedFromItems.addInsertJoin(plainSelect, new InsertJoin((Join) tmp, null, plainSelect, nextJoin));
                }
            }
            // The IN has been fully moved into joins, so the parent drops it.
            expression = null;
        } else {
            // An IN over a value list is kept as it is.
            expression = inExpression;
        }
    }

    /**
     * Returns true only for a NOT IN whose left column, after its qualifier is resolved through
     * the outer select's tables, names the same table and column, ignoring case, as the subquery's
     * FROM table and first select item; e.g. with FROM orders o, o.id NOT IN (SELECT id FROM
     * orders) resolves o to orders and yields true.
     */
    private boolean isQueryNotInForSelfColumn(InExpression inExpression) {
        if (!inExpression.isNot()) {//only check when not in
            return false;
        }
        List<Table> tables = ParseHelper.getParsedSqlUtil().getAllTableBySelectBody(plainSelect, null, null);
        Expression inLeftExpression = inExpression.getLeftExpression();
        String leftTableName = null, leftColumnName = null;
        if (inLeftExpression instanceof Column) {
            leftTableName = ((Column) inLeftExpression).getTable().getName();
            Table leftTable = ParseHelper.getParsedSqlUtil().getTableByTableNameOrAlias(tables, leftTableName);
            // An alias is replaced by the real table name; a qualifier that resolves to no table
            // is kept as written.
            leftTableName = leftTable != null ? leftTable.getName() : leftTableName;
            leftColumnName = ((Column) inLeftExpression).getColumnName();
        }

        String rightTableName = null, rightColumnName = null;
        if (inExpression.getItemsList() instanceof SubSelect) {
            SubSelect subSelect = (SubSelect) inExpression.getItemsList();
            SelectBody selectBody = subSelect.getSelectBody();
            if (selectBody instanceof PlainSelect) {
                // This local shadows the field and refers to the subquery's body.
                PlainSelect plainSelect = (PlainSelect) selectBody;
                if (plainSelect.getFromItem() instanceof Table) {
                    rightTableName = ((Table) plainSelect.getFromItem()).getName();
                    Expression tableColumn = ((SelectExpressionItem) plainSelect.getSelectItems()
                            .get(0)).getExpression();
                    if ((tableColumn instanceof Column)) {
                        rightColumnName = ((Column) tableColumn).getColumnName();
                    }
                }
            }
        }
        // A left side that is not a column, or has no table name, is never reported.
        if (leftTableName != null && leftColumnName != null) {
            if (leftTableName.equalsIgnoreCase(rightTableName)
                    && leftColumnName.equalsIgnoreCase(rightColumnName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void visit(MultiInExpression multiInExpression) {
        this.expression = multiInExpression;
    }

    @Override
    public void visit(IsNullExpression isNullExpression) {
        this.expression = isNullExpression;
    }

    @Override
    public void visit(LikeExpression likeExpression) {
        this.expression = likeExpression;
    }

    @Override
    public void visit(MinorThan minorThan) {
        this.expression = minorThan;
    }

    @Override
    public void visit(MinorThanEquals minorThanEquals) {
        this.expression = minorThanEquals;
    }

    @Override
    public void visit(NotEqualsTo notEqualsTo) {
        this.expression = notEqualsTo;
    }

    @Override
    public void visit(Column tableColumn) {
        this.expression = tableColumn;
    }

    /**
     * Does nothing and leaves expression untouched; the IN, EXISTS, ALL and ANY visits rely on
     * this when they pass their subquery here.
     */
    @Override
    public void visit(SubSelect subSelect) {

    }

    @Override
    public void visit(CaseExpression caseExpression) {
        this.expression = caseExpression;
    }

    @Override
    public void visit(WhenClause whenClause) {
        this.expression = whenClause;
    }

    @Override
    public void visit(ExistsExpression existsExpression) {
        // The subquery is visited first, which changes nothing; an EXISTS over a subquery is then
        // rewritten, except under an OR or when negated, both of which throw.
        existsExpression.getRightExpression().accept(this);
        if (existsExpression.getRightExpression() instanceof SubSelect) {
            if (orExpressionParentCount > 0) {
                throw new RuntimeException("分库分表，不支持Or中的条件子句。");
            }
            if (existsExpression.isNot()) {
                throw new RuntimeException("分库分表，不支持NOT EXISTS的条件子句。");
            }
            SubSelect subSelect = (SubSelect) existsExpression.getRightExpression();
            PlainSelect subPlainSelect = (PlainSelect) subSelect.getSelectBody();
            // The subquery's FROM item is inner-joined with no ON of its own; the subquery's WHERE
            // travels with the InsertJoin, its own joins follow with no extra condition, and the
            // EXISTS is dropped from the parent.
            Join join = new Join();
            join.setInner(true);
            join.setRightItem(subPlainSelect.getFromItem());

            changedFromItems.addInsertJoin(plainSelect,
                    new InsertJoin(join, subPlainSelect.getWhere(), plainSelect, nextJoin));
            if (subPlainSelect.getJoins() != null) {
                for (Object tmp : subPlainSelect.getJoins()) {
                    changedFromItems.addInsertJoin(plainSelect, new InsertJoin((Join) tmp, null, plainSelect, nextJoin));
                }
            }
            this.expression = null;
        } else {
            this.expression = existsExpression;
        }

    }

    @Override
    public void visit(AllComparisonExpression allComparisonExpression) {
        // The subquery pass changes nothing, and the comparison is kept unchanged.
        allComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
        this.expression = allComparisonExpression;
        return;
    }

    @Override
    public void visit(AnyComparisonExpression anyComparisonExpression) {
        anyComparisonExpression.GetSubSelect().accept((ExpressionVisitor) this);
        this.expression = anyComparisonExpression;
        return;
    }

    @Override
    public void visit(Concat concat) {
        // Both sides are visited but their results are discarded; the concatenation is kept
        // unchanged.
        concat.getLeftExpression().accept(this);
        concat.getRightExpression().accept(this);
        this.expression = concat;
    }

    @Override
    public void visit(Matches matches) {
        this.expression = matches;
    }

    @Override
    public void visit(BitwiseAnd bitwiseAnd) {
        this.expression = bitwiseAnd;
    }

    @Override
    public void visit(BitwiseOr bitwiseOr) {
        this.expression = bitwiseOr;
    }

    @Override
    public void visit(BitwiseXor bitwiseXor) {
        this.expression = bitwiseXor;
    }

    @Override
    public void visit(ExpressionList expressionList) {
        // Items are visited in order, but results are not written back into the list; expression
        // ends up holding the last item's result, or stays unchanged for an empty list.
        Iterator iter = expressionList.getExpressions().iterator();
        while (iter.hasNext()) {
            Expression expression = (Expression) iter.next();
            expression.accept(this);
        }
    }
}
