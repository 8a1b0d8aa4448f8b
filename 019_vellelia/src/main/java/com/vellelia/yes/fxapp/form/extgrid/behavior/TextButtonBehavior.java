/*
 * Builds in-place text-button editors, copying the cell value plus the case type, invalid
 * characters, maximum length and prompt text inherited from TextBaseBehavior.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceTextButton;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class TextButtonBehavior extends TextBaseBehavior {
	public TextButtonBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String key, int index, int sub, IUnitData value) {
		InplaceTextButton editor = new InplaceTextButton();
		// Here the value is set before the other settings, and no trim flag is passed, unlike
		// TextEditorBehavior.
		editor.setValue(value);
		editor.setCaseType(caseType);
		editor.setInvalidChars(invalidChars);
		editor.setMaxLength(maxLength);
		editor.setPromptText(promptText);
		return editor;
	}
}
