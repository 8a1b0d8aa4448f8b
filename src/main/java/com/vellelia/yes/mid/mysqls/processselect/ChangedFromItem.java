/*
 * Base for a FROM-item change tied to a select. It holds that select, a flag that setAppend turns
 * on and nothing turns off, and a GROUP BY/ORDER BY marker, while subclasses supply checkColumn.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

public abstract class ChangedFromItem {
	boolean appended = false;
	final PlainSelect select;
	public boolean isFromGroupByOrderBy;

	public ChangedFromItem(PlainSelect select) {
		this.select = select;

	}

	public boolean isAppend() {
		return appended;
	}

	public void setAppend() {
		this.appended = true;
	}

	public abstract Expression checkColumn(Column column, PlainSelect topSelect);
}
