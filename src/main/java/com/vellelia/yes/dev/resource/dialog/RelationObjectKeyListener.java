/*
 * Watches the object combo's editor text in the relation dialog. It enables OK only when both the
 * relation key and the typed object text are non-empty, without checking the selected target type.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

final class RelationObjectKeyListener implements ChangeListener<String> {
	private NewRelationDialog dialog = null;
	
	RelationObjectKeyListener(NewRelationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		String objectKey = newValue;
		String relationKey = this.dialog.keyText.getText();
		
		// Both must be non-null and non-empty; for example, key "r1" with editor text "" disables
		// OK.
		if(relationKey != null && !relationKey.isEmpty() && objectKey != null && !objectKey.isEmpty()) {
			Node ok = this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			ok.setDisable(false);
		} else {
			Node ok = this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			ok.setDisable(true);
		}
	}

}
