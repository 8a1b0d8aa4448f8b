/*
 * Opens the expression editor on the filter pane's condition text. Only when the user confirms is
 * the edited text written back to the field and reported to the pane as the FilterCondition
 * attribute.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ConditionEditAction implements EventHandler<ActionEvent> {
	
	private ItemFilterPane pane;

	ConditionEditAction(ItemFilterPane pane) {
		super();
		this.pane = pane;
	}

	@Override
	public void handle(ActionEvent event) {
		String title = StringTable.getString("Form", "FilterCondition");
		// The pane's form key is handed to the editor, so the editor works in that form's context.
		ExpEditorDialog d = new ExpEditorDialog(title, pane.liteForm.getFormKey(), false);
		d.setShowText(pane.conditionText.getText());
		d.showAndWait();
		if (d.isOK()) {
			pane.conditionText.setText(d.getShowText());
			pane.fireAttributeChanged("FilterCondition", d.getShowText());
		}
	}

}
