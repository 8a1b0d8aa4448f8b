/*
 * Appends an INSERT statement to the buffer. It writes the target table and the optional column
 * list, then lets the items list dispatch back to one of the two visit methods: an expression list
 * becomes a VALUES clause, and a sub-select is written through the select visitor. An ON DUPLICATE
 * KEY UPDATE part is appended last.
 */
package net.dallatro.jsqlparser.util.deparser;

import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsListVisitor;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * Writes an INSERT back to SQL text.
 */
public class InsertDeParser extends StatementDeParserSupport implements ItemsListVisitor {
	public InsertDeParser(StringBuffer buffer) {
		super(null, null, buffer);
	}

	public InsertDeParser(ExpressionVisitor expressionVisitor, SelectVisitor selectVisitor, StringBuffer buffer) {
		super(expressionVisitor, selectVisitor, buffer);
	}

	public void deParse(Insert insert) {
		buffer.append("INSERT INTO ").append(insert.getTable().getWholeTableName());
		if (insert.getColumns() != null) {
			buffer.append(" (");
			appendColumns(insert.getColumns());
			buffer.append(')');
		}
		// The items list calls back into visit(ExpressionList) or visit(SubSelect) below.
		insert.getItemsList().accept(this);
		if (insert.isUseOnDuplicateKeyUpdate()) {
			buffer.append(" ON DUPLICATE KEY UPDATE ");
			// The update columns and expressions are paired by position, as in "a = 1, b = 2".
			appendAssignments(insert.getDuplicateUpdateColumns(), insert.getDuplicateUpdateExpressionList());
		}
	}

	@Override
	public void visit(ExpressionList expressionList) {
		buffer.append(" VALUES ");
		// The getter builds the default visitor if needed, so the field read next is set; the
		// default ExpressionDeParser writes the values as "(1, 2)", and any other visitor falls
		// back to the list's toString.
		if (getExpressionVisitor() instanceof ItemsListVisitor) {
			expressionList.accept((ItemsListVisitor) expressionVisitor);
		} else {
			buffer.append(expressionList);
		}
	}

	@Override
	public void visit(SubSelect subSelect) {
		buffer.append(' ');
		// Unlike the VALUES form, this path writes no brackets of its own around the select.
		subSelect.getSelectBody().accept(getSelectVisitor());
	}
}
