/*
 * Describes a bar coder component whose only own data is its MetaBarCoderProperties object. It
 * reports the BARCODER control type, and clone copies the inherited data and then a cloned
 * properties object.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBarCoderProperties;

public class MetaBarCoder extends MetaComponent {
	public static final String TAG_NAME = "BarCoder";

	private MetaBarCoderProperties properties = new MetaBarCoderProperties();

	@Override
	public int getControlType() {
		return ControlType.BARCODER;
	}

	@Override
	public MetaBarCoderProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaBarCoderProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Passing any other properties type throws ClassCastException; null is stored as it is.
		this.properties = (MetaBarCoderProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaBarCoder newObject = (MetaBarCoder) super.clone();
		// A null properties object stays null in the copy instead of causing an exception.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBarCoder();
	}
}
