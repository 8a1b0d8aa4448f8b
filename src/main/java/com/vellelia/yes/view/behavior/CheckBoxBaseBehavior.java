package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataBoolean;

/**
 * Check box cells: the value is a boolean (no value counts as false).
 */
public class CheckBoxBaseBehavior extends BehaviorBase {

	public CheckBoxBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		// A null value is stored as false and shown as "false"; any other value goes through
		// TypeConvertor.toBoolean.
		Boolean b = value == null ? Boolean.FALSE : TypeConvertor.toBoolean(value);
		boolean changed = data.setValue(b);
		// The caption is always the boolean's own text.
		data.setCaption(b.toString());
		return changed;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataBoolean();
	}

	/**
	 * No editor of its own: the desktop subclass gives its.
	 */
	@Override
	public Object newEditor(String key, int row, int col, IUnitData data) {
		return null;
	}

	@Override
	public IUnitBehavior cloneBehavior() {
		CheckBoxBaseBehavior behavior = new CheckBoxBaseBehavior(ve);
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}
}
