/*
 * Describes a grid designer control whose only data is a MetaGridDesignerProperties object. The
 * component reports its control type and tag, lets callers read or replace the properties, and
 * clones them into each copy it makes.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGridDesignerProperties;

public class MetaGridDesigner extends MetaComponent {
	public static final String TAG_NAME = "GridDesigner";

	private MetaGridDesignerProperties properties = new MetaGridDesignerProperties();

	@Override
	public int getControlType() {
		return ControlType.GRIDDESIGNER;
	}

	@Override
	public MetaGridDesignerProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaGridDesignerProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Any type other than MetaGridDesignerProperties fails the cast with ClassCastException;
		// null is accepted and stored.
		this.properties = (MetaGridDesignerProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGridDesigner newObject = (MetaGridDesigner) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridDesigner();
	}
}
