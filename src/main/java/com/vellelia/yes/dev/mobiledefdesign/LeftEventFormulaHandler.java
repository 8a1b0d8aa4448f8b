/*
 * Opens a formula editor dialog that starts with the left-button event text. When the user
 * confirms, the edited text is written back into the text button and sent to the design aspect.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 设置左侧按钮的事件
 *
 */
final class LeftEventFormulaHandler implements EventHandler<ActionEvent> {

	private MobileDefDesignAspect aspect;

	LeftEventFormulaHandler(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void handle(ActionEvent event) {
		final String value = aspect.nbLeftEventTextButton.getText();
		final String title = StringTable.getString("General", "Formula");
		final ExpEditorDialog dialog = new ExpEditorDialog(title, "", false);
		dialog.setShowText(value);
		dialog.showAndWait();
		// If the dialog is not confirmed, the button text and the aspect stay unchanged. The value
		// sent is read back from the button after setText.
		if (dialog.isOK()) {
			aspect.nbLeftEventTextButton.setText(dialog.getShowText());
			aspect.valueChanged(aspect.nbLeftEventTextButton.getId(), aspect.nbLeftEventTextButton.getText());
		}
	}
}
