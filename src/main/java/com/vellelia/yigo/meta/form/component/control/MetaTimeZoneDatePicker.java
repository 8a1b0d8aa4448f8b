/*
 * Describes a time-zone date picker as metadata. Unlike the other controls, it keeps no properties
 * object and holds a single showTimeOff flag directly, which clone carries onto the copy.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaTimeZoneDatePicker extends MetaComponent {

	public static final String TAG_NAME = "TimeZoneDatePicker";

	private Boolean showTimeOff = false;

	@Override
	public int getControlType() {
		return 288;
	}

	@Override
	public AbstractMetaObject getProperties() {
		// This control has no properties object, so callers always get null here.
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTimeZoneDatePicker();
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTimeZoneDatePicker newObject = (MetaTimeZoneDatePicker)super.clone();
		newObject.setShowTimeOff(this.showTimeOff);
		return newObject;
	}

	public Boolean isShowTimeOff() {
		return showTimeOff;
	}

	public void setShowTimeOff(Boolean showTimeOff) {
		this.showTimeOff = showTimeOff;
	}
	
}
