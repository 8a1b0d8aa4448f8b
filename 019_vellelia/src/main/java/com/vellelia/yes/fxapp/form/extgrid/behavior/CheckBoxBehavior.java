/*
 * Supplies the grid's in-place check box editor on top of the shared check box behavior and loads
 * the cell's current data into each new editor; value handling is inherited unchanged.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceCheckBox;
import com.vellelia.yes.view.behavior.CheckBoxBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class CheckBoxBehavior extends CheckBoxBaseBehavior {

	public CheckBoxBehavior(VE ve) {
		super(ve);
	}

	@Override
	public Object newEditor(String key, int rowIndex, int columnIndex, IUnitData unitData) {
		InplaceCheckBox editor = new InplaceCheckBox();
		editor.setValue(unitData);
		return editor;
	}

	public IUnitBehavior cloneBehavior() {
		return new CheckBoxBehavior(ve);
	}
}
