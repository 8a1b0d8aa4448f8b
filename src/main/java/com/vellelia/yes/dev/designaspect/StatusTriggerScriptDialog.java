/*
 * Script dialog for one status trigger row. When eventHandler receives a script, that script
 * becomes the row's user data, the aspect shows the row's properties again, and an EmptyCmd is run
 * with the listener's plugin and aspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.prop.editor.dialog.util.ButtonFormulaDialog;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class StatusTriggerScriptDialog extends ButtonFormulaDialog {
	private EnGridRow row;
	private StatusTriggerGridListener gridListener;

	StatusTriggerScriptDialog(StatusTriggerGridListener gridListener,
			String title, MetaBaseScript trigger, EnGridRow row) {
		super(null, title, trigger);
		this.gridListener = gridListener;
		this.row = row;
	}

	public void eventHandler(MetaBaseScript c) {
		this.row.setUserData(c);
		this.gridListener.statusTriggerAspect.showProperty(this.row);
		DoCmd.doCmd(this.gridListener.plugin,
				this.gridListener.statusTriggerAspect, new EmptyCmd());
	}
}
