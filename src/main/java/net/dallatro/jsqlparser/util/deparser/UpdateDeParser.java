/*
 * Appends an UPDATE statement: the table, the SET assignments written by the support class, and an
 * optional WHERE condition through the shared expression visitor.
 */
package net.dallatro.jsqlparser.util.deparser;

import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.statement.update.Update;

/**
 * Writes an UPDATE back to SQL text.
 */
public class UpdateDeParser extends StatementDeParserSupport {
	public UpdateDeParser(StringBuffer buffer) {
		super(null, null, buffer);
	}

	public UpdateDeParser(ExpressionVisitor expressionVisitor, StringBuffer buffer) {
		super(expressionVisitor, null, buffer);
	}

	public void deParse(Update update) {
		// The table is written through its toString, not getWholeTableName as in INSERT, so its
		// exact text comes from Table.
		buffer.append("UPDATE ").append(update.getTable()).append(" SET ");
		// With columns a, b and values 1, 2 this writes "a = 1, b = 2".
		appendAssignments(update.getColumns(), update.getExpressions());
		if (update.getWhere() != null) {
			buffer.append(" WHERE ");
			update.getWhere().accept(getExpressionVisitor());
		}
	}
}
