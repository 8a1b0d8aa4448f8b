/*
 * Date and time picker for the mobile web form: its value and caption are read from the unit data,
 * and its format is stored here and also pushed into the DateBaseBehavior. A value-change event
 * writes the incoming value through setValue. parseFormat sorts a format string into one of the
 * three int constants, and those are the only codes it returns.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.DateBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class DatePicker extends BaseComponent {
	public static final int ONLYDATE = 0;
	public static final int ONLTIME = 1;
	public static final int DATEANDTIME = 2;

	public DatePicker(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	private String format = null;
	private boolean isOnlyDate = false;
	private boolean isNoTimeZone = false;

	/**
	 * The format is kept in two places; setting only the field would leave the behavior's format
	 * unchanged.
	 */
	public void setFormat(String format) {
		this.format = format;
		((DateBaseBehavior) this.behavior).setFormat(format);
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
		return isOnlyDate;
	}

	public boolean isNoTimeZone() {
		return isNoTimeZone;
	}

	public int parseFormat(String type) {
		int dateType;
		// The comparison ignores case and needs a non-null type. For example, "y-m-d" gives
		// ONLYDATE, while "Y-m-d H:M:S" matches neither pattern and gives DATEANDTIME.
		if (type.equalsIgnoreCase("Y-m-d")) {
			dateType = ONLYDATE;
		} else if (type.equalsIgnoreCase("H:M:S")) {
			dateType = ONLTIME;
		} else {
			dateType = DATEANDTIME;
		}
		return dateType;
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
			case 14:// 值改变事件
				Object newValue = paras.get("newValue");
				this.setValue(newValue, true);
				break;
		}
	}

	@Override
	public Object getValue() {
		return (this.unitData == null) ? null : this.unitData.getValue();
	}

	public String getStringValue() {
		// The cast assumes the stored value is a String or null.
		return (String) this.getValue();
	}

	@Override
	public String getText() {
		// Unlike getValue, this reads unitData without a null check, so unit data must exist
		// before it is called.
		return this.unitData.getCaption();
	}

	@Override
	public IUnitBehavior createBehavior() {
		return new DateBaseBehavior(site.getVE());
	}

	public void requestFocus() {

	}

	public Object getOldValue() {
		return (this.unitData == null) ? null : this.unitData.getOldValue();
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return true;
	}
}
