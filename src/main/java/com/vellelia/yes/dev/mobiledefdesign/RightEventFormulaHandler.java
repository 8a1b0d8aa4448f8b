/*
 * Opens a formula editor dialog seeded with the right event text. On OK it writes the edited text
 * into that field and reports it to the aspect under the field's id.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 设置右侧按钮的事件
 *
 */
final class RightEventFormulaHandler implements EventHandler<ActionEvent> {

	private MobileDefDesignAspect aspect;

	RightEventFormulaHandler(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void handle(ActionEvent event) {
		final String value = aspect.nbRightEventTextButton.getText();
		// The dialog title is looked up in the string table.
		final String title = StringTable.getString("General", "Formula");
		// Only OK writes the edited formula back and reports it. Cancelling leaves the right event
		// text as it was.
		final ExpEditorDialog dialog = new ExpEditorDialog(title, "", false);
		dialog.setShowText(value);
		dialog.showAndWait();
		if (dialog.isOK()) {
			aspect.nbRightEventTextButton.setText(dialog.getShowText());
			// The reported value is read back from the field after setText, so the field and the
			// aspect hold the same string.
			aspect.valueChanged(aspect.nbRightEventTextButton.getId(), aspect.nbRightEventTextButton.getText());
		}
	}

}
