package net.dallatro.jsqlparser.schema;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * A column reference, [table.]column; a parsed column without a qualifier has a table without a
 * name. A name written in quotes (`c`, [c] or "c") keeps its quote
 * characters in keyWordEscapeStart/End (0 when unquoted). The "extend" members record which table
 * or sub-select of the statement the column was found to come from.
 */
public class Column extends AbstractSqlElement implements Expression {
	private Table table;
	private String columnName;
	/**
	 * 0 means unquoted. getWholeColumnName adds the quotes only for a value above 0.
	 */
	private char keyWordEscapeStart = 0;
	private char keyWordEscapeEnd = 0;

	/**
	 * -1 until the column is matched to a position in the cached table.
	 */
	private int indexInCache = -1;

	/**
	 * Set by setExtendTable or setExtendSubSelect. Each clears the other's member, so only one
	 * source is recorded at a time.
	 */
	private FromItem extendFromItem;
	private String extendTableColumn;
	private SelectExpressionItem extendSelectItem;
	/**
	 * Kept apart from the source fields: setExtendTable and setExtendSubSelect leave it as is, and
	 * only clearAssignFromItem resets it.
	 */
	private SelectExpressionItem extendSelectItemInGroupByOrderByHaving;

	public Column() {
	}

	public Column(Table table, String columnName) {
		this.table = table;
		this.columnName = columnName;
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public char getKeyWordEscapeStart() {
		return keyWordEscapeStart;
	}

	public void setKeyWordEscapeStart(char keyWordEscapeStart) {
		this.keyWordEscapeStart = keyWordEscapeStart;
	}

	public char getKeyWordEscapeEnd() {
		return keyWordEscapeEnd;
	}

	public void setKeyWordEscapeEnd(char keyWordEscapeEnd) {
		this.keyWordEscapeEnd = keyWordEscapeEnd;
	}

	/**
	 * The column as written: table.column, with the quotes of a quoted name.
	 */
	public String getWholeColumnName() {
		StringBuilder b = new StringBuilder();
		String tableName = table == null ? null : table.getWholeTableName();
		// An unqualified column has a table with no name. The empty check keeps a leading dot off,
		// e.g. "c" rather than ".c".
		if (tableName != null && !tableName.isEmpty()) {
			b.append(tableName).append('.');
		}
		// e.g. start '[' and end ']' on column c of table t give t.[c].
		if (keyWordEscapeStart > 0) {
			b.append(keyWordEscapeStart).append(columnName).append(keyWordEscapeEnd);
		} else {
			b.append(columnName);
		}
		return b.toString();
	}

	/**
	 * The index of the column in the cached table it is evaluated against, -1 until found.
	 */
	public int getIndexInCache() {
		return indexInCache;
	}

	public void setIndexInCache(int indexInCache) {
		this.indexInCache = indexInCache;
	}

	public FromItem getExtendFromItem() {
		return extendFromItem;
	}

	public String getExtendTableColumn() {
		return extendTableColumn;
	}

	public SelectExpressionItem getExtendSelectItem() {
		return extendSelectItem;
	}

	/**
	 * Records that the column is the column tableColumn of table.
	 */
	public Column setExtendTable(Table table, String tableColumn) {
		this.extendFromItem = table;
		this.extendTableColumn = tableColumn;
		this.extendSelectItem = null;
		return this;
	}

	/**
	 * Records that the column is the output item selectItem of subSelect.
	 */
	public Column setExtendSubSelect(SubSelect subSelect, SelectExpressionItem selectItem) {
		this.extendFromItem = subSelect;
		this.extendTableColumn = null;
		this.extendSelectItem = selectItem;
		return this;
	}

	public SelectExpressionItem getExtendSelectItemInGroupByOrderByHaving() {
		return extendSelectItemInGroupByOrderByHaving;
	}

	/**
	 * Records that the column (of a GROUP BY, ORDER BY or HAVING) names the output item selectItem.
	 */
	public void setExtendSelectItemInGroupByOrderByHaving(SelectExpressionItem selectItem) {
		this.extendSelectItemInGroupByOrderByHaving = selectItem;
	}

	public void clearAssignFromItem() {
		this.extendFromItem = null;
		this.extendTableColumn = null;
		this.extendSelectItem = null;
		this.extendSelectItemInGroupByOrderByHaving = null;
	}

	/**
	 * The table column this column finally reads: itself when it comes from a table, else
	 * followed through the sub-select item it comes from; null when that item is no column or
	 * the column was not assigned.
	 */
	public Column getUnderlyingTableColumn() {
		if (extendFromItem instanceof Table) {
			return this;
		}
		// Follows nested sub-selects. For SELECT x FROM (SELECT a AS x FROM t) s, x leads to a of
		// t. A non-column item such as a + 1 ends the chain with null.
		if (extendSelectItem != null && extendSelectItem.getExpression() instanceof Column) {
			return ((Column) extendSelectItem.getExpression()).getUnderlyingTableColumn();
		}
		return null;
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		return getWholeColumnName();
	}
}
