/*
 * Describes a multi-state button control whose only data is a MetaMultiStateButtonProperties
 * object. The component reports its control type and tag, lets callers read or swap the
 * properties, and clones them into each copy.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMultiStateButtonProperties;

public class MetaMultiStateButton extends MetaComponent {
	public static final String TAG_NAME = "MultiStateButton";

	private MetaMultiStateButtonProperties properties = new MetaMultiStateButtonProperties();

	@Override
	public int getControlType() {
		return ControlType.MULTISTATEBUTTON;
	}

	@Override
	public MetaMultiStateButtonProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaMultiStateButtonProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Null passes the cast and is stored; any other type fails with ClassCastException.
		this.properties = (MetaMultiStateButtonProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMultiStateButton newObject = (MetaMultiStateButton) super.clone();
		// A null field stays null; otherwise the copy gets properties.clone() instead of the
		// reference super.clone left.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMultiStateButton();
	}
}
