/*
 * Formula dialog for one UI check rule row, built with the form passed in. When eventHandler
 * receives a script, that script becomes the row's user data, the aspect shows the row's
 * properties again, and an EmptyCmd runs with the listener's plugin and check rule aspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.dev.prop.editor.dialog.util.ButtonFormulaDialog;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class UICheckRuleScriptDialog extends ButtonFormulaDialog {
	private EnGridRow row;
	private UICheckRuleGridListener gridListener;

	UICheckRuleScriptDialog(UICheckRuleGridListener gridListener, ILiteForm form, String title, MetaBaseScript trigger,
			EnGridRow row) {
		super(null, form, title, trigger);
		this.gridListener = gridListener;
		this.row = row;
	}

	public void eventHandler(MetaBaseScript c) {
		this.row.setUserData(c);
		this.gridListener.uiCheckRuleAspect.showProperty(this.row);
		DoCmd.doCmd(this.gridListener.plugin, this.gridListener.uiCheckRuleAspect, new EmptyCmd());
	}
}
