package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataAny;

/**
 * Month cells: the value is the month (yyyyMM), kept as it is; the format is the display pattern.
 */
public class MonthPickerBaseBehavior extends BehaviorBase {

	protected String format = "";

	public MonthPickerBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		// The value is stored untouched, not parsed or checked; the caption is its raw text, not
		// shaped by format.
		boolean changed = data.setValue(value);
		data.setCaption(value == null ? "" : value.toString());
		return changed;
	}

	@Override
	public IUnitData newUnitData() {
		// Any type of value is held, matching the unchecked value above.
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
		MonthPickerBaseBehavior behavior = new MonthPickerBaseBehavior(ve);
		// The format is copied with the key, so the clone shows months the same way.
		behavior.format = format;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
