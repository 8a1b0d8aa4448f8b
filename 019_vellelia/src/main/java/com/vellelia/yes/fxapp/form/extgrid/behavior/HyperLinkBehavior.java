/*
 * Describes a grid cell shown as a hyperlink. It stores string data, updates the caption when
 * setValue accepts a new value, and builds an in-place hyperlink editor preloaded with the cell's
 * data.
 */
package com.vellelia.yes.fxapp.form.extgrid.behavior;

import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceHyperLink;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

public class HyperLinkBehavior extends BehaviorBase {

	public HyperLinkBehavior(VE ve) {
		super(ve);
	}

	/**
	 * The caption is rewritten from the new value only when setValue returns true, and that result
	 * is passed back, so a false result leaves the old caption in place.
	 */
	@Override
	public boolean checkAndSet(String key, int rowIndex, int columnIndex, IUnitData oldValue, Object newValue) throws Throwable {
		if (oldValue.setValue(newValue)) {
			oldValue.setCaption(TypeConvertor.toString(newValue));
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
	}

	@Override
	public Object newEditor(String key, int rowIndex, int columnIndex, IUnitData unitData) {
		InplaceHyperLink hyperLink = new InplaceHyperLink();
		hyperLink.setValue(unitData);
		return hyperLink;
	}

	public IUnitBehavior cloneBehavior() {
		return new HyperLinkBehavior(this.ve);
	}
}
