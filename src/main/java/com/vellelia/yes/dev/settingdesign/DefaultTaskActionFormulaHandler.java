/*
 * Lets the user edit the default task action in a modal formula dialog. On OK it updates the text
 * field, creates, updates or clears the aspect's task script, and reports the text and the type
 * through valueChanged.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.dev.fxext.control.ExpEditorFormulaDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DefaultTaskActionFormulaHandler implements EventHandler<ActionEvent> {
	private BPMSettingDesignAspect aspect;

	DefaultTaskActionFormulaHandler(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	public final void handle(ActionEvent event) {
		String exp = StringTable.getString("General", "Formula");
		ExpEditorFormulaDialog dlg = new ExpEditorFormulaDialog(exp, "", true, this.aspect.taskScript);
		
		// Blocks until the dialog closes; on Cancel the field, the script and the aspect are left
		// untouched.
		dlg.showAndWait();
		
		if (dlg.isOK()) {
			String strFormula = dlg.getText();
			int type = ScriptType.parse(dlg.getType());
			this.aspect.defaultTaskActionText.setText(strFormula);
			// A null or empty formula drops the script; otherwise a script named DefaultTaskAction
			// is created if needed and takes the parsed type and the text.
			if ((strFormula == null) || (strFormula.isEmpty())) {
				this.aspect.taskScript = null;
			} else {
				if (this.aspect.taskScript == null) {
					this.aspect.taskScript = new MetaBaseScript("DefaultTaskAction");
				}
				this.aspect.taskScript.setType(type);
				this.aspect.taskScript.setContent(strFormula);
			}
			this.aspect.valueChanged(this.aspect.defaultTaskActionText.getId(), strFormula);
			// The type is reported under its own fixed key after the text, even when the script
			// was just cleared.
			this.aspect.valueChanged("DefaultTaskActionTextType", type);
		}
	}
}
