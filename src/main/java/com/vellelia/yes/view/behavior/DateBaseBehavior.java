/*
 * Stores a converted date in the unit data and formats its caption; the format and date-only flag
 * are set by callers and copied on clone, so a cloned behavior shows dates the same way.
 */
package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataDate;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date cells: the value is a date, shown in the format (a SimpleDateFormat pattern; without one,
 * the date, and the time unless only the date is kept).
 */
public class DateBaseBehavior extends BehaviorBase {

	/**
	 * Empty or null falls back to a built-in pattern in getShowCaption.
	 */
	protected String format = "";

	protected boolean isOnlyDate = false;

	public DateBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		// Null or an empty string clears the value to null, with an empty caption; anything else
		// goes through TypeConvertor.toDate.
		Date date = value == null || "".equals(value) ? null : TypeConvertor.toDate(value);
		boolean changed = data.setValue(date);
		data.setCaption(getShowCaption(date));
		return changed;
	}

	public String getShowCaption(Date date) {
		if (date == null) {
			return "";
		}
		String pattern = format;
		// E.g. an empty format with isOnlyDate false uses "yyyy-MM-dd HH:mm:ss".
		if (pattern == null || pattern.isEmpty()) {
			pattern = isOnlyDate ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
		}
		// A new SimpleDateFormat per call shares no formatter between calls; a bad pattern in
		// format throws IllegalArgumentException here.
		return new SimpleDateFormat(pattern).format(date);
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataDate();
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
		DateBaseBehavior behavior = new DateBaseBehavior(ve);
		behavior.format = format;
		behavior.isOnlyDate = isOnlyDate;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public boolean isOnlyDate() {
		return isOnlyDate;
	}

	public void setOnlyDate(boolean onlyDate) {
		this.isOnlyDate = onlyDate;
	}
}
