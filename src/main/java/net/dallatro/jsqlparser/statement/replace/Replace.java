package net.dallatro.jsqlparser.statement.replace;

import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.StatementVisitor;
import net.dallatro.jsqlparser.util.deparser.ReplaceDeParser;

/**
 * REPLACE [INTO] table SET c = e, ... | REPLACE [INTO] table [(columns)] VALUES (...) | select.
 */
public class Replace extends AbstractSqlElement implements Statement {
	private Table table;
	/**
	 * The target columns. In the SET form each is paired by position with an entry of expressions.
	 */
	private List<Column> columns;
	private ItemsList itemsList;
	/**
	 * SET form values: the expression at position i belongs to the column at position i.
	 */
	private List<Expression> expressions;

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public List<Column> getColumns() {
		return columns;
	}

	public void setColumns(List columns) {
		this.columns = columns;
	}

	/**
	 * The values of the VALUES or select form; null for the SET form.
	 */
	public ItemsList getItemsList() {
		return itemsList;
	}

	public void setItemsList(ItemsList itemsList) {
		this.itemsList = itemsList;
	}

	/**
	 * The values of the SET form, one a column; null for the other forms.
	 */
	public List<Expression> getExpressions() {
		return expressions;
	}

	public void setExpressions(List expressions) {
		this.expressions = expressions;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// Visits in statement order: table, columns, then whichever of the item list or SET values
		// is present.
		traversal(table, visitor);
		traversal(columns, visitor);
		traversal(itemsList, visitor);
		traversal(expressions, visitor);
	}

	@Override
	public void accept(StatementVisitor statementVisitor) {
		statementVisitor.visit(this);
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		new ReplaceDeParser(b).deParse(this);
		return b.toString();
	}
}
