/*
 * Checks and records the key from the view info dialog when the dialog produces its result. On OK,
 * a key already in the aspect's key set shows a duplicate-key message and consumes the event. A
 * key not yet in the set is added to it.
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

final class ViewKeyRegisterHandler implements EventHandler<DialogEvent> {

	private ViewInfoDialog dialog;
	private FormViewAspect aspect;
	
	ViewKeyRegisterHandler(FormViewAspect aspect, ViewInfoDialog dialog) {
		this.aspect = aspect;
		this.dialog = dialog;
	}

	public final void handle(DialogEvent e) {
		DialogEvent event = e;
		
		FormViewAspect _this = this.aspect;
		if (dialog.getResult().getButtonData() == ButtonData.OK_DONE)
		{
			String key = dialog.getKey();
			if (_this.keys.contains(key))
			{
				DialogUtil.showConfirmDialog(StringTable.getString("PromptMessage", "KeyRepeate")).showAndWait();
	            event.consume();
	            // Stops here so a rejected key is not recorded again below.
	            return;
			};
			_this.keys.add(key);
		}
	}
}
