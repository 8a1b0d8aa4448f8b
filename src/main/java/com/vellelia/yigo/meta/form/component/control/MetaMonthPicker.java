/*
 * Describes a month picker control whose only data is a MetaMonthPickerProperties object. It
 * reports its control type and tag, exposes the properties for reading and replacement, and gives
 * every copy a clone of them.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;

public class MetaMonthPicker extends MetaComponent {
	public static final String TAG_NAME = "MonthPicker";

	private MetaMonthPickerProperties properties = new MetaMonthPickerProperties();

	@Override
	public int getControlType() {
		return ControlType.MONTHPICKER;
	}

	@Override
	public MetaMonthPickerProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaMonthPickerProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Null is stored as given; any non-matching type throws ClassCastException at the cast.
		this.properties = (MetaMonthPickerProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMonthPicker newObject = (MetaMonthPicker) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMonthPicker();
	}
}
