/*
 * Gives button cells of a mobile grid string unit data whose caption mirrors the stored value.
 */
package com.vellelia.yes.mid.mobile.web.form.component.grid.cellbehavior;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

public class ButtonCellBehavior extends BehaviorBase {

	public ButtonCellBehavior(VE ve) {
		super(ve);
	}
	
	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
	}
	
	@Override
	public boolean checkAndSet(String componentKey, int row, int column, IUnitData gdv, Object value) throws Throwable {
		// The caption is set to value.toString() only after setValue accepts the value, and the
		// boolean reports that acceptance.
		if(gdv.setValue(value)){
			gdv.setCaption(value.toString());
			return true;	
		}
		return false;
	}
	
	public Object newEditor(String componentKey, int row, int column, IUnitData data) {
		return null;
	}
	
	public IUnitBehavior cloneBehavior(){
		return null;
	}

}
