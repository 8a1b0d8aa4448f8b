/*
 * Opens a modal formula dialog seeded with the aspect's batch script. On OK it puts the formula
 * into the default batch state action field, creates, updates or clears the script, and reports
 * both text and type through valueChanged.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.dev.fxext.control.ExpEditorFormulaDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class BatchStateFormulaHandler implements EventHandler<ActionEvent> {

	private BPMSettingDesignAspect aspect;

	BatchStateFormulaHandler(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public void handle(ActionEvent actionEvent) {
		String exp = StringTable.getString("General", "Formula");
		ExpEditorFormulaDialog dlg = new ExpEditorFormulaDialog(exp, "", true, this.aspect.batchScript);
		// showAndWait blocks until the dialog closes, so isOK, getText and getType read its final
		// state; on Cancel nothing is changed.
		dlg.showAndWait();
		if (dlg.isOK()) {
			String strFormula = dlg.getText();
			// The dialog's type is parsed into the int form the script stores.
			int type = ScriptType.parse(dlg.getType());
			// The field is updated before the script, so it shows the dialog's text even when the
			// script is cleared below.
			this.aspect.defaultBatchStateActionText.setText(strFormula);
			if ((strFormula == null) || (strFormula.isEmpty())) {
				this.aspect.batchScript = null;
			} else {
				if (this.aspect.batchScript == null) {
					this.aspect.batchScript = new MetaBaseScript("DefaultBatchStateAction");
				}
				this.aspect.batchScript.setType(type);
				this.aspect.batchScript.setContent(strFormula);
			}
			this.aspect.valueChanged(this.aspect.defaultBatchStateActionText.getId(), strFormula);
			// The type goes under a fixed key after the text, and it is reported even when an
			// empty formula has just dropped the script.
			this.aspect.valueChanged("defaultBatchStateActionType", type);
		}
	}
}
