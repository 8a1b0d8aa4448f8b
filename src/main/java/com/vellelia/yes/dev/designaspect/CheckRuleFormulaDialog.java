/*
 * Script dialog opened from the check-rule grid. When the dialog returns a script, it puts that
 * script on the grid row, shows the row's properties again, and runs an EmptyCmd through DoCmd, as
 * the grid listener does after edits.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.prop.editor.dialog.util.ButtonFormulaDialog;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class CheckRuleFormulaDialog extends ButtonFormulaDialog{
	
	private EnGridRow row;
	private CheckRuleGridListener listener;

	CheckRuleFormulaDialog(final CheckRuleGridListener listener, final String title, final MetaBaseScript process, final EnGridRow row) {
		super(null, title, process);
		this.row = row;
		this.listener = listener;
	}
	
	@Override
	public final void eventHandler(final MetaBaseScript process) {
		// The row's user data is replaced before showProperty runs, so the property view reads the
		// returned object.
		this.row.setUserData(process);
		this.listener.aspect.showProperty(row);//显示该行的属性
		// The command goes through the listener's package-visible plugin and aspect fields.
		DoCmd.doCmd(this.listener.plugin, this.listener.aspect, new EmptyCmd());
	}
}
