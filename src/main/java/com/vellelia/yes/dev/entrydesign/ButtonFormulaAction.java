/*
 * Opens the formula dialog when an ExTextButton is clicked and hands it the script stored on the
 * button, so ButtonFormulaDialogHandler can write the edited script back.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

//监听“公式”按钮选择监听事件

final class ButtonFormulaAction implements EventHandler<ActionEvent> {
	/**
	 * Package-visible so ButtonFormulaDialogHandler can update this button and notify this aspect.
	 */
	final ExTextButton button;
	final EntryDesignAspect aspect;
	
	ButtonFormulaAction(EntryDesignAspect entryAspect, ExTextButton button) {
		this.aspect = entryAspect;
		this.button = button;
	}

	@Override
	public final void handle(ActionEvent event) {
		//获取存放action公式里的脚本对象
		MetaBaseScript mbs = null;
		Object mdo = this.button.getValueEx();
		// A button with no stored value gets a fresh script named OnClick, so the dialog never
		// starts without a script.
		if (mdo == null) {
			mbs = new MetaBaseScript("OnClick");
		}else {
			mbs = (MetaBaseScript)mdo;
		}
		
		String title = StringTable.getString("General", "Set");
		new ButtonFormulaDialogHandler(this, title, mbs);
	}


}
