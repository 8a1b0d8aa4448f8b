/*
 * Formula dialog bound to one grid row of a ProcessGridListener. eventHandler stores the received
 * MetaBaseScript as the row's user data and shows that row's properties through the owner's
 * aspect. It then runs an EmptyCmd through DoCmd with the owner's plugin and aspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.prop.editor.dialog.util.ButtonFormulaDialog;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class ScriptFormulaDialog extends ButtonFormulaDialog {
	
	private EnGridRow row;
	private ProcessGridListener owner;

	ScriptFormulaDialog(ProcessGridListener owner, String titleStr, MetaBaseScript script, EnGridRow row) {
		super(null, titleStr, script);
		
		this.owner = owner;
		this.row = row;
	}
	
	@Override
	public void eventHandler(MetaBaseScript t){
		this.row.setUserData(t);
		
		owner.aspect.showProperty(this.row);
		DoCmd.doCmd(owner.plugin, owner.aspect, new EmptyCmd());
	}
}
