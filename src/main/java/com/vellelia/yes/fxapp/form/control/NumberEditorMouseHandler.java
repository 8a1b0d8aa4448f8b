/*
 * Handles a mouse event on the number editor by selecting all its text when flagged, then making
 * the editor the focus owner.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class NumberEditorMouseHandler implements EventHandler<MouseEvent>{

	private NumberEditor editor;
	
	NumberEditorMouseHandler(NumberEditor editor){
		this.editor = editor;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		// 点击时全选
		if(this.editor.needSelectAll) {
			this.editor.impl.selectAll();
			// Clearing the flag means later clicks leave the selection alone until the flag is set
			// again.
			this.editor.needSelectAll = false;
		}
		// 设置焦点
		this.editor.getFocusPolicy().setFocusOwner(this.editor);
	}
}
