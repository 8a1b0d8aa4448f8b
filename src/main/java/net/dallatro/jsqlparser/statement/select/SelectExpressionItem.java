package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * A select item "expression [AS alias]". An assist column is one added to a query only to help
 * process its result, not asked for by the caller.
 */
public class SelectExpressionItem extends AbstractSqlElement implements SelectItem {
	private Expression expression;
	private String alias;
	/**
	 * False unless set, so parsed items count as asked for by the caller.
	 */
	private boolean assistCol = false;

	public SelectExpressionItem() {
	}

	public SelectExpressionItem(Expression expression) {
		this.expression = expression;
	}

	public SelectExpressionItem(Expression expression, String alias) {
		this.expression = expression;
		this.alias = alias;
	}

	public Expression getExpression() {
		return expression;
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public boolean isAssistCol() {
		return assistCol;
	}

	public void setAssistCol(boolean assistCol) {
		this.assistCol = assistCol;
	}

	/**
	 * The name of the item's column in the result set: the alias, else the column name of a
	 * column, else the expression text.
	 */
	public String getColumnNameInResultSet() {
		// An empty alias counts as none and falls through to the column or expression.
		if (alias != null && !alias.isEmpty()) {
			return alias;
		}
		// A column yields getColumnName() rather than its deparsed text.
		if (expression instanceof Column) {
			return ((Column) expression).getColumnName();
		}
		// String.valueOf yields "null" when no expression is set.
		return String.valueOf(expression);
	}

	/**
	 * Replaces the (aggregate) expression by the given one, keeping the item's result set name.
	 */
	public void clearGroupExpressionBy(Expression emptyExpression) {
		// The name is taken before the expression is replaced, because it is derived from the old
		// expression. An item "a" with no alias keeps "a" as its alias.
		this.alias = getColumnNameInResultSet();
		this.expression = emptyExpression;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(expression, visitor);
	}

	@Override
	public void accept(SelectItemVisitor selectItemVisitor) {
		selectItemVisitor.visit(this);
	}

	@Override
	public String toString() {
		String text = ExpressionDeParser.deParse(expression);
		// Only a null alias leaves out " AS ".
		return alias == null ? text : text + " AS " + alias;
	}
}
