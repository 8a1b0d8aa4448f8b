/*
 * Lets the user edit the default state action in a modal formula dialog. On OK it updates the text
 * field, creates, updates or clears the aspect's state script, and reports the text and the type
 * through valueChanged.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.dev.fxext.control.ExpEditorFormulaDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class StateActionFormulaHandler implements EventHandler<ActionEvent> {

	private BPMSettingDesignAspect aspect;

	StateActionFormulaHandler(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public void handle(ActionEvent actionEvent) {
		String exp = StringTable.getString("General", "Formula");
		ExpEditorFormulaDialog dlg = new ExpEditorFormulaDialog(exp, "", true, this.aspect.stateScript);
		// Blocks until the dialog closes; on Cancel the field, the script and the aspect stay as
		// they were.
		dlg.showAndWait();
		if (dlg.isOK()) {
			String strFormula = dlg.getText();
			int type = ScriptType.parse(dlg.getType());
			this.aspect.defaultStateActionText.setText(strFormula);
			// A null or empty formula drops the script; otherwise a script named
			// DefaultStateAction is created if needed and takes the parsed type and the text.
			if ((strFormula == null) || (strFormula.isEmpty())) {
				this.aspect.stateScript = null;
			} else {
				if (this.aspect.stateScript == null) {
					this.aspect.stateScript = new MetaBaseScript("DefaultStateAction");
				}
				this.aspect.stateScript.setType(type);
				this.aspect.stateScript.setContent(strFormula);
			}
			this.aspect.valueChanged(this.aspect.defaultStateActionText.getId(), strFormula);
			// The type is reported under its own fixed key after the text, even when the script
			// was just cleared.
			this.aspect.valueChanged("DefaultStateActionTextType", type);
		}
	}
}
