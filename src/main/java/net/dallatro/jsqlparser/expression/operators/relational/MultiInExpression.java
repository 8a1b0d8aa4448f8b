/*
 * Holds a multi-column IN test as the list of tested columns, a list of value rows and a negation
 * flag, which the parser fills through the setters. traversalChildren hands the column list and
 * then the value rows to the inherited traversal helper, accept dispatches to the visitor's
 * overload for this type, and toString renders through the expression deparser.
 */
package net.dallatro.jsqlparser.expression.operators.relational;

import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * A multi-column IN: (c1, c2) [NOT] IN ((v1, v2), (v3, v4)).
 */
public class MultiInExpression extends AbstractSqlElement implements Expression {
	private List<Column> columnList;
	private List<List<Expression>> valuesList;
	/**
	 * Set from an optional NOT between the column list and IN; false means a plain IN.
	 */
	private boolean not = false;

	public List<Column> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<Column> columnList) {
		this.columnList = columnList;
	}

	public List<List<Expression>> getValuesList() {
		return valuesList;
	}

	public void setValuesList(List<List<Expression>> valuesList) {
		this.valuesList = valuesList;
	}

	public boolean isNot() {
		return not;
	}

	public void setNot(boolean not) {
		this.not = not;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(columnList, visitor);
		traversal(valuesList, visitor);
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		return ExpressionDeParser.deParse(this);
	}
}
