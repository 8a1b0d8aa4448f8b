/*
 * Ties each row of the report-function grid to a MetaFunction object held as the row's user data.
 * fireRowChanged gives each added row a new MetaFunction and selects the row in
 * extReportFunctionGrid. fireValueChanged copies the edited cell, as a string, into the
 * description or provider field, chosen by column key. Both handlers finish by running an EmptyCmd
 * through DoCmd on the aspect's editor. The changing hooks always return true.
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

final class ExtReportFunctionGridListener implements IEnGridListener {

	private EnhanceDesignAspect aspect;
	private EnGridModel model;

	ExtReportFunctionGridListener(EnhanceDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	@Override
	public final boolean fireValueChanging(int cellRow, int cellColumn, Object oldValue, Object newValue, RefObject<String> msg) {
		// All value changes are allowed; nothing is written to msg.
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridRow row = this.model.getRow(rowIndex);
		EnGridColumn col = this.model.getColumn(colIndex);
		Object value = this.model.getCell(rowIndex, colIndex).getValue();
		// The local name metaService holds a MetaFunction here, which fireRowChanged put on the
		// row when it was added.
		MetaFunction metaService = (MetaFunction) row.getUserData();
		String key = col.getKey();
		// Unlike the service grids, only description and provider are mapped; a name or impl
		// column would change nothing.
		if (key.equals("description")) {
			metaService.setDescription(TypeConvertor.toString(value));
		} else if (key.equals("provider")) {
			metaService.setProvider(TypeConvertor.toString(value));
		}
		// The EmptyCmd runs even when the column key matched neither branch.
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}
	
	@Override
	public final void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		if (add) {
			// Rows that are moved or removed keep their existing MetaFunction.
			model.getRow(rowIndex).setUserData(new MetaFunction());
		}
		aspect.extReportFunctionGrid.getSelectionModel().selectRow(rowIndex, false);
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		return true;
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int colIndex) {}

	@Override
	public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {}
}
