/*
 * Backs grid cells of the custom type: it accepts data of any type and never builds an editor,
 * since newEditor returns null.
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

	/**
	 * The result of setValue is ignored here, so the caption is rewritten from the new value and
	 * true is returned whenever no exception is thrown.
	 */
	@Override
	public boolean checkAndSet(String key, int rowIndex, int columnIndex, IUnitData oldValue, Object newValue) throws Throwable {
		oldValue.setValue(newValue);
		oldValue.setCaption(TypeConvertor.toString(newValue));
		return true;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataAny();
	}

	@Override
	public Object newEditor(String key, int rowIndex, int columnIndex, IUnitData unitData) {
		return null;
	}

	public IUnitBehavior cloneBehavior() {
		return new CustomBehavior(this.ve);
	}
}
