/*
 * Describes a UTC date picker control in form metadata, with the UTCDATEPICKER kind and the
 * UTCDatePicker tag. Its date format comes from a typed properties object, while the onlyDate flag
 * is held on the control itself, so clone carries the two over separately.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;

public class MetaUTCDatePicker extends MetaComponent {
	public static final String TAG_NAME = "UTCDatePicker";
	/**
	 * Kept outside the properties object, and false unless setOnlyDate is called.
	 */
	private boolean onlyDate = false;

	private MetaUTCDatePickerProperties properties = new MetaUTCDatePickerProperties();

	/**
	 * The date format (from its properties).
	 */
	public String getDateFormat() {
		return properties.getDateFormat();
	}

	public boolean isOnlyDate() {
		return onlyDate;
	}

	public void setOnlyDate(boolean onlyDate) {
		this.onlyDate = onlyDate;
	}

	@Override
	public int getControlType() {
		return ControlType.UTCDATEPICKER;
	}

	@Override
	public MetaUTCDatePickerProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaUTCDatePickerProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaUTCDatePickerProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Copies onlyDate explicitly after cloning the properties, so the flag is set on the copy
	 * whatever super.clone carries over.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaUTCDatePicker newObject = (MetaUTCDatePicker) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setOnlyDate(onlyDate);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaUTCDatePicker();
	}
}
