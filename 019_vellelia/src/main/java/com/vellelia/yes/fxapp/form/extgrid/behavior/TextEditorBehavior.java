/*
 * Builds in-place text editors that receive the inherited case type, trim flag, invalid characters
 * and maximum length before the cell's value.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceTextEditor;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class TextEditorBehavior extends TextBaseBehavior {

	public TextEditorBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String key, int index, int sub, IUnitData value) {
		InplaceTextEditor editor = new InplaceTextEditor();
		editor.setCaseType(this.caseType);
		editor.setTrim(this.isTrim);
		editor.setInvalidChars(this.invalidChars);
		editor.setMaxLength(this.maxLength);
		// The value comes last, so every text rule above is already on the editor when it is set.
		editor.setValue(value);
		return editor;
	}
}
