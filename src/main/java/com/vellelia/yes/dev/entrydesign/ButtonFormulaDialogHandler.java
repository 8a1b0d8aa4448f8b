/*
 * Formula dialog whose confirm callback writes the edited script back to its ButtonFormulaAction's
 * button and reports it to the aspect.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.dev.prop.editor.dialog.util.ButtonFormulaDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;

//动作事件中，“公式”对话框事件对象
final class ButtonFormulaDialogHandler extends ButtonFormulaDialog {

	private ButtonFormulaAction owner;
	ButtonFormulaDialogHandler(ButtonFormulaAction owner, String title, MetaBaseScript mbs) {
		super(null, title, mbs);
		this.owner = owner;
	}

	@Override
	public final void eventHandler(MetaBaseScript mbs) {
		// The button shows the script content, while the script object becomes the value that
		// ButtonFormulaAction reopens on the next click.
		this.owner.button.setText(mbs.getContent());	
		this.owner.button.setValueEx(mbs);
		this.owner.aspect.valueChanged(this.owner.button.getId(), mbs);
	}
	
}
