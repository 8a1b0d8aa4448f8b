/*
 * Describes a control of type ControlType.EMPTY whose only data is a MetaEmptyProperties object.
 * The component returns its control type and tag, exposes the properties for reading and
 * replacement, and gives each copy it makes a clone of those properties.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaEmptyProperties;

public class MetaEmpty extends MetaComponent {
	public static final String TAG_NAME = "Empty";

	private MetaEmptyProperties properties = new MetaEmptyProperties();

	@Override
	public int getControlType() {
		return ControlType.EMPTY;
	}

	@Override
	public MetaEmptyProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaEmptyProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// A null argument is stored as is, and later callers of getProperties then receive null.
		this.properties = (MetaEmptyProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaEmpty newObject = (MetaEmpty) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEmpty();
	}
}
