package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataAny;

/**
 * Time cells: the value is the time, kept as it is; seconds are shown or not, in the format given.
 */
public class TimePickerBaseBehavior extends BehaviorBase {

	/**
	 * Seconds are shown by default. format starts empty.
	 */
	protected boolean isSecond = true;

	protected String format = "";

	public TimePickerBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		// Neither isSecond nor format is applied here. The caption is the value's toString(), or
		// empty for null.
		boolean changed = data.setValue(value);
		data.setCaption(value == null ? "" : value.toString());
		return changed;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataAny();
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
		// Both display settings and typeDefKey must be copied for the clone to show times the same
		// way.
		TimePickerBaseBehavior behavior = new TimePickerBaseBehavior(ve);
		behavior.isSecond = isSecond;
		behavior.format = format;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}

	public boolean isSecond() {
		return isSecond;
	}

	public void setIsSecond(boolean isSecond) {
		this.isSecond = isSecond;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
