/*
 * Holds a parsed INSERT statement: the target table, an optional column list, the values or
 * sub-select, and the ON DUPLICATE KEY UPDATE columns and expressions. Element visitors walk the
 * children through traversalChildren, and statement visitors dispatch through accept. toString
 * renders the statement by handing it to InsertDeParser.
 */
package net.dallatro.jsqlparser.statement.insert;

import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.StatementVisitor;
import net.dallatro.jsqlparser.util.deparser.InsertDeParser;

/**
 * INSERT INTO table [(columns)] VALUES (...) | select [ON DUPLICATE KEY UPDATE c = e, ...].
 */
public class Insert extends AbstractSqlElement implements Statement {
	private Table table;
	private List<Column> columns;
	private ItemsList itemsList;
	/**
	 * Starts false and is set apart from the two duplicate-update lists; nothing here keeps the
	 * flag and the lists in step.
	 */
	private boolean useOnDuplicateKeyUpdate = false;
	/**
	 * Read together with duplicateUpdateExpressionList, following the c = e pairs of the clause.
	 */
	private List<Column> duplicateUpdateColumns;
	private List<Expression> duplicateUpdateExpressionList;

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	/**
	 * The columns named, or null when none are.
	 */
	public List<Column> getColumns() {
		return columns;
	}

	/**
	 * Takes a raw List, so its elements are stored unchecked and only read back as Column.
	 */
	public void setColumns(List columns) {
		this.columns = columns;
	}

	/**
	 * The values: an expression list, or a sub-select for INSERT ... SELECT.
	 */
	public ItemsList getItemsList() {
		return itemsList;
	}

	public void setItemsList(ItemsList itemsList) {
		this.itemsList = itemsList;
	}

	public boolean isUseOnDuplicateKeyUpdate() {
		return useOnDuplicateKeyUpdate;
	}

	public void setUseOnDuplicateKeyUpdate(boolean useOnDuplicateKeyUpdate) {
		this.useOnDuplicateKeyUpdate = useOnDuplicateKeyUpdate;
	}

	public List<Column> getDuplicateUpdateColumns() {
		return duplicateUpdateColumns;
	}

	public void setDuplicateUpdateColumns(List duplicateUpdateColumns) {
		this.duplicateUpdateColumns = duplicateUpdateColumns;
	}

	public List<Expression> getDuplicateUpdateExpressionList() {
		return duplicateUpdateExpressionList;
	}

	public void setDuplicateUpdateExpressionList(List duplicateUpdateExpressionList) {
		this.duplicateUpdateExpressionList = duplicateUpdateExpressionList;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// Children are visited in clause order, from the table through the values to the
		// duplicate-update lists; any of them may be null, such as columns when none are named.
		traversal(table, visitor);
		traversal(columns, visitor);
		traversal(itemsList, visitor);
		traversal(duplicateUpdateColumns, visitor);
		traversal(duplicateUpdateExpressionList, visitor);
	}

	@Override
	public void accept(StatementVisitor statementVisitor) {
		statementVisitor.visit(this);
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		// The deparser appends the statement text to b from the current field values.
		new InsertDeParser(b).deParse(this);
		return b.toString();
	}
}
