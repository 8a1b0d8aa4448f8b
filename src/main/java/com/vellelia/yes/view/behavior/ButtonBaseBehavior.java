package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

/**
 * Button units: the value (the button's text) is shown as it is.
 */
public class ButtonBaseBehavior extends BehaviorBase {

	public ButtonBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		// The caption is set even when setValue reports no change; null shows as empty text.
		boolean changed = data.setValue(value);
		data.setCaption(value == null ? "" : value.toString());
		return changed;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
	}

	/**
	 * No editor of its own: a desktop subclass gives its.
	 */
	@Override
	public Object newEditor(String key, int row, int col, IUnitData data) {
		return null;
	}

	@Override
	public IUnitBehavior cloneBehavior() {
		// Only typeDefKey is copied, since the button keeps no other state.
		ButtonBaseBehavior behavior = new ButtonBaseBehavior(ve);
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}
}
