/*
 * Describes a check box component whose only own data is its MetaCheckBoxProperties object. It
 * reports the CHECKBOX control type, and clone copies the inherited data and then a cloned
 * properties object.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;

public class MetaCheckBox extends MetaComponent {
	public static final String TAG_NAME = "CheckBox";

	private MetaCheckBoxProperties properties = new MetaCheckBoxProperties();

	@Override
	public int getControlType() {
		return ControlType.CHECKBOX;
	}

	@Override
	public MetaCheckBoxProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaCheckBoxProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Passing any other properties type throws ClassCastException; null is stored as it is.
		this.properties = (MetaCheckBoxProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCheckBox newObject = (MetaCheckBox) super.clone();
		// A null properties object stays null in the copy instead of causing an exception.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCheckBox();
	}
}
