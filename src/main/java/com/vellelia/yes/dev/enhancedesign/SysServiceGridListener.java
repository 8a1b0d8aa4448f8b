/*
 * Mirrors grid edits into MetaService objects held as row user data in an EnGridModel, the same
 * object type the plain service grid uses. Name, description and impl cells are copied into the
 * row's service, and an added row receives a new MetaService. Each value or row change ends by
 * running an EmptyCmd through DoCmd against the aspect's editor. Row changes also select the row
 * in the aspect's extSysServiceGrid, and both veto hooks accept everything.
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
import com.vellelia.yigo.meta.enhance.MetaService;

final class SysServiceGridListener implements IEnGridListener {

	private EnGridModel model = null;
	private EnhanceDesignAspect aspect = null;

	SysServiceGridListener(EnhanceDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	@Override
	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> failInfo) {
		return true;
	}

	public final void fireValueChanged(int row, int col) {
		EnGridRow gridRow = model.getRow(row);
		EnGridColumn gridCol = model.getColumn(col);
		Object newValue = model.getCell(row, col).getValue();

		// The row must already hold a MetaService. Any column key other than name, description or
		// impl leaves it unchanged but still reaches DoCmd.
		MetaService data = (MetaService) gridRow.getUserData();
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
		// Adding a row replaces its user data with a new MetaService. Selection in
		// extSysServiceGrid and the change mark happen whether or not it was added.
		if (add) {
			MetaService data = new MetaService();
			model.getRow(rowIndex).setUserData(data);
		}
		aspect.extSysServiceGrid.getSelectionModel().selectRow(rowIndex, false);
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final void fireFocusRowChanged(int oldrow, int newrow) {

	}

}
