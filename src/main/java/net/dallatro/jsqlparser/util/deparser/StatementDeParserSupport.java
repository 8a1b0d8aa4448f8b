/*
 * Holds the buffer and the two visitors shared by the INSERT, REPLACE, DELETE and UPDATE
 * deparsers. Missing visitors are built lazily and wired to each other so that everything writes
 * into the same buffer. It also provides helpers for comma-separated column lists and column =
 * expression assignments.
 */
package net.dallatro.jsqlparser.util.deparser;

import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;

/**
 * What the statement deparsers share: the buffer and the visitors for expressions and selects,
 * each made on first need when not given.
 */
abstract class StatementDeParserSupport {
	protected StringBuffer buffer;
	protected ExpressionVisitor expressionVisitor;
	protected SelectVisitor selectVisitor;

	StatementDeParserSupport(ExpressionVisitor expressionVisitor, SelectVisitor selectVisitor, StringBuffer buffer) {
		this.expressionVisitor = expressionVisitor;
		this.selectVisitor = selectVisitor;
		this.buffer = buffer;
	}

	protected ExpressionVisitor getExpressionVisitor() {
		if (expressionVisitor == null) {
			// The select deparser is made first without a visitor, then linked to the new
			// expression deparser, so sub-selects inside expressions and expressions inside
			// selects both write to this buffer.
			SelectDeParser selectDeParser = new SelectDeParser(buffer);
			expressionVisitor = new ExpressionDeParser(selectDeParser, buffer);
			selectDeParser.setExpressionVisitor(expressionVisitor);
		}
		return expressionVisitor;
	}

	protected SelectVisitor getSelectVisitor() {
		if (selectVisitor == null) {
			// Built on the shared expression visitor, so a select body and its expressions write
			// to the same buffer.
			selectVisitor = new SelectDeParser(getExpressionVisitor(), buffer);
		}
		return selectVisitor;
	}

	/**
	 * An empty list writes nothing; names are joined with ", ", e.g. "a, t.b".
	 */
	protected void appendColumns(List<Column> columns) {
		for (int n = 0; n < columns.size(); n++) {
			buffer.append(n == 0 ? "" : ", ").append(columns.get(n).getWholeColumnName());
		}
	}

	/**
	 * Writes "c1 = e1, c2 = e2".
	 */
	protected void appendAssignments(List<Column> columns, List<Expression> expressions) {
		// Columns drive the loop and expressions are read by the same index, so expressions needs
		// at least as many entries as columns (otherwise an IndexOutOfBoundsException); extra
		// expressions are ignored.
		for (int n = 0; n < columns.size(); n++) {
			buffer.append(n == 0 ? "" : ", ").append(columns.get(n).getWholeColumnName()).append(" = ");
			expressions.get(n).accept(getExpressionVisitor());
		}
	}
}
