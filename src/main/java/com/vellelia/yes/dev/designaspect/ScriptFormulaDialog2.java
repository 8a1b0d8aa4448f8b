/*
 * Opens the script formula editor for one grid row and writes the result back into it. It reads
 * the listener's package-visible aspect and plugin fields to refresh the property pane and to run
 * an EmptyCmd after the edit.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.dev.prop.editor.dialog.util.ButtonFormulaDialog;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class ScriptFormulaDialog2 extends ButtonFormulaDialog {
	private EnGridRow row;
	private ScriptGridListener listener;

	ScriptFormulaDialog2(ScriptGridListener listener, ILiteForm form, String title, MetaBaseScript script, EnGridRow row) {
		super(null, form, title, script);
		this.listener = listener;
		this.row = row;
	}

	@Override
	public final void eventHandler(MetaBaseScript script) {
		this.row.setUserData(script);
		this.listener.aspect.showProperty(this.row);
		DoCmd.doCmd(this.listener.plugin, this.listener.aspect, new EmptyCmd());
	}
}
