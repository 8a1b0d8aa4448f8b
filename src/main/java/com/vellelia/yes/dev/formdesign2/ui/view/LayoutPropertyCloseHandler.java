/*
 * Close-request check for the layout property dialog that keeps it open when OK is pressed with a
 * key already used elsewhere. Only inner layouts that are not modifying the source are checked;
 * any other close passes through.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.tool.SetLayoutPropertyDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.DialogEvent;

final class LayoutPropertyCloseHandler implements EventHandler<DialogEvent> {
	
	private SetLayoutPropertyDialog dialog;

	private LayoutPropertyHandler handler;
	
	LayoutPropertyCloseHandler(LayoutPropertyHandler _handler,SetLayoutPropertyDialog _dialog) {
		this.handler = _handler;
		this.dialog = _dialog;
	}
	
	@Override
	public final void handle(DialogEvent event) {
		if (this.dialog.getResult().getButtonData() == ButtonData.OK_DONE) {
			if(!this.handler.component.isModifySource()&& this.handler.component.isInnerLayout()){ // 内部布局且非修改源时检查标识是否重复
				IDesignLayoutListener listener = this.handler.component.getSite().getListener();
				// Keeping the component's own current key is not reported as a duplicate; the own
				// key is removed from the set only when the new key is accepted.
				String ownKey = this.handler.component.getKey();
				if(!java.util.Objects.equals(ownKey, dialog.getKeyText()) && UniqueKeyUtil.containsKey(listener.getKeys(), dialog.getKeyText())){
					DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
					DialogEvent dialogEv = event;
					// Consuming the close request keeps the dialog open, so the caller's
					// showAndWait does not return and nothing is saved.
					dialogEv.consume();
				} else {
					// Once the key is accepted, the old key leaves the listener's key set, even
					// when it equals the new one.
					UniqueKeyUtil.removeKey(listener.getKeys(), ownKey);
				}
			}
		}
	}
}
