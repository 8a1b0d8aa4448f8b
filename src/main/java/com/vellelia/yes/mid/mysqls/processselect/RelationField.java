/*
 * One side of a relation between subqueries: the subquery it comes from, the expression used and
 * an optional select item. Column name and table are read from the expression when it is a Column,
 * or from the first column of a Function; other expressions yield null.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

public class RelationField {
    SubQuery subQuery;
    Expression expression;
    SelectExpressionItem selectItem;

    public SelectExpressionItem getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(SelectExpressionItem selectItem) {
        this.selectItem = selectItem;
    }

    public Column getColumn() {
        return (Column)this.expression;
    }

    public String getColumnName() {
        if (this.expression instanceof Column) {
            return this.getColumn().getColumnName();
        }
        if (this.expression instanceof Function && ((Function)this.expression).getFirstColumn() != null) {
            return ((Function)this.expression).getFirstColumn().getColumnName();
        }
        return null;
    }

    public Table getTable() {
        if (this.expression instanceof Column) {
            return this.getColumn().getTable();
        }
        if (this.expression instanceof Function && ((Function)this.expression).getFirstColumn() != null) {
            return ((Function)this.expression).getFirstColumn().getTable();
        }
        return null;
    }

    public int hashCode() {
        // Hashes the expression text, so fields whose expressions print alike hash alike; a field
        // without an expression hashes as ?.
        return this.toString().hashCode();
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RelationField)) {
            return false;
        }
        RelationField r2 = (RelationField)obj;
        // Equal only when both the subquery and the expression are equal, and the select item is
        // ignored.
        return this.subQuery.equals(r2.subQuery) && this.expression.equals(r2.expression);
    }

    public String toString() {
        if (this.expression == null) {
            return "?";
        }
        return this.expression.toString();
    }
}
