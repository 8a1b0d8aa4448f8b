/*
 * Keeps the function objects stored as row user data in an EnGridModel in step with edits made in
 * that grid. A cell edit in the description or provider column is copied into the row's object,
 * and an added row gets a new MetaMidFunction. Either path ends by running an EmptyCmd through
 * DoCmd against the aspect's editor. Row changes also select the row in the aspect's
 * extMidFunctionGrid, and both veto hooks accept every change.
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
import com.vellelia.yigo.meta.enhance.MetaFunction;
import com.vellelia.yigo.meta.enhance.MetaMidFunction;

final class MidFunctionGridListener implements IEnGridListener {

	private EnGridModel model = null;
	private EnhanceDesignAspect aspect = null;

	MidFunctionGridListener(EnhanceDesignAspect aspect, EnGridModel model) {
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

		// Reads the user data as a MetaFunction, so the MetaMidFunction attached on add must be
		// one, and the row must already carry user data. Other column keys change nothing but
		// still reach DoCmd.
		MetaFunction function = (MetaFunction) gridRow.getUserData();
		String key = gridCol.getKey();
		if (key.equals("description")) {
			function.setDescription(TypeConvertor.toString(newValue));
		} else if (key.equals("provider")) {
			function.setProvider(TypeConvertor.toString(newValue));
		}

		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());

	}

	public final void fireButtonClicked(int row, int col){

	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up,
			boolean down) {
		return true;
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up,
			boolean down) {
		if (add) {
			MetaMidFunction function = new MetaMidFunction();
			model.getRow(rowIndex).setUserData(function);
		}
		aspect.extMidFunctionGrid.getSelectionModel().selectRow(rowIndex, false);
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final void fireFocusRowChanged(int oldrow, int newrow) {

	}

}
