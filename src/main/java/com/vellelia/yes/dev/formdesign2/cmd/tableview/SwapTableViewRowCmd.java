/*
 * Undoable command that calls swapRowPos on a table view with two row indices and then requests a
 * new layout. undoCmd repeats the identical call, so undoing depends on swapRowPos being its own
 * inverse for a given pair of indices.
 */
package com.vellelia.yes.dev.formdesign2.cmd.tableview;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;

public class SwapTableViewRowCmd implements ICmd {
	/**
	 * 目标对象
	 */
	private BaseDesignComponent2 source = null;
	
	/**
	 * 拖动的行索引
	 */
	private int srcIndex = -1;
	
	/**
	 * 目标行索引
	 */
	private int tgtIndex = -1;
	
	public SwapTableViewRowCmd(
			BaseDesignComponent2 source,//目标对象
			int srcIndex,
			int tgtIndex) {
		this.source = source;
		this.srcIndex = srcIndex;
		this.tgtIndex = tgtIndex;
	}

	@Override
	public boolean doCmd() {
		DesignTableView2 view = (DesignTableView2)source;
		view.swapRowPos(srcIndex, tgtIndex);
		view.requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignTableView2 view = (DesignTableView2)source;
		view.swapRowPos(srcIndex, tgtIndex);
		view.requestLayout();
	}

}
