/*
 * Text-with-button grid column; the in-place editor is bound to the cell data first and then given
 * the inherited case type, invalid characters, maximum length and prompt text.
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
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceTextButton itb = new InplaceTextButton();
		itb.setValue(data);
		itb.setCaseType(caseType);
		itb.setInvalidChars(invalidChars);
		itb.setMaxLength(maxLength);
		itb.setPromptText(promptText);
		return itb;
	}
}
