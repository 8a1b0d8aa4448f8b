/*
 * Stores a label cell's value unchanged and shows its text as the caption, empty for null; the
 * icon is only kept, handed back and copied on clone.
 */
package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

/**
 * Label cells: the value is shown as its text, with the label's icon.
 */
public class LabelBaseBehavior extends BehaviorBase {

	/**
	 * Empty until setIcon is called; checkAndSet never reads it, so the caption is independent of
	 * the icon.
	 */
	protected String icon = "";

	public LabelBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		boolean changed = data.setValue(value);
		data.setCaption(value == null ? "" : value.toString());
		return changed;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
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
		// Copies icon and typeDefKey; the constructor's VE is shared with the clone.
		LabelBaseBehavior behavior = new LabelBaseBehavior(ve);
		behavior.icon = icon;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
