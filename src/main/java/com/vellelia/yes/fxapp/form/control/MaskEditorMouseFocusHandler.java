package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Mouse handler that keeps the editor's focus policy in step with the mouse.
 */
final class MaskEditorMouseFocusHandler implements EventHandler<MouseEvent>{

	private MaskEditor editor;
	
	MaskEditorMouseFocusHandler(MaskEditor editor){
		this.editor = editor;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		// 点击时设置焦点
		this.editor.getFocusPolicy().setFocusOwner(this.editor);
	}
}
