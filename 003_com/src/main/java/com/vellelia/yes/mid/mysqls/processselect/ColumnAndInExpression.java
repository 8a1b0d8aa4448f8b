/*
 * Pairs a column with the IN expression compared against it; both fields are final and set only by
 * the constructor.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.schema.Column;

class ColumnAndInExpression {

	// 左表达式
	final Column leftColumn;

	// 右边的In表达式
	final InExpression inExp;

	public ColumnAndInExpression(Column leftColumn, InExpression inExp) {
		this.leftColumn = leftColumn;
		this.inExp = inExp;
	}
}
