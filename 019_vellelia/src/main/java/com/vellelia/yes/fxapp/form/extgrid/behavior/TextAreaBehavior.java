/*
 * Builds in-place text area editors limited by the maxLength inherited from TextBaseBehavior and
 * filled with the cell's unit data.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceTextArea;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class TextAreaBehavior extends TextBaseBehavior {
	public TextAreaBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String key, int index, int sub, IUnitData value) {
		InplaceTextArea editor = new InplaceTextArea();
		editor.setMaxLength(this.maxLength);
		// Only maxLength is passed; case type, invalid characters and trimming are not applied to
		// this editor.
		editor.setValue(value);
		return editor;
	}
}
