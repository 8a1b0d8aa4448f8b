/*
 * Opens a modal formula editor seeded with the aspect's current audit script and, if the user
 * confirms, copies the edited expression into the default-audit-action text field and into
 * auditScript. A non-empty expression creates a "DefaultAuditAction" script when none exists and
 * sets its type and content; an empty or null one sets auditScript to null. The text and the
 * parsed type are then both reported through aspect.valueChanged.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.dev.fxext.control.ExpEditorFormulaDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class BPMAuditFormulaHandler implements EventHandler<ActionEvent> {
	private BPMSettingDesignAspect aspect;

	BPMAuditFormulaHandler(BPMSettingDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		String caption = StringTable.getString("General", "Formula");
		ExpEditorFormulaDialog formulaDialog = new ExpEditorFormulaDialog(caption, "", true, aspect.auditScript);
		// showAndWait blocks until the dialog closes, so isOK reflects the user's choice.
		formulaDialog.showAndWait();
		if (formulaDialog.isOK()) {
			String expression = formulaDialog.getText();
			int type = ScriptType.parse(formulaDialog.getType());
			
			aspect.defaultAuditActionText.setText(expression);
			if (expression != null && !expression.isEmpty()) {
				if (aspect.auditScript == null) {
					aspect.auditScript = new MetaBaseScript("DefaultAuditAction");
				}
				aspect.auditScript.setType(type);
				aspect.auditScript.setContent(expression);
			} else {
				aspect.auditScript = null;
			}
			aspect.valueChanged(aspect.defaultAuditActionText.getId(), expression);
			// The type is reported under its fixed key even when the script has just been cleared.
			aspect.valueChanged("DefaultAuditActionTextType", type);
		}
	}
}
