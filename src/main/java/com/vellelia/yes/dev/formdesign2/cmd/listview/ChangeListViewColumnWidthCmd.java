/*
 * Undoable command that sets one list view column's width on the design list and in its column
 * metadata. It keeps the metadata width from before the last run so that undo can restore it.
 */
package com.vellelia.yes.dev.formdesign2.cmd.listview;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

public class ChangeListViewColumnWidthCmd implements ICmd {

	private BaseDesignList list = null;

	private int index = -1;

	private int oldWidth = -1;

	private int newWidth = -1;

	private boolean first = true;

	private DefSize oldDefWidth = null;

	public ChangeListViewColumnWidthCmd(BaseDesignList list, int index, int oldWidth, int newWidth) {
		super();
		this.list = list;
		this.index = index;
		this.oldWidth = oldWidth;
		this.newWidth = newWidth;
	}

	@Override
	public boolean doCmd() {

		// The first run leaves the displayed width alone, and only redo runs push newWidth to the
		// list. The metadata width is set on every run.
		if (!this.first) {
			this.list.setColumnWidth(this.index, this.newWidth);
		}
		this.first = false;

		MetaListViewColumn obj = (MetaListViewColumn) this.list.getModel().get(this.index).getMetaObject();
		DefSize width = obj.getWidth();
		// This is overwritten on each run with the width in effect just before that run.
		this.oldDefWidth = width;

		obj.setWidth(new DefSize(0, this.newWidth));

		return true;
	}

	@Override
	public void undoCmd() {
		// The display width comes from the int given at construction, and the metadata width from
		// the value stored by the last doCmd. Undo therefore needs doCmd to have run first.
		this.list.setColumnWidth(this.index, this.oldWidth);

		((MetaListViewColumn) this.list.getModel().get(this.index).getMetaObject()).setWidth(this.oldDefWidth);
	}

}
