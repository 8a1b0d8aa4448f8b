/*
 * Holds a parsed UPDATE statement as mutable fields: the target table, the SET columns, their
 * value expressions and an optional WHERE condition. The setters fill the fields and the getters
 * return the same objects. Traversal walks the children for an element visitor. accept hands the
 * whole statement to a statement visitor. toString produces SQL text by letting an UpdateDeParser
 * write this object into a new buffer.
 */
package net.dallatro.jsqlparser.statement.update;

import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.StatementVisitor;
import net.dallatro.jsqlparser.util.deparser.UpdateDeParser;

/**
 * UPDATE table SET column = expression, ... [WHERE ...]; columns and expressions go in pairs.
 */
public class Update extends AbstractSqlElement implements Statement {
	private Table table;
	private List<Column> columns;
	private List<Expression> expressions;
	private Expression where;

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

	public List<Expression> getExpressions() {
		return expressions;
	}

	public void setExpressions(List expressions) {
		this.expressions = expressions;
	}

	public Expression getWhere() {
		return where;
	}

	public void setWhere(Expression where) {
		this.where = where;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// The children are visited in a fixed order: table, SET columns, their expressions, then
		// the condition. A visitor that expects to meet the table before its columns depends on
		// this order.
		traversal(table, visitor);
		traversal(columns, visitor);
		traversal(expressions, visitor);
		traversal(where, visitor);
	}

	@Override
	public void accept(StatementVisitor statementVisitor) {
		statementVisitor.visit(this);
	}

	@Override
	public String toString() {
		// A new buffer is used on each call, so the text shows the fields as they are at call
		// time, written as UpdateDeParser renders them.
		StringBuffer b = new StringBuffer();
		new UpdateDeParser(b).deParse(this);
		return b.toString();
	}
}
