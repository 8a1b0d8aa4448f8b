/*
 * Adds a row after the selected row of the table-rule filter list, gives it a fresh
 * MetaTableSource, and renumbers the sequence column from that row down.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yes.dev.fxext.listview.ListRow;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewRowHandler implements EventHandler<ActionEvent> {

	private TableRuleFilterPane pane;

	NewRowHandler(TableRuleFilterPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent event) {
		int selectedIndex = pane.listView.getSelectionModel().getSelectedIndex();
		// With no selection the row goes after the last one; in an empty list selectedIndex stays
		// -1 and the row lands at index 0.
		if (selectedIndex == -1 && pane.listModel.getRows().size() > 0) {
			selectedIndex = pane.listModel.getRows().size() - 1;
		}
		pane.listModel.insertRow(selectedIndex, true);
		pane.listView.getSelectionModel().select(selectedIndex + 1);
		
		ListRow row = pane.listModel.getRows().get(selectedIndex + 1);
		MetaTableSource tableSource = new MetaTableSource();
		row.setMetaObject(tableSource);
		// For example, inserting after index 1 numbers the new row 3, and rows from index 3 on are
		// renumbered starting at 4.
		pane.listModel.setValue(selectedIndex + 1, 0, (selectedIndex + 2) + "");
		
		if (selectedIndex != pane.listModel.getRows().size()) {
			for (int i = selectedIndex + 2; i < pane.listModel.getRows().size(); i++) {
				pane.listModel.setValue(i, 0, (i + 1) + "");
			}
		}
	}

}
