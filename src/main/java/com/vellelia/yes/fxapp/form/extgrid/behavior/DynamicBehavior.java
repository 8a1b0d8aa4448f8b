/*
 * Behavior that supplies string unit data and otherwise returns fixed results: checkAndSet always
 * returns false, and newEditor, cloneBehavior, getTypeDefKey and checkValid always return null.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

public class DynamicBehavior implements IUnitBehavior {

	@Override
	public boolean checkAndSet(String Key, int Row, int Col, IUnitData DestData, Object Value) throws Throwable {
		return false;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
	}

	@Override
	public Object newEditor(String Key, int Row, int Col, IUnitData Data) {
		return null;
	}

	public IUnitBehavior cloneBehavior() {
		return null;
	}

	/**
	 * The given key is discarded, so getTypeDefKey returns null whatever was passed here.
	 */
	public void setTypeDefKey(String TypeDefKey) {

	}

	public String getTypeDefKey() {
		return null;
	}


	@Override
	public String checkValid(String StrValue) {
		return null;
	}
}
