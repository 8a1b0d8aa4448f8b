/*
 * Placeholder unit behavior that gives text-field cells an editor. checkAndSet always returns
 * false, and newUnitData and cloneBehavior always return null. Only newEditor does real work.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.test;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceTextEditor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

public class TestTextFieldBehavior extends BehaviorBase {

	public TestTextFieldBehavior(VE ve) {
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
		// Each call builds a new InplaceTextEditor, whatever the key, row, column or unit data.
		return new InplaceTextEditor();
	}

	public IUnitBehavior cloneBehavior() {
		return null;
	}

}
