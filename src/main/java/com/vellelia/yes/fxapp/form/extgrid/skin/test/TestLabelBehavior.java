/*
 * Test unit behavior that does nothing: checkAndSet always reports false, and it creates no unit
 * data, no editor and no cloned behavior, returning null for each.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.test;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class TestLabelBehavior extends BehaviorBase {

	public TestLabelBehavior(VE cmp) {
		super(cmp);
	}

	@Override
	public boolean checkAndSet(String key, int rowIndex, int colIndex, IUnitData data, Object value) throws Throwable {
		return false;
	}

	@Override
	public IUnitData newUnitData() {
		return null;
	}

	@Override
	public Object newEditor(String key, int rowIndex, int colIndex, IUnitData data) {
		return null;
	}

	public IUnitBehavior cloneBehavior() {
		return null;
	}

}
