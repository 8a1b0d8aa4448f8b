/*
 * Converts a value set in a UTC date cell to a Long of date digits, stores it in a UnitDataNum and
 * builds its caption by slicing the digit string. getShowCaption splits the first eight digits
 * 4-2-2 with dashes and, unless isOnlyDate is on, the next six digits 2-2-2 with colons.
 * isOnlyDate is the only setting and is copied by cloneBehavior.
 */
package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataNum;

/**
 * UTC date cells: the value is a number of the digits of the date, yyyyMMdd, or yyyyMMddHHmmss
 * with the time; it is shown as yyyy-MM-dd (HH:mm:ss).
 */
public class UTCDateBaseBehavior extends BehaviorBase {

	protected boolean isOnlyDate = false;

	public UTCDateBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		// Null and the empty string are stored as null; anything else goes through
		// TypeConvertor.toLong.
		Long v = value == null || "".equals(value) ? null : TypeConvertor.toLong(value);
		boolean changed = data.setValue(v);
		data.setCaption(getShowCaption(v));
		return changed;
	}

	public String getShowCaption(Long value) {
		if (value == null || value.longValue() == 0) {
			return "";
		}
		String s = value.toString();
		// Fewer than eight digits cannot be split as a date, so they are shown as they are.
		if (s.length() < 8) {
			return s;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(s, 0, 4).append('-').append(s, 4, 6).append('-').append(s, 6, 8);
		// A value of 8 to 13 digits, such as a 12-digit one, has too few digits for the time and
		// shows the date part only.
		if (!isOnlyDate && s.length() >= 14) {
			sb.append(' ').append(s, 8, 10).append(':').append(s, 10, 12).append(':').append(s, 12, 14);
		}
		return sb.toString();
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataNum();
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
		UTCDateBaseBehavior behavior = new UTCDateBaseBehavior(ve);
		behavior.isOnlyDate = isOnlyDate;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}

	public boolean isOnlyDate() {
		return isOnlyDate;
	}

	public void setOnlyDate(boolean onlyDate) {
		this.isOnlyDate = onlyDate;
	}
}
