/*
 * Collects FROM-item changes, both deleted subselects and inserted joins, in a list created on the
 * first add. Each add stores the change and then calls regularSql.changeColumns on the given
 * select, so columns are rewritten right after the change is registered; both adds return true.
 * getSize reports 0 and getDatas returns null until the first add.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dallatro.jsqlparser.statement.select.PlainSelect;

public class ChangedFromItems implements Iterable<ChangedFromItem> {
	List<ChangedFromItem> items;
	RegularSql regularSql;

	public ChangedFromItems(RegularSql regularSql) {
		this.regularSql = regularSql;
	}

	public boolean addDeletedSubSelect(PlainSelect select, DeletedSubSelect deletedSubSelect) {
		if (this.items == null)
			this.items = new ArrayList<>();
		items.add(deletedSubSelect);

		regularSql.changeColumns(select);
		return true;
	}

	public boolean addInsertJoin(PlainSelect select, InsertJoin bean) {
		if (this.items == null)
			this.items = new ArrayList<>();
		items.add(bean);

		regularSql.changeColumns(select);
		return true;

	}

	@Override
	public Iterator<ChangedFromItem> iterator() {

		return items.iterator();
	}

	public int getSize() {
		if (this.items != null)
			return this.items.size();
		return 0;
	}

	public List<ChangedFromItem> getDatas() {
		return this.items;
	}
}
