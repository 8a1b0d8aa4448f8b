/*
 * Test unit behavior whose only work is returning a fresh in-place text editor on each newEditor
 * call, whatever the key, row and column; checkAndSet always returns false, and new unit data and
 * cloned behavior are null.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.test;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceTextEditor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class TestTextFieldBehavior extends BehaviorBase {

	public TestTextFieldBehavior(VE cmp) {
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
		InplaceTextEditor _editor = new InplaceTextEditor();
		return _editor;
	}

	public IUnitBehavior cloneBehavior() {
		return null;
	}

}
