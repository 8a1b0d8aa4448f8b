package net.dallatro.jsqlparser.expression;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * A function call: name(parameters), name(*) or name(DISTINCT parameters).
 */
public class Function extends AbstractSqlElement implements Expression {
	/**
	 * Compared case-insensitively with the whole name, so a name with any prefix or other spelling
	 * is not taken as an aggregate.
	 */
	private static final String[] AGGREGATES = { "sum", "count", "max", "min", "avg", "group_concat" };

	private String name;
	private ExpressionList parameters;
	private boolean allColumns = false;
	private boolean distinct = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The parameters, or null for a call written without any (e.g. "now()" or "count(*)").
	 */
	public ExpressionList getParameters() {
		return parameters;
	}

	public void setParameters(ExpressionList parameters) {
		this.parameters = parameters;
	}

	public boolean isAllColumns() {
		return allColumns;
	}

	public void setAllColumns(boolean allColumns) {
		this.allColumns = allColumns;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	/**
	 * The columns in the parameters, in text order (sub-selects not entered).
	 */
	public List<Column> getColumns() {
		final List<Column> columns = new ArrayList<Column>();
		// The walk starts at the parameter list, so a call without parameters gives an empty list.
		traversal(parameters, element -> {
			// Columns inside a sub-select belong to that query, so the walk does not enter it.
			if (element instanceof SubSelect) {
				return false;
			}
			if (element instanceof Column) {
				columns.add((Column) element);
			}
			return true;
		});
		return columns;
	}

	/**
	 * The first column met in the parameters (sub-selects not entered), or null.
	 */
	public Column getFirstColumn() {
		final Column[] found = new Column[1];
		traversal(parameters, element -> {
			// Once a column is found every later node answers false, so siblings are still visited
			// but none is entered.
			if (found[0] != null || element instanceof SubSelect) {
				return false;
			}
			if (element instanceof Column) {
				found[0] = (Column) element;
				// The column's own children are not wanted, so the walk stops below it.
				return false;
			}
			return true;
		});
		return found[0];
	}

	/**
	 * Whether this call aggregates rows, so that a select using it needs its other items grouped:
	 * an aggregate function, or a call with one among its parameters (sub-selects aside, as they
	 * group by themselves).
	 */
	public boolean needGroupBy(PlainSelect plainSelect) {
		for (String aggregate : AGGREGATES) {
			// A null name matches nothing, since equalsIgnoreCase(null) is false.
			if (aggregate.equalsIgnoreCase(name)) {
				return true;
			}
		}
		final boolean[] found = new boolean[1];
		traversal(parameters, element -> {
			if (found[0] || element instanceof SubSelect) {
				return false;
			}
			// Nested calls count: round(sum(x)) needs grouping because sum sits one level down.
			if (element instanceof Function && ((Function) element).needGroupBy(plainSelect)) {
				found[0] = true;
				return false;
			}
			return true;
		});
		return found[0];
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(parameters, visitor);
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		return ExpressionDeParser.deParse(this);
	}
}
