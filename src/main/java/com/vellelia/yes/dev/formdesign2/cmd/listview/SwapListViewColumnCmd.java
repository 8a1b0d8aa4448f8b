/*
 * Undoable command that swaps two columns of a design list by position. doCmd asks the list to
 * swap them and always reports success. undoCmd swaps the same pair again, which restores the
 * order.
 */
package com.vellelia.yes.dev.formdesign2.cmd.listview;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;

public class SwapListViewColumnCmd implements ICmd {

	// 要交换列的位置
	private BaseDesignList list = null;
	/**
	 * Both indices stay -1 only until the constructor sets them. Undo swaps whatever columns sit
	 * at these indices when it runs.
	 */
	private int sourceIndex = -1;
	private int targetIndex = -1;
	
	public SwapListViewColumnCmd(BaseDesignList list, int sourceIndex, int targetIndex) {
		this.list = list;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}
	
	@Override
	public boolean doCmd() {
		this.list.swapColumn(sourceIndex, targetIndex);
		return true;
	}

	@Override
	public void undoCmd() {
		// 因为交换，所以反过来就行
		this.list.swapColumn(targetIndex, sourceIndex);
	}
	
}
