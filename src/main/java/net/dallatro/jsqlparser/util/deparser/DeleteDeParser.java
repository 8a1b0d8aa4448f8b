/*
 * Appends a DELETE statement to the buffer, writing the WHERE condition through an expression
 * visitor that is passed in or built by the support class on first use.
 */
package net.dallatro.jsqlparser.util.deparser;

import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.statement.delete.Delete;

/**
 * Writes a DELETE back to SQL text.
 */
public class DeleteDeParser extends StatementDeParserSupport {
	public DeleteDeParser(StringBuffer buffer) {
		// No visitors are given here, so getExpressionVisitor later builds an expression deparser
		// writing to this same buffer.
		super(null, null, buffer);
	}

	public DeleteDeParser(ExpressionVisitor expressionVisitor, StringBuffer buffer) {
		super(expressionVisitor, null, buffer);
	}

	public void deParse(Delete delete) {
		buffer.append("DELETE FROM ").append(delete.getTable());
		if (delete.getWhere() != null) {
			buffer.append(" WHERE ");
			// The condition writes itself after " WHERE " through the visitor.
			delete.getWhere().accept(getExpressionVisitor());
		}
	}
}
