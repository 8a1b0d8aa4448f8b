/*
 * Mirrors grid edits into the MetaUpdateListener objects held as row user data in an EnGridModel.
 * Description and impl cells are copied into the row's listener, and an added row receives a new
 * MetaUpdateListener. Each value or row change ends by running an EmptyCmd through DoCmd against
 * the aspect's editor. Row changes also select the row in the aspect's extUpdateListenerGrid, and
 * both veto hooks allow every change.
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
import com.vellelia.yigo.meta.enhance.MetaUpdateListener;

final class UpdateListenerGridListener implements IEnGridListener {

	private EnGridModel model = null;
	private EnhanceDesignAspect aspect = null;

	UpdateListenerGridListener(EnhanceDesignAspect aspect, EnGridModel model) {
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

		// The row must already hold a MetaUpdateListener. Keys other than description and impl
		// leave it as it was but still reach DoCmd.
		MetaUpdateListener data = (MetaUpdateListener)gridRow.getUserData();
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
		// Adding a row attaches a new MetaUpdateListener, dropping any earlier one. Selection
		// and the change mark follow in both cases.
		if (add) {
			MetaUpdateListener data = new MetaUpdateListener();
			model.getRow(rowIndex).setUserData(data);
		}
		aspect.extUpdateListenerGrid.getSelectionModel().selectRow(rowIndex, false);
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final void fireFocusRowChanged(int oldrow, int newrow) {

	}

}
