/*
 * Key filter that the split dialog installs on its window; since this dialog class's
 * denyEscapeClose returns true, each Escape press and release is consumed and Escape does not
 * close it.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
* Esc找触发事件
*/
final class SplitDialogEscFilter implements EventHandler<KeyEvent> {
	
	private impl_DataMapSplitSetDialog dialog;
	
	SplitDialogEscFilter(impl_DataMapSplitSetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(KeyEvent event) {
		if (event.getCode() == KeyCode.ESCAPE) {
			if (dialog.denyEscapeClose()) {
				event.consume();
			}
		}
	}

}
