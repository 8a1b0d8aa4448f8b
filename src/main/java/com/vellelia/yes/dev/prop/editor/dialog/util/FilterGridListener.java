/*
 * Links the filter value grid to ItemFilterPane. Cell edits and formula button clicks update the
 * MetaFilterValue kept as each row's user data and are reported to the pane through
 * fireAttributeChanged. A new row gets a fresh MetaFilterValue tied to the pane's filter, which is
 * passed to newRowAction. The changing hooks return true, so no edit or row change is ever
 * refused.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;

final class FilterGridListener implements IEnGridListener {
	
	private ItemFilterPane pane;
	private EnGridModel model;

	FilterGridListener(ItemFilterPane pane, EnGridModel model) {
		super();
		this.pane = pane;
		this.model = model;
	}

	@Override
	public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> msg) {
		return true;
	}

	@Override
	public void fireValueChanged(int rowIndex, int columnIndex) {
		// Every row reached here must already carry a MetaFilterValue as user data, or the cast
		// fails.
		EnGridModel model = pane.filterGrid.getModel();
		EnGridColumn column = model.getColumn(columnIndex);
		EnGridRow row = model.getRow(rowIndex);
		Object newValue = model.getCell(rowIndex, columnIndex).getValue();
		MetaFilterValue value = (MetaFilterValue) row.getUserData();
		pane.fireAttributeChanged(value, column.getKey(), newValue);
		// A change in the first column makes the old reference value stale, so it is cleared in
		// the MetaFilterValue and in the third grid column (index 2).
		if (columnIndex == 0) {
			value.setRefValue("");
			model.setValue(rowIndex, 2, "", false);
		}
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean isNewRow, boolean remove, boolean up, boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int rowIndex, boolean isNewRow, boolean remove, boolean up, boolean down) {
		if (isNewRow) {
			MetaFilterValue value = new MetaFilterValue();
			value.setFilter(pane.metaFilter);
			pane.newRowAction(rowIndex, value);
		}
		// The affected row index is selected after every row change, whether the row was added,
		// removed or moved.
		pane.filterGrid.getSelectionModel().selectRow(rowIndex);
	}

	@Override
	public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
		//do nothing
	}

	@Override
	public void fireButtonClicked(int rowIndex, int columnIndex) { // show syntax builder
		EnGridColumn column = model.getColumn(columnIndex);
		Object oldValue = model.getCell(rowIndex, columnIndex).getValue();

		// Only the column keyed Value opens the formula editor; clicks on other columns' buttons
		// do nothing. On OK, the grid cell and the row's MetaFilterValue both get the edited text.
		if (column.getKey().equals("Value")) {
			String title = StringTable.getString("General", "Formula");
			ExpEditorDialog dialog = new ExpEditorDialog(title, pane.liteForm.getFormKey(), false);
			dialog.setShowText(TypeConvertor.toString(oldValue));
			dialog.showAndWait();

			if (dialog.isOK()) {
				model.setValue(rowIndex, columnIndex, dialog.getShowText(), false);

				EnGridRow row = this.model.getRow(rowIndex);
				MetaFilterValue value = (MetaFilterValue) row.getUserData();
				pane.fireAttributeChanged(value, column.getKey(), dialog.getShowText());
			}
		}
	}

}
