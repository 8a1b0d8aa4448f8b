/*
 * Behavior for cells of any value type. checkAndSet stores the value in UnitDataAny and mirrors
 * its text into the caption, and no in-place editor is provided.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataAny;

public class CustomBehavior extends BehaviorBase {

	public CustomBehavior(VE ve) {
		super(ve);
	}
	

	@Override
	public boolean checkAndSet(String Key, int Row, int Col, IUnitData Data, Object Value) throws Throwable {
		// The result of setValue is not checked, so the caption is always updated and true is
		// always returned.
		Data.setValue(Value);
		Data.setCaption(TypeConvertor.toString(Value));
		return true;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataAny();
	}

	@Override
	public Object newEditor(String Key, int Row, int Col, IUnitData Data) {
		// Returns null, so this behavior never creates an editor.
		return null;
	}

	public IUnitBehavior cloneBehavior() {
		CustomBehavior itemBehavior = new CustomBehavior(ve);
		return itemBehavior;
	}
}
