package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.AbstractSqlElement;

/**
 * A "?" placeholder. The parser numbers the placeholders of a statement from 1 in text order
 * (index); indexInSql is the 0-based argument position that callers work out and store, -1 until
 * then. A fixed index is one given by the code that built the parameter, not by its position.
 */
public class JdbcParameter extends AbstractSqlElement implements Expression {
	/**
	 * -1 means not numbered yet; in "a = ? AND b = ?" the second placeholder is numbered 2.
	 */
	private int index = -1;
	private int indexInSql = -1;
	/**
	 * Set only by the two-argument constructor and never changed afterwards, as there is no
	 * setter.
	 */
	private boolean useFixedIndex = false;

	public JdbcParameter() {
	}

	public JdbcParameter(int index, boolean useFixedIndex) {
		this.index = index;
		this.useFixedIndex = useFixedIndex;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndexInSql() {
		return indexInSql;
	}

	public void setIndexInSql(int indexInSql) {
		this.indexInSql = indexInSql;
	}

	public boolean isUseFixedIndex() {
		return useFixedIndex;
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		// Always "?", whatever the index, so deparsed text keeps each placeholder in place.
		return "?";
	}
}
