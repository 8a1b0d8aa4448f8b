/*
 * Builds in-place combo box editors for grid cells. It passes this behavior to the editor and
 * copies the editable and integer-value settings before loading the cell's data, so the editor is
 * configured before it holds a value.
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
	public Object newEditor(String key, int rowIndex, int columnIndex, IUnitData unitData) {
		InplaceComboBox editor = new InplaceComboBox(this);
		editor.setEditable(editable());
		editor.setIntegerValue(integerValue());
		editor.setValue(unitData);
		return editor;
	}

}
