/*
 * Edits the text of an ExTextAreaButton in a larger dialog. When the dialog is confirmed, it
 * writes the result back and reports it to the attribute listener under the control's id.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.dev.fxext.control.ExTextAreaButton;
import com.vellelia.yes.dev.fxext.control.ExTextAreaDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class TextAreaButtonAction implements EventHandler<ActionEvent> {
	private ExTextAreaButton textArea;
	private IAttributeListener listener;
	private DataTableInfoPane infoPane;

	public TextAreaButtonAction(DataTableInfoPane infoPane, ExTextAreaButton sourceTextArea,
			IAttributeListener listener) {
		this.textArea = null;
		this.listener = null;

		this.infoPane = infoPane;
		this.textArea = sourceTextArea;
		this.listener = listener;
	}

	@Override
	public final void handle(ActionEvent event) {
		String text = this.textArea.getText();

		ExTextAreaDialog dialog = new ExTextAreaDialog(StringTable.getString("General", "Set"));
		dialog.setText(text);
		dialog.showAndWait();

		// On cancel the text area stays unchanged and no event is fired.
		if (dialog.isOK()) {
			this.textArea.setText(dialog.getText());
			// The value reported is read back from the text area after setText, not taken straight
			// from the dialog.
			this.listener.fireAttributeChanged(this.textArea.getId(), this.textArea.getText());
		}
	}
}
