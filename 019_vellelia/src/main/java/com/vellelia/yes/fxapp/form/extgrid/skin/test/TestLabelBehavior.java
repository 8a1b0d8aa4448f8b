/*
 * Placeholder unit behavior: checkAndSet always returns false, and newUnitData, newEditor and
 * cloneBehavior always return null. Callers therefore get no unit data, no editor and no clone.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.test;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class TestLabelBehavior extends BehaviorBase {

	public TestLabelBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int rowIndex, int columnIndex, IUnitData unitData, Object value) throws Throwable {
		return false;
	}

	@Override
	public IUnitData newUnitData() {
		return null;
	}

	@Override
	public Object newEditor(String key, int row, int col, IUnitData unitData) {
		return null;
	}

	public IUnitBehavior cloneBehavior() {
		return null;
	}

}
