/*
 * Describes a countdown timer control in form metadata, with the TIMECOUNTDOWN kind and the
 * TimeCountDown tag. Its settings live in a typed properties object that starts as an empty
 * instance and can be swapped through setProperties.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimeCountDownProperties;

public class MetaTimeCountDown extends MetaComponent {
	public static final String TAG_NAME = "TimeCountDown";

	private MetaTimeCountDownProperties properties = new MetaTimeCountDownProperties();

	@Override
	public int getControlType() {
		return ControlType.TIMECOUNTDOWN;
	}

	@Override
	public MetaTimeCountDownProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaTimeCountDownProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaTimeCountDownProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * After super.clone, the copy's properties are replaced with properties.clone(), or set to
	 * null when this object holds none.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaTimeCountDown newObject = (MetaTimeCountDown) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTimeCountDown();
	}
}
