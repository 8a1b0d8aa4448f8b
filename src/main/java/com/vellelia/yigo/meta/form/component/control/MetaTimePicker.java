/*
 * Describes a time-picker control as metadata, holding its date format and seconds flag in a
 * MetaTimePickerProperties object. The accessors forward to that object, and clone copies it for
 * the new control.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;

public class MetaTimePicker extends MetaComponent{
	public static final String TAG_NAME = "TimePicker";

	/**
	 * Created eagerly so that the forwarding accessors work before setProperties is called.
	 */
	private MetaTimePickerProperties properties = new MetaTimePickerProperties();
	
	public void setDateFormat(String dateFormat) {
		properties.setDateFormat(dateFormat);
	}
	
	public void setSecond(Boolean isSecond) {
		properties.setSecond(isSecond);
	}
	
	public Boolean isSecond() {
		return properties.isSecond();
	}
	
	public void getDateFormat() {
		properties.getDateFormat();
	}
	
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaTimePickerProperties) properties;
	}
	
	
	@Override
	public int getControlType() {
		return 285;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTimePicker();
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTimePicker newObject = (MetaTimePicker) super.clone();
		// The copy gets its own clone of the properties rather than sharing this control's object.
		newObject.setProperties((MetaTimePickerProperties) properties.clone());
		return newObject;
	}
}
