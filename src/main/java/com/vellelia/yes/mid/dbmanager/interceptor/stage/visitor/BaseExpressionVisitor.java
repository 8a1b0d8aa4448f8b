/*
 * Walks a parsed SQL statement depth-first so that subclasses only need to override the node types
 * they care about. Each visit method either passes the node's children back to this visitor via
 * accept, or does nothing; the empty ones, for leaves such as columns, tables, literals and JDBC
 * parameters, are the hooks a subclass fills in. Binary operators share visitBinaryExpression, and
 * subqueries re-enter the select walk through visit(PlainSelect) or visit(Union), so a hook runs
 * for matching nodes at any nesting depth.
 */
package com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor;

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
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.FromItemVisitor;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SelectItemVisitor;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * Implementing the expression, items-list, from-item, select-item and select visitor interfaces
 * together lets one instance be handed to every accept call in the tree, whatever the node kind.
 */
public abstract class BaseExpressionVisitor implements
        ExpressionVisitor, ItemsListVisitor, FromItemVisitor, SelectItemVisitor, SelectVisitor
{

    @Override
    public void visit(Parenthesis parenthesis)
    {
        // Parentheses add no node of interest, so the walk passes straight to the wrapped
        // expression.
        parenthesis.getExpression().accept(this);
    }

    @Override
    public void visit(AndExpression andExpression)
    {
        andExpression.getLeftExpression().accept(this);
        andExpression.getRightExpression().accept(this);
    }

    @Override
    public void visit(OrExpression orExpression)
    {
        orExpression.getLeftExpression().accept(this);
        orExpression.getRightExpression().accept(this);
    }

    @Override
    public void visit(InExpression inExpression)
    {
        inExpression.getLeftExpression().accept(this);
        // The items list is dispatched through this visitor to the matching overload, such as
        // visit(ExpressionList) for a plain value list.
        inExpression.getItemsList().accept(this);
    }

    @Override
    public void visit(LikeExpression likeExpression)
    {
        likeExpression.getLeftExpression().accept(this);
        likeExpression.getRightExpression().accept(this);
    }

    @Override
    public void visit(MinorThan minorThan)
    {
        this.visitBinaryExpression(minorThan);
    }

    @Override
    public void visit(MinorThanEquals minorThanEquals)
    {
        this.visitBinaryExpression(minorThanEquals);
    }

    @Override
    public void visit(NotEqualsTo notEqualsTo)
    {
        this.visitBinaryExpression(notEqualsTo);
    }

    /**
     * Columns are leaves: the empty body ends recursion here, and a subclass overrides it to act
     * on each column reference, including those inside subqueries and join conditions.
     */
    @Override
    public void visit(Column column)
    {
    }

    @Override
    public void visit(SubSelect subSelect)
    {
        SelectBody selectBody = subSelect.getSelectBody();
        // Only PlainSelect and Union bodies are walked; any other SelectBody type is skipped
        // without error.
        if (selectBody instanceof PlainSelect)
        {
            this.visit((PlainSelect) selectBody);
        }
        else if (selectBody instanceof Union)
        {
            this.visit((Union) selectBody);
        }
    }

    /**
     * Table names reached from FROM items and joins end here; the body is empty by default.
     */
    @Override
    public void visit(Table tableName)
    {
    }

    @Override
    public void visit(SubJoin subjoin)
    {
        // Only the left item and the nested join's right item are visited; that join's ON
        // expression is not passed to this visitor.
        subjoin.getLeft().accept(this);
        subjoin.getJoin().getRightItem().accept(this);
    }

    @Override
    public void visit(PlainSelect plainSelect)
    {
        // Parts are visited in a fixed order: select items, FROM item, joins with their ON
        // conditions, WHERE, HAVING, then the limit expressions. A subclass that collects nodes
        // sees them in that order.
        List<SelectItem> selectItemList = plainSelect.getSelectItems();
        for (int i = 0; i < selectItemList.size(); i++)
        {
            selectItemList.get(i).accept(this);
        }

        // The FROM item, join list, WHERE, HAVING and limit may each be null and are skipped when
        // absent.
        FromItem fromItem = plainSelect.getFromItem();
        if (fromItem != null)
        {
            fromItem.accept(this);
        }

        List<Join> joinlist = plainSelect.getJoins();
        if (joinlist != null)
        {
            for (Join j : joinlist)
            {
                // Each join's right item is visited before its ON condition.
                j.getRightItem().accept(this);
                if (j.getOnExpression() != null)
                {
                    j.getOnExpression().accept(this);
                }
            }
        }

        Expression where_expression = plainSelect.getWhere();
        if (where_expression != null)
        {
            where_expression.accept(this);
        }
        Expression having_expression = plainSelect.getHaving();
        if (having_expression != null)
        {
            having_expression.accept(this);
        }

        Limit oLimit = plainSelect.getLimit();
        if ( oLimit != null ){
            // Only the two expressions the limit exposes for offset and row count are visited,
            // each only when non-null.
            if ( oLimit.getOffsetJdbcParameterValue() != null ) {
                Expression offsetJob = oLimit.getOffsetJdbcParameterValue();
                offsetJob.accept(this);
            }
            if ( oLimit.getRowCountJdbcParameterValue() != null ) {
                Expression rowCountJdb = oLimit.getRowCountJdbcParameterValue();
                rowCountJdb.accept(this);
            }
        }
    }

    @Override
    public void visit(Union union)
    {
        // A union is walked as its list of plain selects, each through visit(PlainSelect); a null
        // list visits nothing.
        List<PlainSelect> pslist = union.getPlainSelects();
        if (pslist != null)
        {
            for (PlainSelect ps : pslist)
            {
                this.visit(ps);
            }
        }
    }

    @Override
    public void visit(CaseExpression caseExpression)
    {
        // The switch expression comes first if present, then each WHEN condition followed by its
        // THEN result, then ELSE if present.
        if (caseExpression.getSwitchExpression() != null)
        {
            caseExpression.getSwitchExpression().accept(this);
        }
        List<WhenClause> whenClauses = caseExpression.getWhenClauses();

        int length = whenClauses.size();
        for (int i = 0; i < length; i++)
        {
            whenClauses.get(i).accept(this);
            // visit(WhenClause) covers only the condition, so the THEN expression has to be
            // visited here or it would be skipped.
            whenClauses.get(i).getThenExpression().accept(this);
        }
        if (caseExpression.getElseExpression() != null)
        {
            caseExpression.getElseExpression().accept(this);
        }
    }

    @Override
    public void visit(WhenClause whenClause)
    {
        whenClause.getWhenExpression().accept(this);
    }

    @Override
    public void visit(ExistsExpression existsExpression)
    {
        existsExpression.getRightExpression().accept(this);
    }

    @Override
    public void visit(AllComparisonExpression allComparisonExpression)
    {
        // Because this object implements several visitor interfaces, the cast fixes which accept
        // overload of the subselect is chosen, so it is walked as an expression.
        allComparisonExpression.GetSubSelect().accept((ExpressionVisitor)this);
    }

    @Override
    public void visit(AnyComparisonExpression anyComparisonExpression)
    {
        anyComparisonExpression.GetSubSelect().accept((ExpressionVisitor)this);
    }

    @Override
    public void visit(Concat concat)
    {
        this.visitBinaryExpression(concat);
    }

    @Override
    public void visit(Matches matches)
    {
        this.visitBinaryExpression(matches);
    }

    @Override
    public void visit(BitwiseAnd bitwiseAnd)
    {
        this.visitBinaryExpression(bitwiseAnd);
    }

    @Override
    public void visit(BitwiseOr bitwiseOr)
    {
        this.visitBinaryExpression(bitwiseOr);
    }

    @Override
    public void visit(BitwiseXor bitwiseXor)
    {
        this.visitBinaryExpression(bitwiseXor);
    }

    @Override
    public void visit(ExpressionList expressionList)
    {
        // The cast types each element of the returned list as an Expression so the loop can call
        // accept on it.
        for (Expression expression : (List<Expression>) expressionList.getExpressions())
        {
            expression.accept(this);
        }
    }

    @Override
    public void visit(NullValue nullValue)
    {
    }

    @Override
    public void visit(Function function)
    {
        // A function with null parameters visits nothing; otherwise its parameter list is accepted
        // like any other items list.
        if (function.getParameters() != null)
        {
            function.getParameters().accept(this);
        }
    }

    /**
     * The inverse expression's operand is not descended into by default, as with the literal
     * leaves below.
     */
    @Override
    public void visit(InverseExpression inverseExpression)
    {
    }

    /**
     * Literal values are leaves with empty bodies; override the matching method to inspect
     * constants of that type.
     */
    @Override
    public void visit(DoubleValue doubleValue)
    {
    }

    @Override
    public void visit(LongValue longValue)
    {
    }

    @Override
    public void visit(DateValue dateValue)
    {
    }

    @Override
    public void visit(TimeValue timeValue)
    {
    }

    @Override
    public void visit(TimestampValue timestampValue)
    {
    }

    @Override
    public void visit(StringValue stringValue)
    {
    }

    @Override
    public void visit(Addition addition)
    {
        this.visitBinaryExpression(addition);
    }

    @Override
    public void visit(Division division)
    {
        this.visitBinaryExpression(division);
    }

    @Override
    public void visit(Multiplication multiplication)
    {
        this.visitBinaryExpression(multiplication);
    }

    @Override
    public void visit(Subtraction subtraction)
    {
        this.visitBinaryExpression(subtraction);
    }

    @Override
    public void visit(Modulo modulo)
    {
        this.visitBinaryExpression(modulo);
    }

    @Override
    public void visit(Between between)
    {
        // The tested left expression is visited first, then the two bounds.
        between.getLeftExpression().accept(this);
        between.getBetweenExpressionStart().accept(this);
        between.getBetweenExpressionEnd().accept(this);
    }

    @Override
    public void visit(EqualsTo equalsTo)
    {
        this.visitBinaryExpression(equalsTo);
    }

    @Override
    public void visit(GreaterThan greaterThan)
    {
        this.visitBinaryExpression(greaterThan);
    }

    @Override
    public void visit(GreaterThanEquals greaterThanEquals)
    {
        this.visitBinaryExpression(greaterThanEquals);
    }

    @Override
    public void visit(MultiInExpression multiInExpr)
    {
        // Only the value lists are walked, row by row and then item by item.
        for (List<Expression> expressions : multiInExpr.getValuesList())
        {
            for (Expression e : expressions)
            {
                e.accept(this);
            }
        }
    }

    /**
     * IS NULL tests are not descended into, so a column inside one reaches visit(Column) only if a
     * subclass overrides this method.
     */
    @Override
    public void visit(IsNullExpression isNullExpression)
    {
    }

    /**
     * JDBC placeholders are leaves, including those reached through the limit above; a subclass
     * can record them here.
     */
    @Override
    public void visit(JdbcParameter jdbcParameter)
    {
    }

    /**
     * Left operand first, then right, for the comparison, arithmetic, bitwise, concat and matches
     * operators; a subclass overriding one operator's visit method replaces this descent for that
     * operator only.
     */
    private void visitBinaryExpression(BinaryExpression binaryExpression)
    {
        binaryExpression.getLeftExpression().accept(this);
        binaryExpression.getRightExpression().accept(this);
    }

    @Override
    public void visit(AllColumns allColumns)
    {
    }

    @Override
    public void visit(AllTableColumns allTableColumns)
    {
    }

    @Override
    public void visit(SelectExpressionItem selectExpressionItem)
    {
        // Select-list entries are walked through their expression, while star items end at the two
        // empty methods above.
        selectExpressionItem.getExpression().accept(this);
    }

}
