/*
 * Script editor opened from the operation grid's action button. When the inherited dialog reports
 * its result through eventHandler, the script is stored as the operation's action. The parent
 * window is passed as null.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.util.ButtonFormulaDialog;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class OperationScriptDialog extends ButtonFormulaDialog {
	private MetaBPMOperation operation;
	private AssistanceNodeOperationListener owner;

	OperationScriptDialog(AssistanceNodeOperationListener _owner, String _title, MetaBaseScript _action, MetaBPMOperation _operation)
	{
		super(null, _title, _action);
		this.owner = _owner;
		this.operation = _operation;
	}

	@Override
	public void eventHandler(MetaBaseScript action)
	{
		this.operation.setAction(action);
	}
}
