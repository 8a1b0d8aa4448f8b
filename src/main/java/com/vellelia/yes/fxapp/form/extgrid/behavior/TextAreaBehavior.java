/*
 * Multi-line text grid column whose in-place text area gets the inherited maximum length before it
 * is bound to the cell data.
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
	public Object newEditor(String bindingItemKey, int row, int col, IUnitData data) {
		InplaceTextArea ita = new InplaceTextArea();
		ita.setMaxLength(maxLength);
		ita.setValue(data);
		return ita;
	}

}
