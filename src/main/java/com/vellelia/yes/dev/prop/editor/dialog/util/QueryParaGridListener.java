/*
 * Links the query parameter grid to QueryParaCollectionDialog. Each row carries a
 * MetaQueryParameter as user data. New rows receive an empty one, and later edits write the data
 * type or formula into it. Every change request is accepted.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;

final class QueryParaGridListener implements IEnGridListener {
	
	private QueryParaCollectionDialog dialog;

	QueryParaGridListener(QueryParaCollectionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> msg) {
		return true;
	}

	@Override
	public void fireValueChanged(int rowIndex, int columnIndex) {
		EnGridRow row = this.dialog.model.getRow(rowIndex);
		// This cast depends on fireRowChanged having attached a MetaQueryParameter when the row
		// was created.
		MetaQueryParameter para = (MetaQueryParameter) row.getUserData();
		
		Object value = this.dialog.model.getValue(rowIndex, columnIndex);
		// Column 0 holds the data type, converted to an integer. Any other column index is taken
		// to be the formula.
		if (columnIndex == 0){ //data type column
			para.setDataType(TypeConvertor.toInteger(value));
		} else {
			para.setFormula(TypeConvertor.toString(value));
		}
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean isNewRow, boolean remove, boolean up, boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int rowIndex, boolean isNewRow, boolean remove, boolean up, boolean down) {
		// Only new rows get user data here; removals and moves leave the parameters as they are.
		if (isNewRow) {
			EnGridRow row = this.dialog.model.getRow(rowIndex);
			row.setUserData(new MetaQueryParameter());
		}
	}

	@Override
	public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
		//do nothing
	}

	@Override
	public void fireButtonClicked(int rowIndex, int columnIndex) { // show syntax builder
		EnGridColumn column = this.dialog.model.getColumn(columnIndex);
		Object oldValue = this.dialog.model.getCell(rowIndex, columnIndex).getValue();
		
		// Only the column keyed formula opens the expression editor. On OK, the text goes to both
		// the grid cell and the row's MetaQueryParameter.
		if (column.getKey().equals("formula")) {
			String title = StringTable.getString("General", "Formula");
			ExpEditorDialog editor = new ExpEditorDialog(title, "", false);
			editor.setShowText(TypeConvertor.toString(oldValue));
			editor.showAndWait();

			if (editor.isOK()) {
				this.dialog.model.setValue(rowIndex, columnIndex, editor.getShowText(), false);
				EnGridRow row = this.dialog.model.getRow(rowIndex);
				MetaQueryParameter para = (MetaQueryParameter) row.getUserData();
				para.setFormula(editor.getShowText());
			}
		}
	}

}
