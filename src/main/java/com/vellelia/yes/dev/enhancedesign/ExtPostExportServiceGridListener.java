/*
 * Binds the post-export-service grid to MetaPostExportService objects held as row user data.
 * fireRowChanged gives each newly added row a fresh MetaPostExportService and selects the row in
 * extPostExportServiceGrid. fireValueChanged then reads the edited cell and copies its value, as a
 * string, into the matching field of the row's object: name, description or impl. Both paths end
 * with DoCmd running an EmptyCmd on the aspect's editor. The changing hooks return true
 * unconditionally, so no edit or row change is refused.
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
import com.vellelia.yigo.meta.enhance.MetaPostExportService;

final class ExtPostExportServiceGridListener implements IEnGridListener {

	private EnhanceDesignAspect aspect;
	private EnGridModel model;

	ExtPostExportServiceGridListener(EnhanceDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	@Override
	public final boolean fireValueChanging(int rowNo, int columnNo, Object oldValue, Object newValue, RefObject<String> msg) {
		// No validation happens here: every value change is allowed and msg stays unset.
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridRow row = this.model.getRow(rowIndex);
		EnGridColumn col = this.model.getColumn(colIndex);
		Object value = this.model.getCell(rowIndex, colIndex).getValue();
		// Expects the user data set in fireRowChanged; a row added without that call would not
		// carry a MetaPostExportService.
		MetaPostExportService metaService = (MetaPostExportService) row.getUserData();
		String key = col.getKey();
		// Only the column keys name, description and impl are mapped; any other key falls through
		// without touching the metadata.
		if (key.equals("name")) {
			metaService.setName(TypeConvertor.toString(value));
		} else if (key.equals("description")) {
			metaService.setDescription(TypeConvertor.toString(value));
		} else if (key.equals("impl")) {
			metaService.setImpl(TypeConvertor.toString(value));
		}
		// The field was already updated directly above, so the EmptyCmd adds no change of its own.
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}
	
	@Override
	public final void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		if (add) {
			// A new object is created only for an added row; removal and moves leave row user data
			// as it was.
			model.getRow(rowIndex).setUserData(new MetaPostExportService());
		}
		aspect.extPostExportServiceGrid.getSelectionModel().selectRow(rowIndex, false);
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
