/*
 * Formula dialog bound to one macro-grid row. When eventHandler receives a MetaMacro, that object
 * becomes the row's user data. The owner's aspect then shows the row's properties, and an EmptyCmd
 * runs through DoCmd with the owner's plugin and aspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.dev.prop.editor.dialog.util.MacroButtonFormulaDialog;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.common.MetaMacro;

final class MacroFormulaDialog extends MacroButtonFormulaDialog {
	
	private EnGridRow row;
	private MacroGridListener owner;

	MacroFormulaDialog(MacroGridListener owner, ILiteForm form, String titleStr, MetaMacro script, EnGridRow row) {
		super(null, form, titleStr, script);
		
		this.owner = owner;
		this.row = row;
	}
	
	@Override
	public void eventHandler(MetaMacro t){
		// The received object replaces whatever the row held, so the property display that follows
		// reflects it.
		this.row.setUserData(t);
		
		owner.aspect.showProperty(this.row);
		DoCmd.doCmd(owner.plugin, owner.aspect, new EmptyCmd());
	}
}
