/*
 * Appends a REPLACE statement to the buffer. When expressions are set, it writes only the SET form
 * of column and value pairs. Otherwise it writes the optional column list and lets the items list
 * dispatch back to visit(ExpressionList) for VALUES or to visit(SubSelect) for a query, as the
 * INSERT deparser does.
 */
package net.dallatro.jsqlparser.util.deparser;

import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsListVisitor;
import net.dallatro.jsqlparser.statement.replace.Replace;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * Writes a REPLACE back to SQL text.
 */
public class ReplaceDeParser extends StatementDeParserSupport implements ItemsListVisitor {
	public ReplaceDeParser(StringBuffer buffer) {
		super(null, null, buffer);
	}

	public ReplaceDeParser(ExpressionVisitor expressionVisitor, SelectVisitor selectVisitor, StringBuffer buffer) {
		super(expressionVisitor, selectVisitor, buffer);
	}

	public void deParse(Replace replace) {
		buffer.append("REPLACE INTO ").append(replace.getTable().getWholeTableName());
		// The SET form ends the statement, giving "REPLACE INTO t SET a = 1, b = 2"; any items
		// list is then not written.
		if (replace.getExpressions() != null) {
			buffer.append(" SET ");
			appendAssignments(replace.getColumns(), replace.getExpressions());
			return;
		}
		if (replace.getColumns() != null) {
			buffer.append(" (");
			appendColumns(replace.getColumns());
			buffer.append(')');
		}
		// Only reached in the VALUES or sub-select form.
		replace.getItemsList().accept(this);
	}

	@Override
	public void visit(ExpressionList expressionList) {
		buffer.append(" VALUES ");
		// The getter creates the default deparser when none was passed, so the cast field is not
		// null; other visitors fall back to the list's toString.
		if (getExpressionVisitor() instanceof ItemsListVisitor) {
			expressionList.accept((ItemsListVisitor) expressionVisitor);
		} else {
			buffer.append(expressionList);
		}
	}

	@Override
	public void visit(SubSelect subSelect) {
		buffer.append(' ');
		// The select body is written after a single space with no brackets, e.g. "REPLACE INTO t
		// (a) SELECT ...".
		subSelect.getSelectBody().accept(getSelectVisitor());
	}
}
