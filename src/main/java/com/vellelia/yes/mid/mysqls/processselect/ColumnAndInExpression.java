/*
 * Pairs a column with an IN expression; both references are final and set once in the constructor.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.schema.Column;

class ColumnAndInExpression {
	final Column column;
	final InExpression inExpression;

	public ColumnAndInExpression(Column column, InExpression inExpression) {
		this.column = column;
		this.inExpression = inExpression;
	}

}
