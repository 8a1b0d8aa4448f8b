/*
 * Mirrors grid edits into the MetaStartListener objects kept as row user data in an EnGridModel.
 * Description and impl cells are copied into the row's listener, and an added row receives a new
 * MetaStartListener. Every value or row change then runs an EmptyCmd through DoCmd against the
 * aspect's editor. Row changes also select the row in the aspect's extStartListenerGrid, and both
 * veto hooks allow every change.
 */
package com.vellelia.yes.dev.enhancedesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.enhance.MetaStartListener;

final class StartListenerGridListener implements IEnGridListener {

	private EnGridModel model = null;
	private EnhanceDesignAspect aspect = null;

	StartListenerGridListener(EnhanceDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	@Override
	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> failInfo) {
		return true;
	}

	public final void fireValueChanged(int row, int col){
		EnGridRow gridRow = model.getRow(row);
		EnGridColumn gridCol = model.getColumn(col);
		Object newValue = model.getCell(row, col).getValue();

		// The row must already hold a MetaStartListener. Keys other than description and impl
		// leave it unchanged but still reach DoCmd.
		MetaStartListener data = (MetaStartListener)gridRow.getUserData();
		String key = gridCol.getKey();
		if (key.equals("description")) {
			data.setDescription(TypeConvertor.toString(newValue));
		} else if (key.equals("impl")) {
			data.setImpl(TypeConvertor.toString(newValue));
		}

		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());

	}

	public final void fireButtonClicked(int row, int col){

	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean add, boolean remove,
			boolean up, boolean down) {
		return true;
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean add, boolean remove,
			boolean up, boolean down) {
		// An added row gets a new MetaStartListener, replacing prior data. The row is selected
		// and the change is recorded in both cases.
		if (add) {
			MetaStartListener data = new MetaStartListener();
			model.getRow(rowIndex).setUserData(data);
		}
		aspect.extStartListenerGrid.getSelectionModel().selectRow(rowIndex, false);
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final void fireFocusRowChanged(int oldrow, int newrow) {

	}

}
