/*
 * Undoable command that removes the list view column at a fixed index, dropping its key from the
 * site and its component cache. Undo puts the same column object back at that index.
 */
package com.vellelia.yes.dev.formdesign2.cmd.listview;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;

public class RemoveListViewColumnCmd implements ICmd {

	private BaseDesignList list = null;
	private int index = -1;

	private DesignListViewColumn oldColumn = null;

	public RemoveListViewColumnCmd(BaseDesignList list, int index) {
		super();
		this.list = list;
		this.index = index;
	}

	@Override
	public boolean doCmd() {
		// The column is read before removal so that undo can reinsert this exact object with its
		// key.
		oldColumn = this.list.getModel().get(this.index);

		DesignListViewColumn ret = this.list.removeColumn(this.index);
		this.list.getSite().getKeys().remove(oldColumn.getKey());

		CacheManager.removeComponentCache(ret);

		return true;
	}

	@Override
	public void undoCmd() {
		// The column is reinserted at the original index with after set to false.
		this.list.insertColumn(this.index, false, oldColumn);
		this.list.getSite().getKeys().add(oldColumn.getKey());

		// An empty cache is bound here, because doCmd removed the column's cache.
		CacheManager.bindEmptyComponentCache(oldColumn, list);
	}

}
