/*
 * Checkbox cell behavior for the grid that keeps the value handling of CheckBoxBaseBehavior and
 * supplies an InplaceCheckBox editor loaded with the cell's data.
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
	public Object newEditor(String Key, int Row, int Col, IUnitData Data) {
		InplaceCheckBox editor = new InplaceCheckBox();
		// The editor is given the cell's current data so it opens showing the stored state.
		editor.setValue(Data);
		return editor;
	}

	public IUnitBehavior cloneBehavior() {
		CheckBoxBehavior itemBehavior = new CheckBoxBehavior(this.ve);
		return itemBehavior;
	}

}
