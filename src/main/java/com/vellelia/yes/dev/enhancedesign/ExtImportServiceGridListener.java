/*
 * Mirrors each row of the import-service grid into a MetaImportService object kept as the row's
 * user data. A row added to the grid receives a new MetaImportService in fireRowChanged. Each
 * later cell edit reaches fireValueChanged, which writes the cell value as a string into the name,
 * description or impl field of that object, depending on the column key. After either change, an
 * EmptyCmd is passed to DoCmd with the aspect's editor, and a row change also selects the row in
 * extImportServiceGrid. fireValueChanging and fireRowChanging return true for every change.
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
import com.vellelia.yigo.meta.enhance.MetaImportService;

final class ExtImportServiceGridListener implements IEnGridListener {

	private EnhanceDesignAspect aspect;
	private EnGridModel model;

	ExtImportServiceGridListener(EnhanceDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	@Override
	public final boolean fireValueChanging(int cellRow, int cellColumn, Object oldValue, Object newValue, RefObject<String> msg) {
		// Every proposed value is accepted; no check is made against oldValue or newValue.
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridRow row = this.model.getRow(rowIndex);
		EnGridColumn col = this.model.getColumn(colIndex);
		Object value = this.model.getCell(rowIndex, colIndex).getValue();
		// Works only if the row was added through fireRowChanged, which is what puts a
		// MetaImportService there.
		MetaImportService metaService = (MetaImportService) row.getUserData();
		String key = col.getKey();
		// TypeConvertor turns the raw cell value into text before it is stored. An unrecognised
		// column key stores nothing.
		if (key.equals("name")) {
			metaService.setName(TypeConvertor.toString(value));
		} else if (key.equals("description")) {
			metaService.setDescription(TypeConvertor.toString(value));
		} else if (key.equals("impl")) {
			metaService.setImpl(TypeConvertor.toString(value));
		}
		// Runs after every edit, including edits to columns whose key matched none of the branches
		// above.
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}
	
	@Override
	public final void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		// A fresh MetaImportService is attached only when add is true, so existing rows keep
		// their metadata object.
		if (add) {
			model.getRow(rowIndex).setUserData(new MetaImportService());
		}
		// Selection follows the row named in the event, so after an add the new row becomes the
		// selected one.
		aspect.extImportServiceGrid.getSelectionModel().selectRow(rowIndex, false);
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
