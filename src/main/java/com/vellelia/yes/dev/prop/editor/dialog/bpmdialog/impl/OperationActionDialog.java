/*
 * Specialises ButtonFormulaDialog for one BPM operation: when the base dialog reports a script
 * through eventHandler, that script becomes the operation's action.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.util.ButtonFormulaDialog;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class OperationActionDialog extends ButtonFormulaDialog {
	
	private MetaBPMOperation operation;
	
	private OperationGridListener l;
	
	OperationActionDialog(OperationGridListener l, String title, MetaBaseScript script, MetaBPMOperation operation) {
		// No owner is passed to the base dialog; the title and the starting script come from the
		// caller.
		super(null, title, script);
		this.l = l;
		this.operation = operation;
	}

	@Override
	public void eventHandler(MetaBaseScript script) {
		this.operation.setAction(script);
	}
}
