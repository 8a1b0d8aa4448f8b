package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * A double click on a field of the list adds its key to the dependency list.
 */
final class QueryDefDependencyDoubleClickHandler implements EventHandler<MouseEvent> {

	private impl_QueryDefDialog dialog;

	QueryDefDependencyDoubleClickHandler(impl_QueryDefDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(MouseEvent event) {
		// Only an exact count of 2 counts; a third click in the same burst has count 3 and adds
		// nothing.
		if (event.getClickCount() == 2) {
			int index = this.dialog.depListView.getSelectionModel().getSelectedIndex();
			// The index is -1 when nothing is selected, for example after a double click on empty
			// space in the list.
			if (index >= 0) {
				this.dialog.outPut(TypeConvertor.toString(this.dialog.depListModel.getValue(index, "key")));
			}
		}
	}
}
