/*
 * Combo-box cell behavior that builds an InplaceComboBox for each edit, copies the behavior's
 * editable and integer-value settings into it, then loads the cell data.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceComboBox;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class ComboBoxCellBehavior extends ComboBoxBaseBehavior {

	public ComboBoxCellBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String key, int row, int col, IUnitData data) {
		InplaceComboBox comboBoxEditor = new InplaceComboBox(this);
		// Both settings are read from the behavior each time an editor is built.
		comboBoxEditor.setEditable(this.editable());
		comboBoxEditor.setIntegerValue(this.integerValue());
		comboBoxEditor.setValue(data);
		return comboBoxEditor;
	}

}
