package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.schema.Table;

/**
 * The select item "table.*". The extend from item is the FROM item the table name was found to
 * stand for.
 */
public class AllTableColumns extends AbstractSqlElement implements SelectItem {
	private Table table;
	/**
	 * Null until the table name is matched to a FROM item of the select.
	 */
	private FromItem extendFromItem;

	public AllTableColumns() {
	}

	public AllTableColumns(Table table) {
		this.table = table;
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public FromItem getExtendFromItem() {
		return extendFromItem;
	}

	public void setExtendFromItem(FromItem extendFromItem) {
		this.extendFromItem = extendFromItem;
	}

	@Override
	public void accept(SelectItemVisitor selectItemVisitor) {
		selectItemVisitor.visit(this);
	}

	@Override
	public String toString() {
		// Writes the table's whole name without alias, e.g. s.t.*.
		return table.getWholeTableName() + ".*";
	}
}
