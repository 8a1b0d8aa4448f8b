/*
 * Describes a date range picker control in form metadata. It reports its control type and tag
 * name, and holds one MetaDateRangePickerProperties object that callers read through getProperties
 * and replace through setProperties. clone and newInstance let the metadata layer copy such a
 * control or create a fresh one.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDateRangePickerProperties;

public class MetaDateRangePicker extends MetaComponent {
	public static final String TAG_NAME = "DateRangePicker";

	/**
	 * Starts as a new properties object, so getProperties returns non-null unless setProperties is
	 * later given null.
	 */
	private MetaDateRangePickerProperties properties = new MetaDateRangePickerProperties();

	@Override
	public int getControlType() {
		return ControlType.DATERANGEPICKER;
	}

	@Override
	public MetaDateRangePickerProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaDateRangePickerProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// A null argument passes the cast and is stored; an object of any other type throws
		// ClassCastException.
		this.properties = (MetaDateRangePickerProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDateRangePicker newObject = (MetaDateRangePicker) super.clone();
		// A null field stays null in the copy; otherwise the copy gets properties.clone() in place
		// of whatever super.clone left in the field.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDateRangePicker();
	}
}
