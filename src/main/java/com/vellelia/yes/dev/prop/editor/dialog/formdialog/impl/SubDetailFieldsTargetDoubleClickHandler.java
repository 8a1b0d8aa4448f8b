package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * A double click on a target field of the list adds its key to the target fields.
 */
final class SubDetailFieldsTargetDoubleClickHandler implements EventHandler<MouseEvent> {

	private impl_SubDetailFieldsDialog dialog;

	SubDetailFieldsTargetDoubleClickHandler(impl_SubDetailFieldsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(MouseEvent event) {
		if (event.getClickCount() == 2) {
			int index = this.dialog.targetFields.getSelectionModel().getSelectedIndex();
			// The index is -1 when nothing is selected. Only an exact double click adds the key.
			if (index >= 0) {
				this.dialog.recordFields(impl_SubDetailFieldsDialog.TARGET,
						TypeConvertor.toString(this.dialog.targetFieldsModel.getValue(index, "key")));
			}
		}
	}
}
