/*
 * Holds one equality or inequality relation between two fields, each a RelationField holding the
 * subquery it belongs to, an expression and an optional select item. The join that produced the
 * relation decides isLeft and isInner; with no join set, the relation counts as inner. setJoinType
 * rejects right and full outer joins. replaceSubQuery retargets a list of relations when one
 * subquery replaces another, and exchangeLeftRight swaps the sides in place.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

public class RelationBetweenSubQuery {
    RelationField leftField;
    RelationField rightField;
    boolean equal;
    private Join join = null;

    public RelationBetweenSubQuery() {
        this.leftField = new RelationField();
        this.rightField = new RelationField();
    }

    public void setLeftSubQuery(SubQuery subQuery) {
        // A side that already holds a subquery can be set again only when the new SubQuery's
        // inValuesForSubQuery is that same object; otherwise a RuntimeException is thrown.
        if (this.leftField.subQuery != null && subQuery.inValuesForSubQuery != this.leftField.subQuery) {
            throw new RuntimeException("\u5206\u5e93\u8ba1\u7b97\u5173\u7cfb\u51fa\u9519\u3002\uff0c");
        }
        this.leftField.subQuery = subQuery;
    }


    public SubQuery getLeftSubQuery() {
        return this.leftField.subQuery;
    }

    public void setLeftColumn(Column column) {
        this.setLeftExpression(column);
    }

    public void setLeftExpression(Expression expression) {
        this.leftField.expression = expression;
    }

    /**
     * Casts the left expression, so a non-Column expression throws ClassCastException;
     * getLeftExpression returns it uncast.
     */
    public Column getLeftColumn() {
        return (Column)this.leftField.expression;
    }

    public Expression getLeftExpression() {
        return this.leftField.expression;
    }

    public void setRightSubQuery(SubQuery subQuery) {
        if (this.rightField.subQuery != null && subQuery.inValuesForSubQuery != this.rightField.subQuery) {
            throw new RuntimeException("\u5206\u5e93\u8ba1\u7b97\u5173\u7cfb\u51fa\u9519\u3002\uff0c");
        }
        this.rightField.subQuery = subQuery;
    }

    public SubQuery getRightSubQuery() {
        return this.rightField.subQuery;
    }

    public void setRightColumn(Expression expression) {
        this.rightField.expression = expression;
    }

    public Column getRightColumn() {
        return (Column)this.rightField.expression;
    }

    public Expression getRightExpression() {
        return this.rightField.expression;
    }

    /**
     * Compares by identity and checks both sides, so a relation that holds the replaced subquery
     * on both sides has both retargeted.
     */
    public static void replaceSubQuery(List<RelationBetweenSubQuery> relations, SubQuery from, SubQuery to) {
        for (RelationBetweenSubQuery relation : relations) {
            if (relation.leftField.subQuery == from) {
                relation.leftField.subQuery = to;
            }
            if (relation.rightField.subQuery != from) continue;
            relation.rightField.subQuery = to;
        }
    }

    public boolean isEqual() {
        return this.equal;
    }

    public void setEqual(boolean equal) {
        this.equal = equal;
    }

    public boolean isLeft() {
        return this.join != null ? this.join.isLeft() : false;
    }

    public boolean isInner() {
        // With no join recorded, the relation is treated as inner and not left.
        return this.join != null ? this.join.isInner() : true;
    }

    public void setJoinType(Join join) {
        // Right and full outer joins throw RuntimeException, so every join stored here is inner or
        // left.
        if (join.isRight()) {
            throw new RuntimeException("\u5206\u5e93\u9519\u8bef\uff0c\u76ee\u524d\u4e0d\u652f\u6301right outer join\u3002");
        }
        if (join.isFull()) {
            throw new RuntimeException("\u5206\u5e93\u9519\u8bef\uff0c\u4e0d\u652f\u6301full outer join\u3002");
        }
        this.join = join;
    }

    /**
     * Swaps the whole fields (subquery, expression and select item), while the equal flag and the
     * join stay as they are; returns this so calls can be chained.
     */
    public RelationBetweenSubQuery exchangeLeftRight() {
        RelationField tmp;
        tmp = this.leftField;
        this.leftField = this.rightField;
        this.rightField = tmp;
        return this;
    }

    public String toString() {
        // Example output: a.id=b.aid LEFT; a side with no expression prints ?.
        return this.leftField.toString() + (this.equal ? "=" : "!=") + this.rightField.toString() + (this.isLeft() ? " LEFT" : "");
    }

    public boolean hasSameField(RelationBetweenSubQuery rc) {
        // True when any of the four left/right pairings are equal by RelationField.equals, that
        // is, by the same subquery and expression.
        return this.leftField.equals(rc.leftField) || this.leftField.equals(rc.rightField) || this.rightField.equals(rc.leftField) || this.rightField.equals(rc.rightField);
    }
    public void setLeftSelectItem(SelectExpressionItem selectItem) {
        this.leftField.setSelectItem(selectItem);
    }
    public void setRightSelectItem(SelectExpressionItem selectItem) {
        this.rightField.setSelectItem(selectItem);
    }

    public SelectExpressionItem getLeftSelectItem() {
        return this.leftField.getSelectItem();
    }

    public SelectExpressionItem getRightSelectItem() {
        return this.rightField.getSelectItem();
    }
}
