/*
 * Undoable command that inserts an empty column into a design list view beside a given index,
 * giving it a key and binding its component cache. Undo removes that column again, drops its key
 * from the site and removes its cache.
 */
package com.vellelia.yes.dev.formdesign2.cmd.listview;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;

public class InsertListViewColumnCmd implements ICmd {

	private BaseDesignList list = null;
	private int index = -1;

	private boolean after = false;

	private DesignListViewColumn newColumn = null;
	private int newIndex = -1;

	public InsertListViewColumnCmd(BaseDesignList list, int index, boolean after) {
		super();
		this.list = list;
		this.index = index;
		this.after = after;
	}

	@Override
	public boolean doCmd() {
		DesignListViewModel2 model = this.list.getModel();
		// The column is created only once and reused on redo, so undo and redo always act on the
		// same object.
		if (this.newColumn == null) {
			this.newColumn = new DesignListViewColumn(this.list, model, "", "");
		}
		// The model assigns a key on every run, including redo.
		model.newColumnKey(this.newColumn);

		// newIndex is the position insertColumn reports, which depends on the after flag. Undo
		// removes the column at exactly that position.
		this.newIndex = this.list.insertColumn(this.index, this.after, this.newColumn);

		CacheManager.bindComponentCache(this.newColumn, list);

		return true;
	}

	@Override
	public void undoCmd() {
		DesignListViewColumn ret = this.list.removeColumn(this.newIndex);
		this.list.getSite().getKeys().remove(ret.getKey());

		CacheManager.removeComponentCache(ret);
	}

}
