/*
 * Checks the key from the view info dialog when the dialog produces its result. If the user
 * confirmed with OK and the key is already in the aspect's key set, a duplicate-key message is
 * shown and the event is consumed. Unlike ViewKeyRegisterHandler, it never adds the key to the
 * set.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.view.ViewInfoDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;

final class ViewKeyCheckHandler implements EventHandler<DialogEvent> {

	private ViewInfoDialog dialog;
	private FormViewAspect aspect;
	
	ViewKeyCheckHandler(FormViewAspect aspect, ViewInfoDialog dialog) {
		this.aspect = aspect;
		this.dialog = dialog;
	}

	public final void handle(DialogEvent e) {
		DialogEvent event = e;
		
		FormViewAspect _this = this.aspect;
		// Any other button, such as cancel, skips the check entirely.
		if (dialog.getResult().getButtonData() == ButtonData.OK_DONE)
		{
			String key = dialog.getKey();
			if (_this.keys.contains(key))
			{
				DialogUtil.showConfirmDialog(StringTable.getString("PromptMessage", "KeyRepeate")).showAndWait();
	            event.consume();
			};
		}
	}
}
