package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.JdbcParameter;

/**
 * LIMIT [offset,] rowCount, or LIMIT rowCount OFFSET offset (hasOffsetKey). Either number may be
 * a "?" placeholder; a row count of 0 stands for "all rows".
 */
public class Limit extends AbstractSqlElement {
	private long offset;
	/**
	 * 0 stands for all rows, so a count left unset does not cut the result.
	 */
	private long rowCount;
	/**
	 * The value setters keep each flag true exactly when the matching placeholder value is
	 * non-null.
	 */
	private boolean offsetJdbcParameter = false;
	private boolean rowCountJdbcParameter = false;
	private JdbcParameter offsetJdbcParameterValue;
	private JdbcParameter rowCountJdbcParameterValue;
	/**
	 * Affects only how the limit is written: LIMIT 5 OFFSET 10 and LIMIT 10, 5 select the same
	 * rows.
	 */
	private boolean offsetKey = false;

	public Limit() {
	}

	/**
	 * Copies field by field. The placeholder objects are shared with the source, not duplicated.
	 */
	public Limit(Limit limit) {
		this.offset = limit.offset;
		this.rowCount = limit.rowCount;
		this.offsetJdbcParameter = limit.offsetJdbcParameter;
		this.rowCountJdbcParameter = limit.rowCountJdbcParameter;
		this.offsetJdbcParameterValue = limit.offsetJdbcParameterValue;
		this.rowCountJdbcParameterValue = limit.rowCountJdbcParameterValue;
		this.offsetKey = limit.offsetKey;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public long getRowCount() {
		return rowCount;
	}

	public void setRowCount(long rowCount) {
		this.rowCount = rowCount;
	}

	public boolean isOffsetJdbcParameter() {
		return offsetJdbcParameter;
	}

	public boolean isRowCountJdbcParameter() {
		return rowCountJdbcParameter;
	}

	public JdbcParameter getOffsetJdbcParameterValue() {
		return offsetJdbcParameterValue;
	}

	/**
	 * Makes the offset a placeholder (or a number again, with null).
	 */
	public void setOffsetJdbcParameterValue(JdbcParameter parameter) {
		this.offsetJdbcParameterValue = parameter;
		this.offsetJdbcParameter = parameter != null;
	}

	public JdbcParameter getRowCountJdbcParameterValue() {
		return rowCountJdbcParameterValue;
	}

	/**
	 * Makes the row count a placeholder (or a number again, with null).
	 */
	public void setRowCountJdbcParameterValue(JdbcParameter parameter) {
		this.rowCountJdbcParameterValue = parameter;
		this.rowCountJdbcParameter = parameter != null;
	}

	/**
	 * Whether the offset was written with the word OFFSET after the row count.
	 */
	public boolean hasOffsetKey() {
		return offsetKey;
	}

	public void setOffsetKey(boolean offsetKey) {
		this.offsetKey = offsetKey;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// Only the placeholders are child elements; the plain numbers have nothing to visit.
		traversal(offsetJdbcParameterValue, visitor);
		traversal(rowCountJdbcParameterValue, visitor);
	}
}
