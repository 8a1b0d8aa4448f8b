/*
 * Lets the user edit the default countersign action in a modal formula dialog. On OK it copies the
 * formula into the text field, creates, updates or clears the aspect's countersign script, and
 * reports the text and the type through valueChanged.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.dev.fxext.control.ExpEditorFormulaDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DefaultCountersignActionFormulaHandler implements EventHandler<ActionEvent> {

	private BPMSettingDesignAspect aspect;

	DefaultCountersignActionFormulaHandler(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public void handle(ActionEvent actionEvent) {
		String exp = StringTable.getString("General", "Formula");
		// The current script, which may be null, seeds the dialog; showAndWait blocks, so the
		// checks below see the closed dialog.
		ExpEditorFormulaDialog dlg = new ExpEditorFormulaDialog(exp, "", true, this.aspect.countersignScript);
		dlg.showAndWait();
		if (dlg.isOK()) {
			String strFormula = dlg.getText();
			int type = ScriptType.parse(dlg.getType());
			this.aspect.defaultCountersignActionText.setText(strFormula);
			// A null or empty formula drops the script; otherwise a script named
			// DefaultCountersignAction is created if needed and takes the dialog's type and text.
			if ((strFormula == null) || (strFormula.isEmpty())) {
				this.aspect.countersignScript = null;
			} else {
				if (this.aspect.countersignScript == null) {
					this.aspect.countersignScript = new MetaBaseScript("DefaultCountersignAction");
				}
				this.aspect.countersignScript.setType(type);
				this.aspect.countersignScript.setContent(strFormula);
			}
			this.aspect.valueChanged(this.aspect.defaultCountersignActionText.getId(), strFormula);
			// The type is reported under its own fixed key after the text, even when the script
			// was just cleared.
			this.aspect.valueChanged("DefaultCountersignActionTextType", type);
		}
	}
}
