/*
 * Models a date/time picker. It keeps its format here and also pushes it into a DateBaseBehavior,
 * alongside an only-date flag and a no-time-zone flag. Value-change events store the posted
 * newValue. getValue and getOldValue read the bound unit data. parseFormat maps a format string to
 * one of three mode constants.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.DateBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class DatePicker extends BaseComponent {

	/**
	 * Mode codes returned by parseFormat.
	 */
	public final static int ONLYDATE = 0;
	public final static int ONLTIME = 1;
	public final static int DATEANDTIME = 2;

	public DatePicker(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	/**
	 * Null until setFormat is called.
	 */
	private String format = null;
	private boolean isOnlyDate = false;
	private boolean isNoTimeZone = false;

	/**
	 * setFormat also writes to the behavior, so createBehavior's DateBaseBehavior must be in place
	 * first, or the cast fails.
	 */
	public void setFormat(String format) {
		this.format = format;
		((DateBaseBehavior) behavior).setFormat(format);
	}

	public String getFormat() {
		return this.format;
	}

	public void setOnlyDate(boolean isOnlyDate) {
		this.isOnlyDate = isOnlyDate;
	}

	public void setNoTimeZone(boolean isNoTimeZone) {
		this.isNoTimeZone = isNoTimeZone;
	}

	public boolean isOnlyDate() {
		return this.isOnlyDate;
	}

	public boolean isNoTimeZone() {
		return this.isNoTimeZone;
	}

	public int parseFormat(String type) {
		// Matching ignores case, so "y-M-D" also gives ONLYDATE. Any other string, including an
		// empty one, gives DATEANDTIME, and a null type throws NullPointerException.
		if (type.equalsIgnoreCase("Y-m-d"))
			return DatePicker.ONLYDATE;
		else if (type.equalsIgnoreCase("H:M:S"))
			return DatePicker.ONLTIME;
		else
			return DatePicker.DATEANDTIME;
	}

	@Override
	public String getTagName() {
		return "DatePicker";
	}

	@Override
	public int getComponentType() {
		return 205;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		switch (eventType) {
		// value change event
		case 14:
			Object newValue = paras.get("newValue");
			setValue(newValue, true);
			break;

		}
	}

	@Override
	public Object getValue() {
		return unitData == null ? null : unitData.getValue();
	}

	public String getStringValue() {
		// The cast needs the unit data to hold a String or null; any other type throws
		// ClassCastException.
		return (String) getValue();
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public String getText() {
		return this.unitData.getCaption();
	}

	@Override
	public IUnitBehavior createBehavior() {
		return new DateBaseBehavior(site.getVE());
	}

	public void requestFocus() {
	}

	public Object getOldValue() {
		return unitData == null ? null : this.unitData.getOldValue();
	}

}
