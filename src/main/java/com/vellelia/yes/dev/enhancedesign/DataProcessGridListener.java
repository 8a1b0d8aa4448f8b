/*
 * Keeps the MetaDataProcess objects stored as row user data in an EnGridModel in step with edits
 * made in that grid. A cell edit copies the new value into the field named by the column key, and
 * an added row gets a fresh object. Both paths end by running an EmptyCmd through DoCmd against
 * the aspect's editor. The aspect also supplies the extDataProcessGrid, whose selection follows
 * row changes, and both veto hooks accept every change.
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
import com.vellelia.yigo.meta.enhance.MetaDataProcess;

final class DataProcessGridListener implements IEnGridListener {

	private EnGridModel model = null;
	private EnhanceDesignAspect aspect = null;

	DataProcessGridListener(EnhanceDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	/**
	 * Accepts every edit, and failInfo is never filled.
	 */
	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> failInfo) {
		return true;
	}

	public final void fireValueChanged(int row, int col) {
		EnGridRow gridRow = model.getRow(row);
		EnGridColumn gridCol = model.getColumn(col);
		Object newValue = model.getCell(row, col).getValue();

		// The row must already hold a MetaDataProcess, as rows added through fireRowChanged do.
		// Columns other than name, description and impl change no field but still reach DoCmd.
		MetaDataProcess data = (MetaDataProcess) gridRow.getUserData();
		String key = gridCol.getKey();
		if (key.equals("name")) {
			data.setName(TypeConvertor.toString(newValue));
		} else if (key.equals("description")) {
			data.setDescription(TypeConvertor.toString(newValue));
		} else if (key.equals("impl")) {
			data.setImpl(TypeConvertor.toString(newValue));
		}

		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());

	}

	public final void fireButtonClicked(int row, int col) {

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
			MetaDataProcess data = new MetaDataProcess();
			model.getRow(rowIndex).setUserData(data);
		}
		aspect.extDataProcessGrid.getSelectionModel().selectRow(rowIndex, false);
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final void fireFocusRowChanged(int oldrow, int newrow) {

	}

}
