/*
 * Action handler that opens a MultiSelectDialog for adding fields to an object in one batch. It
 * builds one key for each field of each table of the object. It passes those keys and the hint
 * combo items to the dialog, then wires up a BatchAddConfirmHandler that reads canvas and object
 * back from this handler.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.dev.datamap.base.MultiSelectDialog;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ObjectMultiSelectHandler implements EventHandler<ActionEvent> {
	/**
	 * The fields are package-visible because BatchAddConfirmHandler reads them directly.
	 */
	final DataMapDesignCanvas canvas;

	final DataMapBaseObject object;

	ObjectMultiSelectHandler(DataMapBaseObject object, DataMapDesignCanvas canvas) {
		this.object = object;
		this.canvas = canvas;
	}

	public final void handle(ActionEvent event) {
		ArrayList<String> targetFieldKeys = new ArrayList<>();
		
		for (int i = 0; i < this.object.getTableCount(); ++i) {
			DataMapBaseTable baseTable = this.object.getTable(i);
			for (DataMapBaseField field : baseTable.getFieldArray())
				targetFieldKeys.add(baseTable.getKey() + "-" + field.getDefinition());
		}
		MultiSelectDialog dialog = new MultiSelectDialog(null, this.object.hintCombo.getItems(), targetFieldKeys);
		dialog.setConfirmEvent(new BatchAddConfirmHandler(this, dialog));
		dialog.show();
	}
}
