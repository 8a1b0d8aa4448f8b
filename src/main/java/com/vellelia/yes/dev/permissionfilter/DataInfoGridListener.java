/*
 * Grid listener for a DataInfoPane. It lets every value edit and row change go ahead. Once a cell
 * value or a row has changed, it runs an EmptyCmd through DoCmd with the pane's aspect and that
 * aspect's editor.
 */
package com.vellelia.yes.dev.permissionfilter;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

final class DataInfoGridListener implements IEnGridListener {
	
	private DataInfoPane infoPane = null;
	
	DataInfoGridListener(DataInfoPane infoPane) {
		this.infoPane = infoPane;
	}

	/**
	 * Always returns true, so no value edit is refused and tipInfo is left as it is.
	 */
	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> tipInfo) {
		return true;
	}

	public final void fireValueChanged(int row, int col) {
		DoCmd.doCmd(this.infoPane.aspect.getEditor(), this.infoPane.aspect, new EmptyCmd());	
	}

	public final void fireButtonClicked(int row, int col) {
		
	}

	@Override
	public final void fireFocusRowChanged(int oldFocusRow, int focusRow) {
		
	}

	@Override
	public final void fireRowChanged(int row, boolean add, boolean remove, boolean up, boolean down) {
		// Same command call as fireValueChanged, made after any row add, remove or move.
		DoCmd.doCmd(this.infoPane.aspect.getEditor(), this.infoPane.aspect, new EmptyCmd());
	}

	@Override
	public final boolean fireRowChanging(int row, boolean add, boolean remove, boolean up, boolean down) {
		return true;
	}

}
