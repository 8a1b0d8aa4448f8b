/*
 * Formula dialog for one timer task row, built with the form passed in. When eventHandler receives
 * a script, the script replaces the row's user data, the aspect shows that row's properties again,
 * and an EmptyCmd runs with the listener's plugin and timer task aspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.dev.prop.editor.dialog.util.ButtonFormulaDialog;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class TimerTaskScriptDialog extends ButtonFormulaDialog {
	private EnGridRow row;
	private TimerTaskGridListener gridListener;

	TimerTaskScriptDialog(TimerTaskGridListener gridListener, ILiteForm form, String title, MetaBaseScript trigger,
			EnGridRow row) {
		super(null, form, title, trigger);
		this.gridListener = gridListener;
		this.row = row;
	}

	public void eventHandler(MetaBaseScript c) {
		this.row.setUserData(c);
		this.gridListener.timerTaskAspect.showProperty(this.row);
		DoCmd.doCmd(this.gridListener.plugin, this.gridListener.timerTaskAspect, new EmptyCmd());
	}
}
