/*
 * Runs after a list view cell value changes. It calls the registered callback, then appends a
 * fresh row when a non-null value lands in the last row of a list that needs an empty row. If a
 * sequence column exists, the new row is numbered in column 0; for example, editing row 4 of five
 * gives the new row "6". Finally it calls appendAutoRow on the edited column.
 */
package com.vellelia.yes.dev.fxext.listview;

public class ListViewExValueHandler {
	private ListViewEx listView = null;

	public ListViewExValueHandler(ListViewEx listView) {
		this.listView = listView;
	}

	public void changed(int rowIndex, int columnIndex, Object value) throws Throwable {
		ICellValueChangedCallBack valueCallBack = this.listView.getValueCallBack();
		if (valueCallBack != null) {
			valueCallBack.callBack(rowIndex, columnIndex, value);
		}
		ListModel model = listView.getModel();
		if ((this.listView.isNeedEmptyRow()) && (value != null) && (rowIndex == model.getRows().size() - 1)) {
			int newRowIndex = model.insertRow(-1, true);
			if (model.hasSequenceColumn()) {
				model.setValue(newRowIndex, 0, (newRowIndex + 1) + "");
			}
		}
		ListColumn<?> column = model.getColumn(columnIndex);
		column.appendAutoRow();
	}
}
